/*
 * A scale user's sex.
 */
package com.vallelia.fatscale.enums;

public enum IDOUserGender {
    PPUserGenderFemale, PPUserGenderMale
}
