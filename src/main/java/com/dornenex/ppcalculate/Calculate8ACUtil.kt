/*
 * Sets body age on a BhBody270 from its BMI and age, shifting age - 5 linearly by the BMI's
 * distance from 22. The result is capped at age + 5 below 22 and age + 8 above it.
 */
package com.dornenex.ppcalculate

import com.besthealth.bh2BodyComposition.BhBody270

object Calculate8ACUtil {

    fun calculate8AC(body: BhBody270): BhBody270 {
        body.bhBodyAge = calcuteBodyAge(body.bhBMI, body.bhAge)
        return body
    }

    fun calcuteBodyAge(bmi: Float, age: Int): Int {
        var bodyAge = 0f
        val bodyAgeF = age.toFloat()
        if (bmi == 22f) {
            bodyAge = bodyAgeF - 5
        } else if (bmi < 22) {
            val v = 1.4285715f
            //以（实际年龄-5）为基准，按BMI与22的差值线性调整
            bodyAge = (22 - bmi) * v + (bodyAgeF - 5)
            if (Math.abs(bodyAge - bodyAgeF) >= 5) {
                bodyAge = bodyAgeF + 5
            }
        } else if (bmi > 22) {
            //以（实际年龄-5）为基准，按BMI与22的差值线性调整
            bodyAge = (bmi - 22) * 1.7241381f + (bodyAgeF - 5)
            if (Math.abs(bodyAge - bodyAgeF) >= 8) {
                bodyAge = bodyAgeF + 8
            }
        }
        // BMI 25 at age 30 gives 30.17, returned as 30.
        return (bodyAge + 0.005f).toInt()
    }


}
