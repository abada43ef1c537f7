/*
 * The weight units a scale can show; the order matches the app's IDOUnitType.
 */
package com.dornenex.ppbase.vo;

public enum PPUnitType {
    Unit_KG, Unit_LB, PPUnitST_LB, PPUnitJin, PPUnitG, PPUnitLBOZ, PPUnitOZ, PPUnitMLWater, PPUnitMLMilk,
    PPUnitFL_OZ_WATER, PPUnitFL_OZ_MILK, PPUnitST
}
