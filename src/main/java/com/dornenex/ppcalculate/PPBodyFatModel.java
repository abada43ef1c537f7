/*
 * The body-fat result of a weighing, calculated when it is made: from the measurement (weight,
 * impedances, the device's calculation type and the user's sex, age and height) and, for the
 * smoothing eight-electrode type, the previous measurement when given. errorType tells whether the
 * algorithm refused the input (the figures then stay 0). The figures are named pp... as the app's
 * model names them scale... (ModelExchangeUtils copies them by name); the levels are 0 low, 1 normal,
 * 2 high, the balances 0 balanced, 1 mild, 2 severe imbalance. The ...List figures are the standard
 * ranges of the user (sex, age, height), from low to high.
 */
package com.dornenex.ppcalculate;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.vo.PPUserGender;
import com.dornenex.ppcalculate.calcute.CalculateManager;
import com.dornenex.ppcalculate.vo.BodyFatErrorType;
import com.dornenex.ppcalculate.vo.PPBodyDetailType;
import com.dornenex.ppcalculate.vo.PPBodyFatGrade;
import com.dornenex.ppcalculate.vo.PPBodyHealthAssessment;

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
    public int ppVisceralFat;
    public int ppBodyScore;
    public PPBodyHealthAssessment ppBodyHealth;
    public float ppBodySkeletal; // the skeletal muscle's share of the weight, %
    public float ppBodySkeletalKg;
    public float ppSmi;
    public int ppDCI;
    public float ppCellMassKg;
    public float ppWaterECWKg;
    public float ppWaterICWKg;
    public float ppObesity;
    public float ppControlWeightKg; // standard less actual, as the fat and muscle controls
    public float ppFatControlKg;
    public float ppBodyMuscleControl;
    public float ppWHR;

    public List<Float> ppWeightKgList;
    public List<Float> ppBMIList;
    public List<Float> ppBodyfatKgList;
    public List<Float> ppLoseFatWeightKgList;
    public List<Float> ppBodyFatSubCutPercentageList;
    public List<Float> ppBodyFatSubCutKgList;
    public List<Float> ppWaterKgList;
    public List<Float> ppWaterPercentageList;
    public List<Float> ppProteinKgList;
    public List<Float> ppProteinPercentageList;
    public List<Float> ppMineralKgList;
    public List<Float> ppBoneKgList;
    public List<Float> ppMuscleKgList;
    public List<Float> ppMusclePercentageList;
    public List<Float> ppBodySkeletalList;
    public List<Float> ppBodySkeletalKgList;
    public List<Float> ppSmiList;
    public List<Float> ppBMRList;
    public List<Float> ppBodyAgeList;
    public List<Float> ppVisceralFatList;
    public List<Float> ppBodyScoreList;
    public List<Float> ppCellMassKgList;
    public List<Float> ppWaterECWKgList;
    public List<Float> ppWaterICWKgList;
    public List<Float> ppObesityList;
    public List<Float> ppWHRList;
    public List<Float> ppHeartRateList; // slow below the first, raised from the second, the age's maximum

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
    public float ppMuscleRateRightArm; // a segment's muscle, % of its share of the standard muscle
    public float ppMuscleRateLeftArm;
    public float ppMuscleRateTrunk;
    public float ppMuscleRateRightLeg;
    public float ppMuscleRateLeftLeg;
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
