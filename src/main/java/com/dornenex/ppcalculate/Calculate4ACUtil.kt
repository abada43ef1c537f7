/*
 * Adjusts a measured body-fat percentage by a sex- and band-dependent offset, then derives fat
 * mass, fat-free mass and subcutaneous fat rate from it, writing all values back into the same
 * object. The two-leg and BhBody270 variants run identical steps, and a separate helper estimates
 * body age from BMI and age.
 */
package com.dornenex.ppcalculate

import com.besthealth.bh2BodyComposition.BhBody270
import com.besthealth.bhBodyComposition.BhTwoLegs140

object Calculate4ACUtil {


    /**
     * Mutates and returns the same instance. The fat rate is replaced first, so every derived
     * value uses the adjusted figure: an adjusted 20% at 70 kg gives 14 kg fat, 56 kg fat-free and
     * a subcutaneous rate of 13.33.
     */
    fun calculate4AC(body: BhTwoLegs140): BhTwoLegs140 {
        val mBFat = filterBodyfatPercentage(body.bhBodyFatRate, body.bhSex)
        body.bhBodyFatRate = mBFat
        body.bhBodyFatKg = mBFat * 0.01f * body.bhWeightKg
        //去脂体重
        body.bhBodyFatFreeMassKg = body.bhWeightKg - body.bhBodyFatKg
        //皮下脂肪
        body.bhBodyFatSubCutRate = mBFat * 2 / 3f
        return body
    }

    fun calculate8AC(body: BhBody270): BhBody270 {
        val mBFat = filterBodyfatPercentage(body.bhBodyFatRate, body.bhSex)
        body.bhBodyFatRate = mBFat
        body.bhBodyFatKg = mBFat * 0.01f * body.bhWeightKg
        //去脂体重
        body.bhBodyFatFreeMassKg = body.bhWeightKg - body.bhBodyFatKg
        //皮下脂肪
        body.bhBodyFatSubCutRate = mBFat * 2 / 3f
        return body
    }

    //计算身体年龄
    fun calcuteBodyAge(bmi: Float, bodyAge: Int): Int {
        // Stays 0 if the BMI matches none of the branches, for example NaN.
        var bodyAge_result = 0f
        val bodyAge_float = bodyAge.toFloat()
        if (bmi < 22) {
            //以（实际年龄-5）为基准，按BMI与22的差值线性调整
            bodyAge_result = (22 - bmi) * 1.4285715f + (bodyAge_float - 5)
            // Here the difference from real age is never below -5, so this acts only as an upper
            // cap of age + 5. BMI 20 at age 30 gives 27.857, returned as 27.
            if (Math.abs(bodyAge_result - bodyAge_float) >= 5) {
                bodyAge_result = bodyAge_float + 5
            }
        } else if (bmi == 22f) {
            bodyAge_result = bodyAge_float - 5
        } else if (bmi > 22) {
            //以（实际年龄-5）为基准，按BMI与22的差值线性调整
            bodyAge_result = (bmi - 22) * 1.7241381f + (bodyAge_float - 5)
            // The difference is never below -5 in this branch, so this caps the result at age + 8.
            if (Math.abs(bodyAge_result - bodyAge_float) >= 8) {
                bodyAge_result = bodyAge_float + 8
            }
        }
        // Adding 0.005 and then calling toInt truncates toward zero rather than rounding to the
        // nearest whole number.
        val v = (bodyAge_result + 0.005f).toInt()
        return v
    }

    /**
     * 按性别和体脂率区间减去偏差系数（0～4），结果不低于5
     */
    fun filterBodyfatPercentage(
        ppBodyfatPercentage: Float,
        sex: Int
    ): Float {
        var index = 0
        var ff = 0.0f
        // Zero or negative input skips banding, so the result is 0.
        if (!(ppBodyfatPercentage <= 0.0f)) {
            if (0 == sex) {
                if (ppBodyfatPercentage < 14) {
                    index = 0
                } else if (ppBodyfatPercentage < 21) {
                    index = 1
                } else if (ppBodyfatPercentage < 25) {
                    index = 2
                } else if (ppBodyfatPercentage < 32) {
                    index = 3
                } else {
                    index = 4
                }
            } else {
                if (ppBodyfatPercentage < 6) {
                    index = 0
                } else if (ppBodyfatPercentage < 14) {
                    index = 1
                } else if (ppBodyfatPercentage < 18) {
                    index = 2
                } else if (ppBodyfatPercentage < 26) {
                    index = 3
                } else {
                    index = 4
                }
            }
            // For sex 0 at 22%, band 2 (21 to under 25) gives 20. For sex 0 at 4%, the floor lifts
            // the result to 5.
            val max = Math.max(ppBodyfatPercentage - index, 5.0f)
            ff = max
        }
        return ff
    }
}
