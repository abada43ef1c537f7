/*
 * A scale user's sex.
 */
package com.dornenex.ppbase.vo;

public enum PPUserGender {
    PPUserGenderFemale, PPUserGenderMale
}
