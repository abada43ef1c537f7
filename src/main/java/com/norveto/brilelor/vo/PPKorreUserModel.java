/*
 * A user (and member) of a nutrition scale with the day's intake target and what was eaten so far (kcal).
 */
package com.norveto.brilelor.vo;

public class PPKorreUserModel {
    public String userID;
    public String memberID;
    public int targetIntake;
    public int currentIntake;

    public PPKorreUserModel() {
    }

    public PPKorreUserModel(String userID, String memberID, int targetIntake, int currentIntake) {
        this.userID = userID;
        this.memberID = memberID;
        this.targetIntake = targetIntake;
        this.currentIntake = currentIntake;
    }

    public String getUserID() { return userID; }
    public String getMemberID() { return memberID; }
    public int getTargetIntake() { return targetIntake; }
    public int getCurrentIntake() { return currentIntake; }

    @Override
    public String toString() {
        return "PPKorreUserModel{" + userID + ", " + memberID + ", " + targetIntake + ", " + currentIntake + "}";
    }
}
