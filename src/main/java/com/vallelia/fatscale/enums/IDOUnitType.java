/*
 * Mirrors the library's PPUnitType values as local constants with integer codes and converts each
 * one to the PPUnitType counterpart of the same name.
 */
package com.vallelia.fatscale.enums;

import com.dornenex.ppbase.vo.PPUnitType;

public enum IDOUnitType {
    Unit_KG(0),
    Unit_LB(1),
    PPUnitST_LB(2), //1 st = 14 lb
    PPUnitJin(3),
    PPUnitG(4),
    PPUnitLBOZ(5),//1 lb = 16 oz
    PPUnitOZ(6),
    PPUnitMLWater(7),
    PPUnitMLMilk(8),
    PPUnitFL_OZ_WATER(9),   // 29.5735mL
    PPUnitFL_OZ_MILK(10),
    PPUnitST(11);

    /**
     * Holds the integer code given to each constant; toPPUnitType maps by constant, not by this
     * code.
     */
    private int type;

    IDOUnitType(int type) {
        this.type = type;
    }


    public PPUnitType toPPUnitType() {
        // Starts at Unit_KG, so a constant added later without a matching case below still
        // converts to kilograms rather than null.
        PPUnitType unitType = PPUnitType.Unit_KG;
        // Every current constant has its own case, so each converts one-to-one; for example,
        // PPUnitLBOZ yields PPUnitType.PPUnitLBOZ. The break after each assignment stops
        // fall-through into the next case.
        switch (this) {
            case Unit_KG:
                unitType = PPUnitType.Unit_KG;
                break;
            case Unit_LB:
                unitType = PPUnitType.Unit_LB;
                break;
            case PPUnitST_LB:
                unitType = PPUnitType.PPUnitST_LB;
                break;
            case PPUnitJin:
                unitType = PPUnitType.PPUnitJin;
                break;
            case PPUnitG:
                unitType = PPUnitType.PPUnitG;
                break;
            case PPUnitLBOZ:
                unitType = PPUnitType.PPUnitLBOZ;
                break;
            case PPUnitOZ:
                unitType = PPUnitType.PPUnitOZ;
                break;
            case PPUnitMLWater:
                unitType = PPUnitType.PPUnitMLWater;
                break;
            case PPUnitMLMilk:
                unitType = PPUnitType.PPUnitMLMilk;
                break;
            case PPUnitFL_OZ_WATER:
                unitType = PPUnitType.PPUnitFL_OZ_WATER;
                break;
            case PPUnitFL_OZ_MILK:
                unitType = PPUnitType.PPUnitFL_OZ_MILK;
                break;
            case PPUnitST:
                unitType = PPUnitType.PPUnitST;
                break;

        }

        return unitType;
    }


}
