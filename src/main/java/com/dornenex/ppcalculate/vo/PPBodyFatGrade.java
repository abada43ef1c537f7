/*
 * The grade of a body-fat rate, from thin to the third grade of obesity.
 */
package com.dornenex.ppcalculate.vo;

public enum PPBodyFatGrade {
    PPBodyGradeFatThin, PPBodyGradeFatStandard, PPBodyGradeFatOverwight, PPBodyGradeFatOne, PPBodyGradeFatTwo, PPBodyGradeFatThree
}
