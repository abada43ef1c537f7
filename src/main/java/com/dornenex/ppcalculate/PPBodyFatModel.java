/*
 * The body-fat result of a weighing, calculated when it is made: from the measurement (weight,
 * impedances, the device's calculation type and the user's sex, age and height) and, for the
 * smoothing eight-electrode type, the previous measurement when given. errorType tells whether the
 * algorithm refused the input (the figures then stay 0). The figures are named pp... as the app's
 * model names them scale... (ModelExchangeUtils copies them by name); the levels are 0 low, 1 normal,
 * 2 high, the balances 0 balanced, 1 mild, 2 severe imbalance.
 */
package com.dornenex.ppcalculate;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.vo.PPUserGender;
import com.dornenex.ppcalculate.calcute.CalculateManager;
import com.dornenex.ppcalculate.vo.BodyFatErrorType;
import com.dornenex.ppcalculate.vo.PPBodyDetailType;
import com.dornenex.ppcalculate.vo.PPBodyFatGrade;

import java.util.List;

public class PPBodyFatModel {
    public PPBodyBaseModel ppBodyBaseModel;
    public PPBodyBaseModel ppLastBodyBaseModel;
    public BodyFatErrorType errorType = BodyFatErrorType.PP_ERROR_TYPE_NONE;

    public float ppWeightKg;
    public int ppHeightCm;
    public int ppAge;
    public PPUserGender ppSex;
    public int ppHeartRate;

    public float ppBMI;
    public float ppFat;
    public List<Float> ppFatList; // the fat rates where each grade after thin begins
    public PPBodyFatGrade ppFatGrade;
    public float ppBodyfatKg;
    public float ppLoseFatWeightKg;
    public float ppBodyFatSubCutPercentage;
    public float ppBodyFatSubCutKg;
    public float ppWaterKg;
    public float ppWaterPercentage;
    public float ppProteinKg;
    public float ppProteinPercentage;
    public float ppMineralKg;
    public float ppBoneKg;
    public float ppMuscleKg;
    public float ppMusclePercentage;
    public int ppBMR;
    public int ppBodyAge;
    public float ppBodyStandardWeightKg;
    public PPBodyDetailType ppBodyType;

    public float ppMuscleKgRightArm;
    public float ppMuscleKgLeftArm;
    public float ppMuscleKgTrunk;
    public float ppMuscleKgRightLeg;
    public float ppMuscleKgLeftLeg;
    public float ppBodyFatKgRightArm;
    public float ppBodyFatKgLeftArm;
    public float ppBodyFatKgTrunk;
    public float ppBodyFatKgRightLeg;
    public float ppBodyFatKgLeftLeg;
    public float ppBodyFatRateRightArm;
    public float ppBodyFatRateLeftArm;
    public float ppBodyFatRateTrunk;
    public float ppBodyFatRateRightLeg;
    public float ppBodyFatRateLeftLeg;
    public int ppRightArmMuscleLevel;
    public int ppLeftArmMuscleLevel;
    public int ppTrunkMuscleLevel;
    public int ppRightLegMuscleLevel;
    public int ppLeftLegMuscleLevel;
    public int ppRightArmFatLevel;
    public int ppLeftArmFatLevel;
    public int ppTrunkFatLevel;
    public int ppRightLegFatLevel;
    public int ppLeftLegFatLevel;
    public int ppBalanceArmsLevel;
    public int ppBalanceLegsLevel;
    public int ppBalanceArmLegLevel;
    public int ppBalanceFatArmsLevel;
    public int ppBalanceFatLegsLevel;
    public int ppBalanceFatArmLegLevel;

    public PPBodyFatModel(PPBodyBaseModel bodyBaseModel, PPBodyBaseModel lastBodyBaseModel) {
        this.ppBodyBaseModel = bodyBaseModel;
        this.ppLastBodyBaseModel = lastBodyBaseModel;
        ppWeightKg = bodyBaseModel.getPpWeightKg();
        ppHeartRate = bodyBaseModel.heartRate;
        if (bodyBaseModel.userModel != null) {
            ppHeightCm = bodyBaseModel.userModel.userHeight;
            ppAge = bodyBaseModel.userModel.age;
            ppSex = bodyBaseModel.userModel.sex;
        }
        CalculateManager.INSTANCE.calculateData(bodyBaseModel, this, lastBodyBaseModel);
    }

    public BodyFatErrorType getErrorType() {
        return errorType;
    }
}
