/*
 * Checks UnitUtils.getValue, which turns a food scale's weight in grams into display text for a
 * unit, a sign flag and an accuracy type. These are passed either as separate values or as an
 * LFFoodScaleGeneral reading with a PPDeviceModel.
 */
package com.norveto.brilelor.util

import com.dornenex.ppbase.BrileLorDefine.PPDeviceAccuracyType
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.vo.LFFoodScaleGeneral
import org.junit.Assert.assertEquals
import org.junit.Test

/** The display text of a food scale's weight (grams) in each unit, its sign and the scale's accuracy. */
class UnitUtilsTest {
    private val fine = PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G.type
    private val coarse = PPDeviceAccuracyType.PPDeviceAccuracyTypePointG.type

    @Test
    fun eachUnitShowsItsNumber() {
        val texts = listOf(
            PPUnitType.PPUnitG, PPUnitType.PPUnitMLWater, PPUnitType.PPUnitMLMilk, PPUnitType.PPUnitOZ,
            PPUnitType.Unit_LB, PPUnitType.PPUnitLBOZ, PPUnitType.PPUnitFL_OZ_WATER, PPUnitType.PPUnitFL_OZ_MILK
        ).map { UnitUtils.getValue(515.0, it, true, coarse) }
        // For 515 g, 18.17 is 515 over about 28.35 g per ounce, 1.135 is in pounds, and 1:2.2
        // reads as 1 lb and about 2.2 oz (18.17 − 16). Fine accuracy gives 18.2 for ounces.
        assertEquals(listOf("515.0", "515.0", "500", "18.17", "1.135", "1:2.2", "17.41", "16.91"), texts)
        assertEquals("18.2", UnitUtils.getValue(515.0, PPUnitType.PPUnitOZ, true, fine))
        assertEquals("12.3", UnitUtils.getValue(12.3, PPUnitType.PPUnitG, true, null))
    }

    @Test
    fun aWeightBelowZeroShowsOneMinus() {
        assertEquals("-12.3", UnitUtils.getValue(12.3, PPUnitType.PPUnitG, false, fine))
        assertEquals("-1:2.2", UnitUtils.getValue(515.0, PPUnitType.PPUnitLBOZ, false, coarse))
        // False marks a weight below zero with one leading minus, yet zero stays 0.0.
        assertEquals("0.0", UnitUtils.getValue(0.0, PPUnitType.PPUnitG, false, coarse))
    }

    @Test
    fun aReadingShowsInItsUnitWithTheScalesAccuracy() {
        // thanZero 0 marks the reading as below zero. Without a device model, the lb:oz text keeps
        // two decimals, -1:2.17.
        val reading = LFFoodScaleGeneral().apply { lfWeightKg = 515.0; thanZero = 0; unit = PPUnitType.PPUnitLBOZ }
        assertEquals("-1:2.2", UnitUtils.getValue(reading, PPDeviceModel().apply { deviceAccuracyType = PPDeviceAccuracyType.PPDeviceAccuracyTypePointG }))
        assertEquals("-1:2.17", UnitUtils.getValue(reading, null))
        reading.unit = PPUnitType.PPUnitG
        assertEquals("-515.0", UnitUtils.getValue(reading, PPDeviceModel().apply { deviceAccuracyType = PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G }))
    }
}
