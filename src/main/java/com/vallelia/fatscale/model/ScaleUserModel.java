/*
 * A scale user as the app gives it to the SDK proxy: ids, profile and modes.
 */
package com.vallelia.fatscale.model;

import com.vallelia.fatscale.enums.IDOUserGender;

import java.io.Serializable;

public class ScaleUserModel implements Serializable {
    public String userID;
    public String memberID;
    public String userName;
    public int age;
    public int userHeight;
    public IDOUserGender sex = IDOUserGender.PPUserGenderFemale;
    public boolean isPregnantMode;
    public boolean isAthleteMode;
    public double weightKg;

    @Override
    public String toString() {
        return "ScaleUserModel{userID=" + userID + ", memberID=" + memberID + ", age=" + age + ", userHeight=" + userHeight
                + ", sex=" + sex + ", isPregnantMode=" + isPregnantMode + ", isAthleteMode=" + isAthleteMode + "}";
    }
}
