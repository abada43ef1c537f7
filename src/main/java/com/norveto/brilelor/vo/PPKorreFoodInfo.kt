/*
 * A food of a nutrition scale: its number on the scale, the app's id for it, the weight the
 * nutrient amounts are given for (g), and those amounts (kcal, g, mg).
 */
package com.norveto.brilelor.vo

data class PPKorreFoodInfo(
    var foodNo: Int? = null,
    var foodRemoteId: String? = null,
    var foodWeight: Double? = null,
    var calories: Double? = null,
    var protein: Double? = null,
    var totalFat: Double? = null,
    var saturatedFat: Double? = null,
    var transFat: Double? = null,
    var totalCarbohydrates: Double? = null,
    var dietaryFiber: Double? = null,
    var sugars: Double? = null,
    var cholesterol: Double? = null,
    var sodium: Double? = null
)
