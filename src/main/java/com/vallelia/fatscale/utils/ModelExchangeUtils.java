/*
 * Converts between the SDK's models (PPDeviceModel, PPBodyBaseModel, PPUserModel, the body-fat
 * results) and the app's (ScaleDevice, ScaleBodyBaseModel, ScaleUserModel, ScaleBodyFatModel).
 * Enums are matched by constant name, an unmatched one becomes the unknown value. A null model
 * converts to null. A device model rebuilt from the app's device takes the connection settings
 * (authorisation, MTU) of its kind from the SDK's device configuration.
 */
package com.vallelia.fatscale.utils;

import com.dornenex.ppbase.BrileLorDefine;
import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserGender;
import com.dornenex.ppbase.vo.PPUserModel;
import com.dornenex.ppcalculate.PPBodyFatModel;
import com.dornenex.ppcalculate.vo.PPBodyDetailModel;
import com.norveto.brilelor.PPBluetoothKit;
import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.enums.IDODeviceAccuracyType;
import com.vallelia.fatscale.enums.IDODeviceCalcuteType;
import com.vallelia.fatscale.enums.IDODeviceProtocolType;
import com.vallelia.fatscale.enums.IDODeviceType;
import com.vallelia.fatscale.enums.IDOUnitType;
import com.vallelia.fatscale.enums.IDOUserGender;
import com.vallelia.fatscale.model.ScaleBodyBaseModel;
import com.vallelia.fatscale.model.ScaleBodyDetailModel;
import com.vallelia.fatscale.model.ScaleBodyFatModel;
import com.vallelia.fatscale.model.ScaleUserModel;

public class ModelExchangeUtils {

    /**
     * Walks all constants of type and returns the one whose name equals value's name, so the two
     * enums need matching names but not matching order. A null value, or a name the target lacks,
     * yields unknown. For example, the SDK's PPDeviceTypeCF becomes IDODeviceType.PPDeviceTypeCF,
     * while an SDK device type with no same-named constant in IDODeviceType becomes
     * PPDeviceTypeUnknow.
     */
    private static <E extends Enum<E>> E byName(Class<E> type, Enum<?> value, E unknown) {
        if (value == null) {
            return unknown;
        }
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equals(value.name())) {
                return constant;
            }
        }
        return unknown;
    }

    /**
     * Builds a new app device, copying the identity, signal, version and function fields one by
     * one. The connection settings needAuth, mtu and macAddressStart are not copied here;
     * exChangePPDeviceModel restores them from the SDK's device configuration when converting
     * back.
     */
    public static ScaleDevice exChangeScaleDevice(PPDeviceModel model) {
        if (model == null) {
            return null;
        }
        ScaleDevice device = new ScaleDevice();
        device.deviceName = model.deviceName;
        device.deviceMac = model.deviceMac;
        device.devicePower = model.devicePower;
        device.sign = model.sign;
        device.rssi = model.rssi;
        device.serialNumber = model.serialNumber;
        device.modelNumber = model.modelNumber;
        device.firmwareVersion = model.firmwareVersion;
        device.hardwareVersion = model.hardwareVersion;
        device.softwareVersion = model.softwareVersion;
        device.deviceFuncType = model.deviceFuncType;
        device.advLength = model.advLength;
        // Each enum falls back to its type's unknown constant, so the app device never holds a
        // null type, even when the SDK's is null.
        device.deviceType = byName(IDODeviceType.class, model.deviceType, IDODeviceType.PPDeviceTypeUnknow);
        device.deviceCalcuteType = byName(IDODeviceCalcuteType.class, model.deviceCalcuteType, IDODeviceCalcuteType.PPDeviceCalcuteTypeUnknow);
        device.deviceAccuracyType = byName(IDODeviceAccuracyType.class, model.deviceAccuracyType, IDODeviceAccuracyType.PPDeviceAccuracyTypeUnknow);
        device.deviceProtocolType = byName(IDODeviceProtocolType.class, model.deviceProtocolType, IDODeviceProtocolType.PPDeviceProtocolTypeUnknow);
        return device;
    }

    public static PPDeviceModel exChangePPDeviceModel(ScaleDevice device) {
        if (device == null) {
            return null;
        }
        // Name and MAC go through the constructor, and the remaining fields are assigned after it,
        // so each assignment below overrides whatever the constructor set.
        PPDeviceModel model = new PPDeviceModel(device.deviceName, device.deviceMac);
        model.devicePower = device.devicePower;
        model.sign = device.sign;
        model.rssi = device.rssi;
        model.serialNumber = device.serialNumber;
        model.modelNumber = device.modelNumber;
        model.firmwareVersion = device.firmwareVersion;
        model.hardwareVersion = device.hardwareVersion;
        model.softwareVersion = device.softwareVersion;
        model.deviceFuncType = device.deviceFuncType;
        model.advLength = device.advLength;
        model.deviceType = byName(BrileLorDefine.PPDeviceType.class, device.deviceType, BrileLorDefine.PPDeviceType.PPDeviceTypeUnknow);
        model.deviceCalcuteType = byName(BrileLorDefine.PPDeviceCalcuteType.class, device.deviceCalcuteType, BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeUnknow);
        model.deviceAccuracyType = byName(BrileLorDefine.PPDeviceAccuracyType.class, device.deviceAccuracyType, BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypeUnknow);
        model.deviceProtocolType = byName(BrileLorDefine.PPDeviceProtocolType.class, device.deviceProtocolType, BrileLorDefine.PPDeviceProtocolType.PPDeviceProtocolTypeUnknow);
        // The SDK's configuration for this device name supplies needAuth, mtu and macAddressStart,
        // which are not taken from the app device. If no configuration is found, they keep the
        // values the new model was built with.
        PPDeviceModel config = PPBluetoothKit.INSTANCE.deviceConfig(device.deviceName);
        if (config != null) {
            model.needAuth = config.needAuth;
            model.mtu = config.mtu;
            model.macAddressStart = config.macAddressStart;
        }
        return model;
    }

    /**
     * Copies the user field by field for the SDK. A null name becomes "", while the other fields
     * pass as they are.
     */
    public static PPUserModel exChangePPUserModel(ScaleUserModel user) {
        if (user == null) {
            return null;
        }
        PPUserModel model = new PPUserModel();
        model.userID = user.userID;
        model.memberID = user.memberID;
        model.userName = user.userName == null ? "" : user.userName;
        model.age = user.age;
        model.userHeight = user.userHeight;
        // Only PPUserGenderMale maps to male; any other value, null included, becomes female, so
        // the SDK model never gets a null sex.
        model.sex = user.sex == IDOUserGender.PPUserGenderMale ? PPUserGender.PPUserGenderMale : PPUserGender.PPUserGenderFemale;
        model.isPregnantMode = user.isPregnantMode;
        model.isAthleteMode = user.isAthleteMode;
        model.weightKg = user.weightKg;
        return model;
    }

    /**
     * This reverses exChangePPUserModel with the same male-or-else-female rule for sex. The name
     * is copied as it is, so a null name stays null here.
     */
    public static ScaleUserModel exChangeScaleUserModel(PPUserModel model) {
        if (model == null) {
            return null;
        }
        ScaleUserModel user = new ScaleUserModel();
        user.userID = model.userID;
        user.memberID = model.memberID;
        user.userName = model.userName;
        user.age = model.age;
        user.userHeight = model.userHeight;
        user.sex = model.sex == PPUserGender.PPUserGenderMale ? IDOUserGender.PPUserGenderMale : IDOUserGender.PPUserGenderFemale;
        user.isPregnantMode = model.isPregnantMode;
        user.isAthleteMode = model.isAthleteMode;
        user.weightKg = model.weightKg;
        return user;
    }

    /**
     * Converts an SDK weighing for the app, including the nested user and device through the
     * converters above, each of which gives null for a null part.
     */
    public static ScaleBodyBaseModel exChangeScaleBodyBaseModel(PPBodyBaseModel model) {
        if (model == null) {
            return null;
        }
        ScaleBodyBaseModel body = new ScaleBodyBaseModel();
        body.weight = model.weight;
        // Kilograms come from the SDK model's getter rather than a field, and
        // exChangePPBodyBaseModel does not copy them back.
        body.weightKg = model.getPpWeightKg();
        body.impedance = model.impedance;
        body.impedance100EnCode = model.ppImpedance100EnCode;
        // An SDK unit that is null, or has no same-named constant here, falls back to kilograms.
        body.unit = byName(IDOUnitType.class, model.unit, IDOUnitType.Unit_KG);
        body.heartRate = model.heartRate;
        body.isHeartRating = model.isHeartRating;
        body.isOverload = model.isOverload;
        body.isPlus = model.isPlus;
        body.z100KhzLeftArmEnCode = model.z100KhzLeftArmEnCode;
        body.z100KhzLeftLegEnCode = model.z100KhzLeftLegEnCode;
        body.z100KhzRightArmEnCode = model.z100KhzRightArmEnCode;
        body.z100KhzRightLegEnCode = model.z100KhzRightLegEnCode;
        body.z100KhzTrunkEnCode = model.z100KhzTrunkEnCode;
        body.z20KhzLeftArmEnCode = model.z20KhzLeftArmEnCode;
        body.z20KhzLeftLegEnCode = model.z20KhzLeftLegEnCode;
        body.z20KhzRightArmEnCode = model.z20KhzRightArmEnCode;
        body.z20KhzRightLegEnCode = model.z20KhzRightLegEnCode;
        body.z20KhzTrunkEnCode = model.z20KhzTrunkEnCode;
        body.scaleUserModel = exChangeScaleUserModel(model.userModel);
        // memberId is read from the SDK user directly, so it is null whenever the weighing has no
        // user.
        body.memberId = model.userModel == null ? null : model.userModel.memberID;
        body.deviceModel = exChangeScaleDevice(model.deviceModel);
        return body;
    }

    /**
     * Converts an app weighing back for the SDK as the inverse of exChangeScaleBodyBaseModel,
     * except that weightKg, dateStr and memberId are not carried. The member reaches the SDK
     * through the converted user model.
     */
    public static PPBodyBaseModel exChangePPBodyBaseModel(ScaleBodyBaseModel body) {
        if (body == null) {
            return null;
        }
        PPBodyBaseModel model = new PPBodyBaseModel();
        model.weight = body.weight;
        model.impedance = body.impedance;
        model.ppImpedance100EnCode = body.impedance100EnCode;
        model.unit = byName(PPUnitType.class, body.unit, PPUnitType.Unit_KG);
        model.heartRate = body.heartRate;
        model.isHeartRating = body.isHeartRating;
        model.isOverload = body.isOverload;
        model.isPlus = body.isPlus;
        model.z100KhzLeftArmEnCode = body.z100KhzLeftArmEnCode;
        model.z100KhzLeftLegEnCode = body.z100KhzLeftLegEnCode;
        model.z100KhzRightArmEnCode = body.z100KhzRightArmEnCode;
        model.z100KhzRightLegEnCode = body.z100KhzRightLegEnCode;
        model.z100KhzTrunkEnCode = body.z100KhzTrunkEnCode;
        model.z20KhzLeftArmEnCode = body.z20KhzLeftArmEnCode;
        model.z20KhzLeftLegEnCode = body.z20KhzLeftLegEnCode;
        model.z20KhzRightArmEnCode = body.z20KhzRightArmEnCode;
        model.z20KhzRightLegEnCode = body.z20KhzRightLegEnCode;
        model.z20KhzTrunkEnCode = body.z20KhzTrunkEnCode;
        model.userModel = exChangePPUserModel(body.scaleUserModel);
        // The device goes through exChangePPDeviceModel, so the SDK model takes its connection
        // settings from the device configuration rather than from the app's device.
        model.deviceModel = exChangePPDeviceModel(body.deviceModel);
        return model;
    }

    /** The result's fields named pp... go to the app's fields named scale... */
    public static ScaleBodyFatModel exChangePPBodyFatModelToScaleBodyFatModel(PPBodyFatModel fatModel) {
        if (fatModel == null) {
            return null;
        }
        // The base weighing is converted first and passed to the constructor, and copyProperties
        // then fills the body figures. A null ppBodyBaseModel reaches the constructor as null.
        ScaleBodyFatModel model = new ScaleBodyFatModel(exChangeScaleBodyBaseModel(fatModel.ppBodyBaseModel));
        // The copy runs after construction, so any same-named field it sets replaces what the
        // constructor put there.
        EntityCopyUtils.copyProperties(fatModel, model, "pp", "scale");
        return model;
    }

    public static ScaleBodyDetailModel exChangeScaleBodyDetailModel(PPBodyDetailModel detailModel) {
        if (detailModel == null) {
            return null;
        }
        ScaleBodyDetailModel model = new ScaleBodyDetailModel();
        // Uses the same prefix-renaming copy as the body-fat result, into a fresh detail model.
        EntityCopyUtils.copyProperties(detailModel, model, "pp", "scale");
        return model;
    }
}
