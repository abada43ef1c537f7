/*
 * Picks the calculation secret for a measurement from the calculation type of the device that
 * produced it, and reads each secret from the delegate registered in Config. It returns an empty
 * string when no delegate is set, when the measurement has no device model, or when the type is
 * PPDeviceCalcuteTypeDirect.
 */
package com.vallelia.fatscale.proxy;

import android.util.Log;

import com.vallelia.fatscale.config.Config;
import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.BrileLorDefine;

public class SecretManager {

    /**
     * mPPBodyBaseModel must be non-null, since its device model is read without a check.
     */
    public static String getSecret(PPBodyBaseModel mPPBodyBaseModel) {
        String modelString = "";

        if (Config.getDelegate() == null) {
            Log.e("LFSecretManager", "请先配置SecretManager.secret");
            return "";
        }

        PPDeviceModel mPPDeviceModel = mPPBodyBaseModel.getDeviceModel();
        if(mPPDeviceModel == null) {
            Log.e("LFSecretManager", "not found calculate type alg");
            return "";
        }

        BrileLorDefine.PPDeviceCalcuteType mPPDeviceCalcuteType = mPPDeviceModel.getDeviceCalcuteType();

        switch (mPPDeviceCalcuteType) {
            case PPDeviceCalcuteTypeDirect:
                modelString = "";
                break;
            case PPDeviceCalcuteTypeAlternate4_0:
                modelString = Config.getDelegate().getLFSecretByTwoLegs140();
                break;
            case PPDeviceCalcuteTypeAlternate4_1:
                modelString = Config.getDelegate().getLFSecretByTwoLegs240();
                break;
            case PPDeviceCalcuteTypeAlternate8_0:
            case PPDeviceCalcuteTypeAlternate8_1:
            case PPDeviceCalcuteTypeAlternate8_2:
            case PPDeviceCalcuteTypeAlternate8_3:
            case PPDeviceCalcuteTypeAlternate8_4:
            case PPDeviceCalcuteTypeAlternate8_5:
                modelString = Config.getDelegate().getLFSecretByBody270();
                break;
            case PPDeviceCalcuteTypeAlternate8:
                // Alternate8 splits on the right-arm impedance codes. For example, a 20 kHz code
                // of 500 with a 100 kHz code of 0 picks the two-arms secret, while any positive
                // 100 kHz code picks the 270_172 secret.
                if(mPPBodyBaseModel.getZ20KhzRightArmEnCode() > 0 && mPPBodyBaseModel.getZ100KhzRightArmEnCode() <= 0){
                    modelString = Config.getDelegate().getLFSecretTwoArms140();
                } else {
                    modelString = Config.getDelegate().getLFSecretByBody270_172();
                }
                break;
            // Every calculation type not listed above falls back to the two-legs 140_505 secret.
            default:
                modelString = Config.getDelegate().getLFSecretByTwoLegs140_505();
                break;
        }
        return modelString;
    }

}
