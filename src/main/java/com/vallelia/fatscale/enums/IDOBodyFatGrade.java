/*
 * Fat grade from a body-fat result.
 */
package com.vallelia.fatscale.enums;

public enum IDOBodyFatGrade {
    PPBodyGradeFatThin, PPBodyGradeFatStandard, PPBodyGradeFatOverwight, PPBodyGradeFatOne, PPBodyGradeFatTwo, PPBodyGradeFatThree
}
