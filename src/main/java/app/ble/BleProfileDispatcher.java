/*
 * Routes a discovered GATT profile to a delegate by matching service and characteristic UUID
 * strings, so the delegate learns which characteristics to use for notify, write, log reads,
 * battery and device info. Each static method walks every service once. The 0000fff0 service is
 * checked characteristic by characteristic, the standard Battery Service (0000180f) is searched
 * for Battery Level (2a19), and the Device Information service (0000180a) is passed on whole.
 * While the shared OTAManager singleton reports isOTA, some of these callbacks are held back. A
 * null delegate turns every callback into a no-op.
 */
package app.ble;

import com.dornenex.bluetooth.library.model.BleGattCharacter;
import com.dornenex.bluetooth.library.model.BleGattProfile;
import com.dornenex.bluetooth.library.model.BleGattService;
import com.dornenex.ppbase.util.Logger;
import com.norveto.brilelor.business.ota.OTAManager;
import com.norveto.brilelor.business.torre.TorreDelegate;
import com.norveto.brilelor.business.v4.V4Delegate;
import com.norveto.brilelor.device.BleGattProfileFliterInterface;

public abstract class BleProfileDispatcher {

    /**
     * 处理通用协议结果
     *
     * @param delegate 数据查看器
     * @param profile  协议结果
     */
    public static void dispatchTorreProfile(BleGattProfile profile, TorreDelegate delegate) {
        // Set as soon as a 0000fff0 service is seen, even if none of its characteristics match, so
        // only a profile with no such service leads to discoverServiceFail.
        boolean b = false;
        for (BleGattService service : profile.getServices()) {
            if (service.getUUID().toString().startsWith("0000fff0")) {
                b = true;
                for (BleGattCharacter character : service.getCharacters()) {

                    // These are independent ifs, so each characteristic is tested against every
                    // prefix, and each match fires its own callback in characteristic order.
                    if (character.getUuid().toString().startsWith("0000fff1") && delegate != null) {
                        delegate.targetF1(service.getUUID(), character.getUuid(), character.getProperty());
                    }
                    if (character.getUuid().toString().startsWith("0000fff2") && delegate != null) {
                        delegate.targetF2(service.getUUID(), character.getUuid(), character.getProperty());
                    }
                    if (character.getUuid().toString().startsWith("0000fff3") && delegate != null) {
                        delegate.targetF3(service.getUUID(), character.getUuid(), character.getProperty());
                    }
                }

            } else if (service.getUUID().toString().startsWith("0000180f")) {
                // During an OTA only the battery read is withheld; the fff0 and device-info
                // callbacks still fire.
                if (!OTAManager.getInstance().isOTA()) {
                    for (BleGattCharacter character : service.getCharacters()) {
                        // Uses contains rather than startsWith because the 2a19 part comes after
                        // the leading zeros, as in 00002a19-..., so a prefix test on it would
                        // never match.
                        if (character.getUuid().toString().contains("2a19") && delegate != null) {
                            delegate.batteryRead(service.getUUID(), character.getUuid());
                        }
                    }
                }
            } else if (service.getUUID().toString().startsWith("0000180a")) {
                if (delegate != null) {
                    delegate.targetDeviceInfo(service.getUUID(), service.getCharacters());
                }
            }
        }

        // Runs after the loop, so any targets already found are delivered before this; an empty
        // service list also ends up here.
        if (!b) {
            if (delegate != null) {
                delegate.discoverServiceFail();
            }
        }
    }

    /**
     * Same walk as dispatchTorreProfile, but fff4 maps to notify, fff1 to write and fff2 to log
     * reads, the OTA flag is not consulted, and a missing fff0 service is not reported.
     */
    public static void dispatchV4Profile(BleGattProfile profile, V4Delegate delegate) {

        Logger.d(String.format("profile----------------------:\n%s", profile));
        for (BleGattService service : profile.getServices()) {
            if (service.getUUID().toString().startsWith("0000fff0")) {
                for (BleGattCharacter character : service.getCharacters()) {

                    if (character.getUuid().toString().startsWith("0000fff4") && delegate != null) {
                        delegate.targetNotify(service.getUUID(), character.getUuid());
                    }
                    if (character.getUuid().toString().startsWith("0000fff1") && delegate != null) {
                        delegate.targetWrite(service.getUUID(), character.getUuid());
                    }
                    if (character.getUuid().toString().startsWith("0000fff2") && delegate != null) {
                        delegate.targetReadLog(service.getUUID(), character.getUuid());
                    }
                }

            } else if (service.getUUID().toString().startsWith("0000180f")) {
                for (BleGattCharacter character : service.getCharacters()) {
                    if (character.getUuid().toString().contains("2a19") && delegate != null) {
                        delegate.batteryRead(service.getUUID(), character.getUuid());
                    }
                }
            } else if (service.getUUID().toString().startsWith("0000180a")) {
                if (delegate != null) {
                    delegate.readDeviceInfo(service.getUUID(), service.getCharacters());
                }
            }
        }
    }

    /**
     * 处理通用协议协议结果
     *
     * @param delegate 数据查看器
     * @param profile  协议结果
     */
    public static void dispatchFilteredProfile(BleGattProfile profile, BleGattProfileFliterInterface delegate) {
        // Returns without any callback when no profile is given.
        if (profile == null) {

            return;
        }

        Logger.d(String.format("profile----------------------:\n%s", profile));
        for (BleGattService service : profile.getServices()) {
            if (service.getUUID().toString().startsWith("0000fff0")) {
                // During an OTA both the vendor and battery services are skipped, so device info
                // is the only callback left.
                if (OTAManager.getInstance().isOTA())
                    continue;
                for (BleGattCharacter character : service.getCharacters()) {

                    // There is no fff2 mapping here, so only notify and write targets are
                    // reported.
                    if (character.getUuid().toString().startsWith("0000fff4") && delegate != null) {
                        delegate.targetNotify(service.getUUID(), character.getUuid());
                    }
                    if (character.getUuid().toString().startsWith("0000fff1") && delegate != null) {
                        delegate.targetWrite(service.getUUID(), character.getUuid());
                    }
                }

            } else if (service.getUUID().toString().startsWith("0000180f")) {
                if (OTAManager.getInstance().isOTA())
                    continue;
                for (BleGattCharacter character : service.getCharacters()) {
                    if (character.getUuid().toString().contains("2a19") && delegate != null) {
                        delegate.batteryRead(service.getUUID(), character.getUuid());
                    }
                }
            } else if (service.getUUID().toString().startsWith("0000180a")) {
                if (delegate != null) {
                    delegate.targetDeviceInfo(service.getUUID(), service.getCharacters());
                }
            }
        }
    }

}
