/*
 * Groups fixed string constants in one object; each is a const val, so its value is inlined at
 * every compile-time reference rather than read at runtime.
 */
package com.calvedex.lefu.lefu_sdk

object SecretManager {
    /**
     * There is one constant per suffix variant in the name, and nothing here chooses among them.
     */
    const val lfFatScaleSecretByBody270 : String =
        "YOUR_LF_FAT_SCALE_SECRET_BY_BODY_270"

    const val lfFatScaleSecretByBody270_172 : String =
        "YOUR_LF_FAT_SCALE_SECRET_BY_BODY_270_172"

    const val lfFatScaleSecretByTwoLegs140 : String =
        "YOUR_LF_FAT_SCALE_SECRET_BY_TWO_LEGS_140"

    const val lfFatScaleSecretByTwoLegs140_505 : String =
        "YOUR_LF_FAT_SCALE_SECRET_BY_TWO_LEGS_140_505"

    const val lfFatScaleSecretByTwoLegs240 : String =
        "YOUR_LF_FAT_SCALE_SECRET_BY_TWO_LEGS_240"

    const val lfFatScaleSecretTwoArms140 : String =
        "YOUR_LF_FAT_SCALE_SECRET_TWO_ARMS_140"
}
