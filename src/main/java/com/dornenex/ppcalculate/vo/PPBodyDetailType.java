/*
 * Body shape: the fat level (low, standard, high) by the muscle level (low, standard, high), in
 * that order (ordinal = fat level * 3 + muscle level).
 */
package com.dornenex.ppcalculate.vo;

public enum PPBodyDetailType {
    LF_BODY_TYPE_THIN, LF_BODY_TYPE_THIN_MUSCLE, LF_BODY_TYPE_MUSCULAR, LF_BODY_TYPE_LACK_EXERCISE, LF_BODY_TYPE_STANDARD, LF_BODY_TYPE_STANDARD_MUSCLE, LF_BODY_TYPE_OBESE_FAT, LF_BODY_TYPE_FAT_MUSCLE, LF_BODY_TYPE_MUSCLE_FAT
}
