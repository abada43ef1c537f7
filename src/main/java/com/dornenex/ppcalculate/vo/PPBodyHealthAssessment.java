/*
 * The health assessment of a body-fat result, from its body score: 1 below 60, then one step a ten
 * up to 5 from 90 (the app's IDOBodyHealthAssessment, by name).
 */
package com.dornenex.ppcalculate.vo;

public enum PPBodyHealthAssessment {
    PPBodyAssessment1, PPBodyAssessment2, PPBodyAssessment3, PPBodyAssessment4, PPBodyAssessment5
}
