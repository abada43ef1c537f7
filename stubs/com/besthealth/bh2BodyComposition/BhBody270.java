/*
 * Stand-in for the vendor's eight-electrode body-composition algorithm (a native library that no
 * registry serves). The caller sets the inputs and calls getBodyComposition(), which checks them and
 * fills the outputs. The figures come from plain equations, not from the vendor's algorithm: the
 * whole body's fat-free mass from height² over the 20 kHz hand-to-foot impedance (as BhTwoLegs140),
 * shared over the five segments by their 100 kHz conductance, each segment's fat being its share of
 * the weight less its lean mass. Impedances are read in ohms as given; the secret and the algorithm
 * type are kept but not checked (the equations are the same for every type). bhBodyAge is the
 * caller's to set.
 */
package com.besthealth.bh2BodyComposition;

import com.besthealth.bhBodyComposition.BhTwoLegs140;

public class BhBody270 {
    public int bhAge;
    public float bhHeightCm;
    public float bhWeightKg;
    /** 0 female, 1 male */
    public int bhSex;
    public int bhType;
    public String bhSecret;
    /** impedances in ohms, segments in the order right arm, left arm, trunk, right leg, left leg */
    public float[] bhZ20Khz = new float[5];
    public float[] bhZ100Khz = new float[5];

    public float bhBMI;
    public int bhBodyAge;
    public float bhBodyFatRate;
    public float bhBodyFatKg;
    public float bhBodyFatFreeMassKg;
    public float bhBodyFatSubCutRate;
    /** lean (muscle) and fat mass of each segment, kg, in the order of the impedances */
    public float[] bhMuscleKg = new float[5];
    public float[] bhBodyFatKgSegment = new float[5];

    private static final float[] MIN = {100, 100, 5, 100, 100};
    private static final float[] MAX = {800, 800, 100, 700, 700};
    /** a segment's usual share of the lean mass, times its usual 100 kHz impedance */
    private static final float[] CONDUCTANCE = {0.055f * 270, 0.055f * 270, 0.52f * 22, 0.185f * 225, 0.185f * 225};
    private static final float[] MASS_SHARE = {0.05f, 0.05f, 0.56f, 0.17f, 0.17f};
    /** the error code of each segment's impedance out of range */
    private static final int[] SEGMENT_ERROR = {9, 10, 13, 12, 11};

    /**
     * 0 once the outputs are set; else the first input out of range: 1 age, 2 height, 3 weight,
     * 4 sex (as BhTwoLegs140), then a segment whose impedance at either frequency is out of its
     * range (arms 100-800, legs 100-700, trunk 5-100 ohms): 9 right arm, 10 left arm, 11 left leg,
     * 12 right leg, 13 trunk.
     */
    public int getBodyComposition() {
        int error = BhTwoLegs140.checkPerson(bhAge, bhHeightCm, bhWeightKg, bhSex);
        if (error != 0) {
            return error;
        }
        for (int i = 0; i < 5; i++) {
            if (bhZ20Khz[i] < MIN[i] || bhZ20Khz[i] > MAX[i] || bhZ100Khz[i] < MIN[i] || bhZ100Khz[i] > MAX[i]) {
                return SEGMENT_ERROR[i];
            }
        }
        BhTwoLegs140 whole = new BhTwoLegs140();
        whole.bhAge = bhAge;
        whole.bhHeightCm = bhHeightCm;
        whole.bhWeightKg = bhWeightKg;
        whole.bhSex = bhSex;
        whole.bhZTwoLegs = (bhZ20Khz[0] + bhZ20Khz[3] + bhZ20Khz[1] + bhZ20Khz[4]) / 2 + bhZ20Khz[2];
        whole.bhZTwoLegs = Math.min(whole.bhZTwoLegs, 1200);
        whole.getBodyComposition();
        bhBMI = whole.bhBMI;
        bhBodyFatFreeMassKg = whole.bhBodyFatFreeMassKg;
        bhBodyFatKg = whole.bhBodyFatKg;
        bhBodyFatRate = whole.bhBodyFatRate;
        bhBodyFatSubCutRate = whole.bhBodyFatSubCutRate;
        float sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += CONDUCTANCE[i] / bhZ100Khz[i];
        }
        for (int i = 0; i < 5; i++) {
            bhMuscleKg[i] = bhBodyFatFreeMassKg * CONDUCTANCE[i] / bhZ100Khz[i] / sum;
            bhBodyFatKgSegment[i] = Math.max(bhWeightKg * MASS_SHARE[i] - bhMuscleKg[i], 0);
        }
        return 0;
    }
}
