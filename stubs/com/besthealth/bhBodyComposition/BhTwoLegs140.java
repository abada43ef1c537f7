/*
 * Stand-in for the vendor's four-electrode body-composition algorithm (a native library that no
 * registry serves). The caller sets the inputs and calls getBodyComposition(), which checks them and
 * fills the outputs. The figures come from a plain impedance-index equation (fat-free mass from
 * height² / impedance, weight, age and sex), not from the vendor's algorithm; the impedance is read
 * in ohms as given and the secret is kept but not checked.
 */
package com.besthealth.bhBodyComposition;

public class BhTwoLegs140 {
    public int bhAge;
    public float bhHeightCm;
    public float bhWeightKg;
    /** 0 female, 1 male */
    public int bhSex;
    /** the impedance between the two electrodes' pairs (feet, or hands), ohms */
    public float bhZTwoLegs;
    public String bhSecret;

    public float bhBMI;
    public float bhBodyFatRate;
    public float bhBodyFatKg;
    public float bhBodyFatFreeMassKg;
    public float bhBodyFatSubCutRate;

    /**
     * 0 once the outputs are set; else the first input out of range: 1 age (10-99), 2 height
     * (90-220 cm), 3 weight (10-200 kg), 4 sex, 6 impedance (200-1200 ohms).
     */
    public int getBodyComposition() {
        int error = checkPerson(bhAge, bhHeightCm, bhWeightKg, bhSex);
        if (error != 0) {
            return error;
        }
        if (bhZTwoLegs < 200 || bhZTwoLegs > 1200) {
            return 6;
        }
        float heightM = bhHeightCm / 100f;
        bhBMI = bhWeightKg / (heightM * heightM);
        float fatFree = 0.34f * bhHeightCm * bhHeightCm / bhZTwoLegs + 15.34f * heightM + 0.273f * bhWeightKg
                - 0.127f * bhAge + 4.56f * bhSex - 12.44f;
        bhBodyFatFreeMassKg = Math.max(Math.min(fatFree, bhWeightKg * 0.95f), bhWeightKg * 0.5f);
        bhBodyFatKg = bhWeightKg - bhBodyFatFreeMassKg;
        bhBodyFatRate = bhBodyFatKg / bhWeightKg * 100f;
        bhBodyFatSubCutRate = bhBodyFatRate * 0.7f;
        return 0;
    }

    /** The checks of age, height, weight and sex both algorithms make, with their codes (0 when all hold). */
    public static int checkPerson(int age, float heightCm, float weightKg, int sex) {
        if (age < 10 || age > 99) {
            return 1;
        }
        if (heightCm < 90 || heightCm > 220) {
            return 2;
        }
        if (weightKg < 10 || weightKg > 200) {
            return 3;
        }
        return sex == 0 || sex == 1 ? 0 : 4;
    }
}
