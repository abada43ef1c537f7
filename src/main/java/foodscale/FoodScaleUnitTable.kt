/*
 * The unit codes of the food scales (kitchen and nutrition): a code is its place in units, the
 * same codes the controllers' unit commands send.
 */
package foodscale

import com.dornenex.ppbase.vo.PPUnitType

object FoodScaleUnitTable {
    val units: List<PPUnitType> = listOf(
        PPUnitType.Unit_KG, PPUnitType.Unit_LB, PPUnitType.PPUnitST, PPUnitType.PPUnitJin, PPUnitType.PPUnitG,
        PPUnitType.PPUnitLBOZ, PPUnitType.PPUnitOZ, PPUnitType.PPUnitMLWater, PPUnitType.PPUnitMLMilk,
        PPUnitType.PPUnitFL_OZ_WATER, PPUnitType.PPUnitFL_OZ_MILK
    )
}
