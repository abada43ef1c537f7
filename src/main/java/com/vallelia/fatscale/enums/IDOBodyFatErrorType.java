/*
 * Why a body-fat calculation was refused, as the app sees it; from maps the SDK's type by name.
 */
package com.vallelia.fatscale.enums;

import com.dornenex.ppcalculate.vo.BodyFatErrorType;

public enum IDOBodyFatErrorType {
    PP_ERROR_TYPE_NONE, PP_ERROR_TYPE_AGE, PP_ERROR_TYPE_HEIGHT, PP_ERROR_TYPE_WEIGHT, PP_ERROR_TYPE_SEX, PP_ERROR_TYPE_PEOPLE_TYPE, PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS, PP_ERROR_TYPE_IMPEDANCE_TWO_ARMS, PP_ERROR_TYPE_IMPEDANCE_LEFT_BODY, PP_ERROR_TYPE_IMPEDANCE_RIGHT_ARM, PP_ERROR_TYPE_IMPEDANCE_LEFT_ARM, PP_ERROR_TYPE_IMPEDANCE_LEFT_LEG, PP_ERROR_TYPE_IMPEDANCE_RIGHT_LEG, PP_ERROR_TYPE_IMPEDANCE_TRUNK;

    /** The app's type for the SDK's (null for none). */
    public static IDOBodyFatErrorType from(BodyFatErrorType type) {
        return type == null ? null : valueOf(type.name());
    }
}
