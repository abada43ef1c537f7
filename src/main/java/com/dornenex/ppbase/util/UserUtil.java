/*
 * Sex as the scale protocol carries it: 1 male, 0 female.
 */
package com.dornenex.ppbase.util;

import com.dornenex.ppbase.vo.PPUserGender;

public class UserUtil {
    public static int getEnumSex(PPUserGender sex) {
        return sex == PPUserGender.PPUserGenderMale ? 1 : 0;
    }

    public static PPUserGender getEnumSexType(int sex) {
        return sex == 1 ? PPUserGender.PPUserGenderMale : PPUserGender.PPUserGenderFemale;
    }
}
