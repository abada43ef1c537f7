/*
 * A scale user: identity (user id, member id, index on the scale), profile (age, sex, height,
 * athlete and pregnant modes, weight) and the figures the scale keeps for the user (target and
 * ideal weight, recent weights, last body figures).
 */
package com.dornenex.ppbase.vo;

public class PPUserModel {
    public String userID;
    public String memberID;
    /**
     * Set by Builder.build from the builder's own PIndex field.
     */
    public int PIndex;
    /**
     * Starts as an empty string, not null.
     */
    public String userName = "";
    public int age;
    /**
     * Starts as female, which UserUtil.getEnumSex sends as 0.
     */
    public PPUserGender sex = PPUserGender.PPUserGenderFemale;
    /**
     * PPBodyFatModel copies this into ppHeightCm, so it is read as centimetres.
     */
    public int userHeight;
    public boolean isAthleteMode;
    public boolean isPregnantMode;
    public double weightKg;
    public double targetWeight;
    public double ideaWeight;
    /**
     * Null until set; the model never creates this array itself.
     */
    public double[] userWeightArray;
    public long[] userWeightTimeArray;
    public double bmi;
    public double bodyfat;
    public int heartRate;
    public double muscleRate;
    public double muscle;
    public double bone;
    public double boneRate;
    public double waterRate;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getMemberID() { return memberID; }
    public void setMemberID(String memberID) { this.memberID = memberID; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public PPUserGender getSex() { return sex; }
    public void setSex(PPUserGender sex) { this.sex = sex; }
    public int getUserHeight() { return userHeight; }
    public void setUserHeight(int userHeight) { this.userHeight = userHeight; }
    public boolean isAthleteMode() { return isAthleteMode; }
    public void setAthleteMode(boolean athleteMode) { this.isAthleteMode = athleteMode; }
    public boolean isPregnantMode() { return isPregnantMode; }
    public void setPregnantMode(boolean pregnantMode) { this.isPregnantMode = pregnantMode; }
    public double getWeightKg() { return weightKg; }
    public void setWeightKg(double weightKg) { this.weightKg = weightKg; }

    @Override
    public String toString() {
        return "PPUserModel{userID=" + userID + ", memberID=" + memberID + ", PIndex=" + PIndex + ", age=" + age
                + ", sex=" + sex + ", height=" + userHeight + ", athlete=" + isAthleteMode + ", weightKg=" + weightKg + "}";
    }

    /**
     * Each setter writes straight into one PPUserModel and returns the builder for chaining. Only
     * seven fields have setters; the name, pregnant mode and stored figures stay at their
     * defaults.
     */
    public static class Builder {
        public int PIndex;
        /**
         * Created once per builder, so build returns the same instance every time. Setter calls
         * made after build therefore change a model that has already been handed out.
         */
        private final PPUserModel model = new PPUserModel();

        public Builder setUserID(String userID) { model.userID = userID; return this; }
        public Builder setMemberId(String memberID) { model.memberID = memberID; return this; }
        public Builder setAge(int age) { model.age = age; return this; }
        public Builder setSex(PPUserGender sex) { model.sex = sex; return this; }
        public Builder setHeight(int height) { model.userHeight = height; return this; }
        public Builder setAthleteMode(boolean athleteMode) { model.isAthleteMode = athleteMode; return this; }
        public Builder setWeightKg(double weightKg) { model.weightKg = weightKg; return this; }

        public PPUserModel build() {
            // PIndex is copied only here, so it must be assigned on the builder before build. A
            // later change reaches the model only through another call to build.
            model.PIndex = PIndex;
            return model;
        }
    }
}
