/*
 * Health assessment from a body-fat result.
 */
package com.vallelia.fatscale.enums;

public enum IDOBodyHealthAssessment {
    PPBodyAssessment1, PPBodyAssessment2, PPBodyAssessment3, PPBodyAssessment4, PPBodyAssessment5
}
