/*
 * Holds the full result of one weighing as a serializable set of public fields: scalar
 * body-composition values, per-limb masses, rates and levels, and float lists for many of the same
 * metrics. The constructor stores only a ScaleBodyBaseModel reference, and every other field is
 * filled by direct writes from outside, since nothing here computes a metric. The only logic maps
 * the stored BodyFatErrorType through IDOBodyFatErrorType.from, and exceptionData compares that
 * mapped value with PP_ERROR_TYPE_NONE. toString prints every field, including nested models and
 * lists, through their own toString.
 */
package com.vallelia.fatscale.model;

import com.vallelia.fatscale.enums.IDOBodyDetailType;
import com.vallelia.fatscale.enums.IDOBodyFatErrorType;
import com.vallelia.fatscale.enums.IDOBodyFatGrade;
import com.vallelia.fatscale.enums.IDOBodyHealthAssessment;
import com.vallelia.fatscale.enums.IDOUserGender;
import com.dornenex.ppcalculate.vo.BodyFatErrorType;

import java.io.Serializable;
import java.util.List;

/**
 * 称重结束生成的结果
 * 异常是否存在：exceptionData：false 没有异常，true 有异常数据。
 * **/
public class ScaleBodyFatModel implements Serializable {
    /**
     * The constructor never sets this field, so it stays null until a caller assigns it, and
     * toString then prints "null" for it.
     */
    public ScaleBodyDetailModel scaleBodyDetailModel;

    /**
     * Primitive fields default to 0 or 0.0, so a metric that was never written looks the same as a
     * measured zero; readers cannot tell the two apart from this class alone.
     */
    public int scaleAge; //年龄
    public float scaleBodySkeletal; //骨骼指数
    public float scaleFatControlKg;//脂肪控制量
    public float scaleBodyMuscleControl;//肌肉控制量
    public float scaleControlWeightKg;//标准参考体重
    public float scaleLoseFatWeightKg;//减脂体重
    public float scaleIdealWeightKg;//理想体重
    /**
     * Level fields are plain ints, and no range is checked or clamped here, so any value a writer
     * stores is kept as-is.
     */
    public int scaleTrunkFatLevel;//躯干脂肪等级
    public int scaleLeftArmFatLevel;//左手臂脂肪等级
    public int scaleRightArmFatLevel;//右手臂脂肪等级

    public int scaleTrunkMuscleLevel;//躯干肌肉等级
    public int scaleLeftArmMuscleLevel;//左手臂肌肉等级
    public int scaleRightArmMuscleLevel;//右手臂肌肉等级
    public int scaleLeftLegMuscleLevel;//左腿肌肉等级
    public int scaleRightLegMuscleLevel;//右腿肌肉等级
    public int scaleBalanceArmLegLevel;//双手双脚平衡等级
    public int scaleBalanceLegsLevel;//双脚平衡等级
    public int scaleBalanceArmsLevel;//双手平衡等级
    public int scaleBalanceFatArmLegLevel;//双手双脚脂肪平衡等级
    public int scaleBalanceFatLegsLevel;//双脚脂肪平衡等级
    public int scaleBalanceFatArmsLevel;//双手脂肪平衡等级

    public int scaleLeftLegFatLevel;//左腿脂肪等级
    public int scaleRightLegFatLevel;//右腿脂肪等级

    public float scaleWaterKg; // 体水分

    /**
     * scaleBodyfatKg (mass) and scaleFat (percentage) are written independently, and nothing here
     * keeps them consistent with scaleWeightKg.
     */
    public float scaleBodyfatKg; //体脂肪千克数
    public int scaleBodyScore; //身体得分
    /**
     * Enum-typed fields such as this one start as null, unlike the numeric fields, so readers must
     * handle a missing value.
     */
    public IDOBodyDetailType scaleBodyType;//身体类型
    public float scaleBoneKg; //骨量
    public float scaleBodyStandardWeightKg; // 标准体重
    public float scaleBMI;//BMI指数
    public int scaleBMR; //基础代谢率
    public int scaleVisceralFat; //内脏脂肪等级
    public float scaleMuscleKg; //肌肉量
    public float scaleFat; //脂肪率--百分比
    public int scaleHeightCm;//测量的身高
    public float scaleWeightKg;//测量的体重
    /**
     * The error type is converted on every call from the current scaleErrorType, with no cache, so
     * reassigning scaleErrorType changes the result of the next call immediately. Whatever from
     * returns for a null scaleErrorType is passed through unchanged.
     */
    public IDOBodyFatErrorType getIDOBodyFatErrorType(){
        IDOBodyFatErrorType errorType = IDOBodyFatErrorType.from(scaleErrorType);
        return errorType;
    }
    /**
     * This is the only raw error state on the object; both getIDOBodyFatErrorType and
     * exceptionData derive from it, so it must be set before either is used for a decision.
     */
    public BodyFatErrorType scaleErrorType; // 称重异常的状态标记

    public IDOBodyHealthAssessment scaleBodyHealth;//身体健康评估

    public float scaleWHR; //腰臀比率
    public int scaleStandTime; //站立时间
    public int scaleHeartRate; //心率
    public IDOUserGender scaleSex; //性别
    public float scaleMusclePercentage; //肌肉率--百分比
    public IDOBodyFatGrade scaleFatGrade; //脂肪等级
    /**
     * The 0-100 range in the comment is not enforced here; a writer storing a 0-1 fraction would
     * go unnoticed.
     */
    public float scaleWaterPercentage;//水分百分比，数值在 0-100 之间
    public float scaleObesity;//肥胖度
    public float scaleSmi; //骨骼肌指数

    public float scaleProteinPercentage;//蛋白质百分比，数值在 0-100 之间
    public float scaleProteinKg;//蛋白质千克数，
    public float scaleMineralKg;// 矿物质，
    public float scaleMuscleKgLeftArm;//左臂肌肉千克数，
    public float scaleMuscleKgRightArm; //右臂肌肉千克数
    public float scaleMuscleKgLeftLeg;//左腿肌肉千克数
    public float scaleMuscleKgRightLeg;//右腿肌肉千克数
    public float scaleMuscleKgTrunk;// 躯干肌肉千克数
    public float scaleBodySkeletalKg;//骨骼肌千克数

    public float scaleBodyFatKgLeftArm;//左手上脂肪千克数
    public float scaleBodyFatKgRightArm;// 右手上脂肪千克数
    public float scaleBodyFatKgLeftLeg;//左脚上脂肪千克数
    public float scaleBodyFatKgRightLeg;// 右脚上脂肪千克数
    public float scaleBodyFatKgTrunk;//躯干脂肪千克数

    public float scaleMuscleRateLeftArm;//左手肌肉率
    public float scaleMuscleRateRightArm;//右手肌肉率
    public float scaleMuscleRateLeftLeg;//左腿肌肉率
    public float scaleMuscleRateRightLeg;//右腿肌肉率
    public float scaleMuscleRateTrunk;//躯干肌肉率

    public float scaleBodyFatRateLeftArm;//左手脂肪率
    public float scaleBodyFatRateRightArm;//右手脂肪率
    public float scaleBodyFatRateLeftLeg;//左腿脂肪率
    public float scaleBodyFatRateRightLeg;//右腿脂肪率
    public float scaleBodyFatRateTrunk;//躯干脂肪率

    public int scaleBodyAge;//生理年龄
    public int scaleDCI;//卡路里

    /**
     * This is null until assigned, and toString wraps it in single quotes, so an unset version
     * prints as 'null'.
     */
    public String scaleSDKVersion; //SDK版本号

    public float scaleCellMassKg;//细胞蛋白kg
    public float scaleWaterECWKg; // 体细胞外液水分
    public float scaleWaterICWKg; // 体细胞内液水分

    public float scaleBodyFatSubCutKg;//皮下脂肪量
    public float scaleBodyFatSubCutPercentage;//皮下脂肪百分比
    /**
     * Every List field starts as null; no list is created here, and nothing ties a list's length
     * or contents to the matching scalar field.
     */
    public List<Float> scaleBodyFatSubCutPercentageList;//皮下脂肪率列表
    public List<Float> scaleBodyFatSubCutKgList;//皮下脂肪量列表

    /**
     * The field holds whatever List object the caller assigns, and nothing here copies it, so
     * later changes to that list show through this object. Serializing this object serializes the
     * list too, so a List implementation that is not Serializable makes serialization fail.
     */
    public List<Float> scaleWeightKgList;//测量的体重
    public List<Float> scaleBMIList;//BMI指数
    public List<Float> scaleHeartRateList;//心率
    public List<Float> scaleFatList; //脂肪率--百分比
    public List<Float> scaleBodyAgeList;//生理年龄
    public List<Float> scaleBodyHealthList; //身体健康评估
    public List<Float> scaleWHRList; //腰臀比率
    public List<Float> scaleBodyScoreList; //身体的分数
    public List<Float> scaleBMRList; //基础代谢率
    public List<Float> scaleBoneKgList; //骨量
    public List<Float> scaleWaterKgList; // 体水分
    public List<Float> scaleFatGradeList;//脂肪等级
    public List<Float> scaleWaterPercentageList;//水分百分比，数值在 0-100 之间
    public List<Float> scaleProteinKgList;//蛋白质千克数，
    public List<Float> scaleProteinPercentageList;//蛋白质百分比，数值在 0-100 之间
    public List<Float> scaleSmiList; //骨骼肌指数
    public List<Float> scaleMineralKgList;// 矿物质，
    public List<Float> scaleVisceralFatList; //内脏脂肪等级
    public List<Float> scaleWaterECWKgList; // 体细胞外液水分
    public List<Float> scaleWaterICWKgList; // 体细胞内液水分
    public List<Float> scaleLoseFatWeightKgList;//减脂体重
    public List<Float> scaleMuscleKgList; //肌肉量
    public List<Float> scaleMusclePercentageList; //肌肉率--百分比
    public List<Float> scaleCellMassKgList; //细胞蛋白kg
    public List<Float> scaleBodyfatKgList; //体脂肪千克数
    public List<Float> scaleObesityList;//肥胖度
    public List<Float> scaleBodySkeletalList;//骨骼指数
    public List<Float> scaleBodySkeletalKgList;//骨骼肌千克数
    /**
     * The field is public and can be reassigned after construction. It is part of the serialized
     * state, so its type must be serializable whenever it is non-null.
     */
    public ScaleBodyBaseModel scaleBodyBaseModel;

    /**
     * This is the only constructor, so every instance needs a ScaleBodyBaseModel argument. No null
     * check is done, and null is stored as given.
     */
    public ScaleBodyFatModel(ScaleBodyBaseModel scaleBodyBaseModel) {
        this.scaleBodyBaseModel = scaleBodyBaseModel;
    }

    // 是否是异常数据
    public boolean exceptionData() {
        // The result is true for any mapped type other than PP_ERROR_TYPE_NONE. For example,
        // PP_ERROR_TYPE_NONE gives false, while a null result from the mapping also gives true
        // because null != PP_ERROR_TYPE_NONE.
        IDOBodyFatErrorType errorType = getIDOBodyFatErrorType();
        return errorType != IDOBodyFatErrorType.PP_ERROR_TYPE_NONE ? true : false;
    }

    /**
     * The field list is written out by hand: scaleBodyDetailModel and scaleErrorType come first,
     * then the rest in roughly alphabetical order. A new field appears in the output only if it is
     * also added here.
     */
    @Override
    public String toString() {
        // Concatenation calls toString on nested models, enums and lists, prints "null" for unset
        // references and shows unset floats as 0.0. Large lists therefore make this string long.
        return "ScaleBodyFatModel{" +
                "scaleBodyDetailModel=" + scaleBodyDetailModel +
                ", scaleErrorType=" + scaleErrorType +
                ", scaleAge=" + scaleAge +
                ", scaleBMI=" + scaleBMI +
                ", scaleBMIList=" + scaleBMIList +
                ", scaleBMR=" + scaleBMR +
                ", scaleBMRList=" + scaleBMRList +
                ", scaleBalanceArmLegLevel=" + scaleBalanceArmLegLevel +
                ", scaleBalanceArmsLevel=" + scaleBalanceArmsLevel +
                ", scaleBalanceFatArmLegLevel=" + scaleBalanceFatArmLegLevel +
                ", scaleBalanceFatArmsLevel=" + scaleBalanceFatArmsLevel +
                ", scaleBalanceFatLegsLevel=" + scaleBalanceFatLegsLevel +
                ", scaleBalanceLegsLevel=" + scaleBalanceLegsLevel +
                ", scaleBodyAge=" + scaleBodyAge +
                ", scaleBodyAgeList=" + scaleBodyAgeList +
                ", scaleBodyBaseModel=" + scaleBodyBaseModel +
                ", scaleBodyFatKgLeftArm=" + scaleBodyFatKgLeftArm +
                ", scaleBodyFatKgLeftLeg=" + scaleBodyFatKgLeftLeg +
                ", scaleBodyFatKgRightArm=" + scaleBodyFatKgRightArm +
                ", scaleBodyFatKgRightLeg=" + scaleBodyFatKgRightLeg +
                ", scaleBodyFatKgTrunk=" + scaleBodyFatKgTrunk +
                ", scaleBodyFatRateLeftArm=" + scaleBodyFatRateLeftArm +
                ", scaleBodyFatRateLeftLeg=" + scaleBodyFatRateLeftLeg +
                ", scaleBodyFatRateRightArm=" + scaleBodyFatRateRightArm +
                ", scaleBodyFatRateRightLeg=" + scaleBodyFatRateRightLeg +
                ", scaleBodyFatRateTrunk=" + scaleBodyFatRateTrunk +
                ", scaleBodyFatSubCutKg=" + scaleBodyFatSubCutKg +
                ", scaleBodyFatSubCutKgList=" + scaleBodyFatSubCutKgList +
                ", scaleBodyFatSubCutPercentage=" + scaleBodyFatSubCutPercentage +
                ", scaleBodyFatSubCutPercentageList=" + scaleBodyFatSubCutPercentageList +
                ", scaleBodyHealth=" + scaleBodyHealth +
                ", scaleBodyHealthList=" + scaleBodyHealthList +
                ", scaleBodyMuscleControl=" + scaleBodyMuscleControl +
                ", scaleBodyScore=" + scaleBodyScore +
                ", scaleBodyScoreList=" + scaleBodyScoreList +
                ", scaleBodySkeletal=" + scaleBodySkeletal +
                ", scaleBodySkeletalKg=" + scaleBodySkeletalKg +
                ", scaleBodySkeletalKgList=" + scaleBodySkeletalKgList +
                ", scaleBodySkeletalList=" + scaleBodySkeletalList +
                ", scaleBodyStandardWeightKg=" + scaleBodyStandardWeightKg +
                ", scaleBodyType=" + scaleBodyType +
                ", scaleBodyfatKg=" + scaleBodyfatKg +
                ", scaleBodyfatKgList=" + scaleBodyfatKgList +
                ", scaleBoneKg=" + scaleBoneKg +
                ", scaleBoneKgList=" + scaleBoneKgList +
                ", scaleCellMassKg=" + scaleCellMassKg +
                ", scaleCellMassKgList=" + scaleCellMassKgList +
                ", scaleControlWeightKg=" + scaleControlWeightKg +
                ", scaleDCI=" + scaleDCI +
                ", scaleFat=" + scaleFat +
                ", scaleFatControlKg=" + scaleFatControlKg +
                ", scaleFatGrade=" + scaleFatGrade +
                ", scaleFatGradeList=" + scaleFatGradeList +
                ", scaleFatList=" + scaleFatList +
                ", scaleHeartRate=" + scaleHeartRate +
                ", scaleHeartRateList=" + scaleHeartRateList +
                ", scaleHeightCm=" + scaleHeightCm +
                ", scaleIdealWeightKg=" + scaleIdealWeightKg +
                ", scaleLeftArmFatLevel=" + scaleLeftArmFatLevel +
                ", scaleLeftArmMuscleLevel=" + scaleLeftArmMuscleLevel +
                ", scaleLeftLegFatLevel=" + scaleLeftLegFatLevel +
                ", scaleLeftLegMuscleLevel=" + scaleLeftLegMuscleLevel +
                ", scaleLoseFatWeightKg=" + scaleLoseFatWeightKg +
                ", scaleLoseFatWeightKgList=" + scaleLoseFatWeightKgList +
                ", scaleMineralKg=" + scaleMineralKg +
                ", scaleMineralKgList=" + scaleMineralKgList +
                ", scaleMuscleKg=" + scaleMuscleKg +
                ", scaleMuscleKgLeftArm=" + scaleMuscleKgLeftArm +
                ", scaleMuscleKgLeftLeg=" + scaleMuscleKgLeftLeg +
                ", scaleMuscleKgList=" + scaleMuscleKgList +
                ", scaleMuscleKgRightArm=" + scaleMuscleKgRightArm +
                ", scaleMuscleKgRightLeg=" + scaleMuscleKgRightLeg +
                ", scaleMuscleKgTrunk=" + scaleMuscleKgTrunk +
                ", scaleMusclePercentage=" + scaleMusclePercentage +
                ", scaleMusclePercentageList=" + scaleMusclePercentageList +
                ", scaleMuscleRateLeftArm=" + scaleMuscleRateLeftArm +
                ", scaleMuscleRateLeftLeg=" + scaleMuscleRateLeftLeg +
                ", scaleMuscleRateRightArm=" + scaleMuscleRateRightArm +
                ", scaleMuscleRateRightLeg=" + scaleMuscleRateRightLeg +
                ", scaleMuscleRateTrunk=" + scaleMuscleRateTrunk +
                ", scaleObesity=" + scaleObesity +
                ", scaleObesityList=" + scaleObesityList +
                ", scaleProteinKg=" + scaleProteinKg +
                ", scaleProteinKgList=" + scaleProteinKgList +
                ", scaleProteinPercentage=" + scaleProteinPercentage +
                ", scaleProteinPercentageList=" + scaleProteinPercentageList +
                ", scaleRightArmFatLevel=" + scaleRightArmFatLevel +
                ", scaleRightArmMuscleLevel=" + scaleRightArmMuscleLevel +
                ", scaleRightLegFatLevel=" + scaleRightLegFatLevel +
                ", scaleRightLegMuscleLevel=" + scaleRightLegMuscleLevel +
                ", scaleSDKVersion='" + scaleSDKVersion + '\'' +
                ", scaleSex=" + scaleSex +
                ", scaleSmi=" + scaleSmi +
                ", scaleSmiList=" + scaleSmiList +
                ", scaleStandTime=" + scaleStandTime +
                ", scaleTrunkFatLevel=" + scaleTrunkFatLevel +
                ", scaleTrunkMuscleLevel=" + scaleTrunkMuscleLevel +
                ", scaleVisceralFat=" + scaleVisceralFat +
                ", scaleVisceralFatList=" + scaleVisceralFatList +
                ", scaleWHR=" + scaleWHR +
                ", scaleWHRList=" + scaleWHRList +
                ", scaleWaterECWKg=" + scaleWaterECWKg +
                ", scaleWaterECWKgList=" + scaleWaterECWKgList +
                ", scaleWaterICWKg=" + scaleWaterICWKg +
                ", scaleWaterICWKgList=" + scaleWaterICWKgList +
                ", scaleWaterKg=" + scaleWaterKg +
                ", scaleWaterKgList=" + scaleWaterKgList +
                ", scaleWaterPercentage=" + scaleWaterPercentage +
                ", scaleWaterPercentageList=" + scaleWaterPercentageList +
                ", scaleWeightKg=" + scaleWeightKg +
                ", scaleWeightKgList=" + scaleWeightKgList +
                '}';
    }
}
