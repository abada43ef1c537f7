/*
 * Starts OTA updates over BLE. Each start method reclaims the BLE manager callback, refuses to
 * start while a module is running or Bluetooth is off, clears caches, and records the target. It
 * then creates a module, makes this shell the module's callback, and passes it the push info.
 * currentModule holds the running module and also drives getOTAStage. getInstance shares one
 * lazily created instance, although the public constructor allows others.
 */
package com.lordanix.sifliotasdk.shell;

import com.lordanix.siflicore.error.SFError;
import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.shell.SFBleShell;
import com.lordanix.sifliotasdk.modules.nand.NandModule;
import com.lordanix.sifliotasdk.modules.nand.model.NandPushInfo;
import com.lordanix.sifliotasdk.modules.nor.NorModule;
import com.lordanix.sifliotasdk.modules.norv1.model.NorV1PushInfo;
import com.lordanix.sifliotasdk.modules.norv2.model.NorV2PushInfo;

public class SFOTAShell extends SFBleShell {
    private static final String TAG = "SFOTAShell";

    private static SFOTAShell mInstance;

    public static SFOTAShell getInstance() {
        if (mInstance == null) {
            mInstance = new SFOTAShell();
        }
        return mInstance;
    }
    public SFOTAShell() {
        super();

        setCateID((byte)0x01);
    }

    /**
     * Maps the NAND module's main status to a stage: status 3 gives 0 and status 4 gives 1. A NOR
     * module gives 1; any other status or no module gives -1.
     */
    public int getOTAStage(){
        if(this.currentModule==null){
            return  -1;
        }
        // The exact class is compared, so a subclass of NandModule also yields -1.
        if(this.currentModule.getClass()== NandModule.class){
            int res = ((NandModule) this.currentModule).getMainStatus();
            if(res==3){
                return 0;
            }else if(res==4){
                return 1;
            }
        }else if(this.currentModule.getClass()== NorModule.class){
            // A NOR push has only the image stage.
            return 1;
        }
        return -1;
    }

    /**
     * 启动Nand升级
     *
     */
    public void startOTANand(String target, NandPushInfo pushInfo) {
        SFLog.i(TAG, "startOTANand.version=%s", "2.0.2");

        // This runs before the busy check, so the BLE manager callback is reclaimed even when the
        // start is then refused.
        resetBLEManagerCallbackToSelf();

        // A running module blocks the new start. The refusal is only logged, and callback is not
        // notified.
        if (isBusy()) {
            SFLog.e(TAG, "Manager正忙: (%s) is Working !!!", this.currentModule.getName());
            return;
        }

        boolean enable = isBleEnable();
        // When Bluetooth is off, error 10 goes to callback if one is set. Nothing is cleared or
        // replaced.
        if (!enable) {
            SFError sfError = new SFError(10, "蓝牙不可用");
            if (this.callback != null) {
                this.callback.bleShellComplete(false, sfError);
            }
            return;
        }

        // Cached state from an earlier run is cleared before the new target and module are
        // installed.
        clearCaches();

        this.targetMac = target;
        NandModule module = new NandModule();
        module.setCallback(this);
        // currentModule is assigned before the start call, so getOTAStage and the busy check
        // already see the new module while it runs.
        this.currentModule = module;
        module.startOTANand(pushInfo);
    }

    public void startOTANorV1(String target, NorV1PushInfo pushInfo) {
        SFLog.i(TAG, "startOTANorV1.version=%s", "2.0.2");

        resetBLEManagerCallbackToSelf();

        if (isBusy()) {
            SFLog.e(TAG, "Manager正忙: (%s) is Working !!!", this.currentModule.getName());
            return;
        }

        boolean enable = isBleEnable();
        if (!enable) {
            SFError sfError = new SFError(10, "蓝牙不可用");
            if (this.callback != null) {
                this.callback.bleShellComplete(false, sfError);
            }
            return;
        }

        clearCaches();

        this.targetMac = target;
        // NOR v1 and v2 both use NorModule, and only the start method called on it differs.
        NorModule module = new NorModule();
        module.setCallback(this);
        this.currentModule = module;
        module.startOTANorV1(pushInfo);
    }

    public void startOTANorV2(String target, NorV2PushInfo pushInfo) {
        SFLog.i(TAG, "startOTANorV2.version=%s", "2.0.2");

        resetBLEManagerCallbackToSelf();

        if (isBusy()) {
            SFLog.e(TAG, "Manager正忙: (%s) is Working !!!", this.currentModule.getName());
            return;
        }

        boolean enable = isBleEnable();
        if (!enable) {
            SFError sfError = new SFError(10, "蓝牙不可用");
            if (this.callback != null) {
                this.callback.bleShellComplete(false, sfError);
            }
            return;
        }

        clearCaches();

        this.targetMac = target;
        // This is the same setup as startOTANorV1, but the module is started with NorV2PushInfo.
        NorModule module = new NorModule();
        module.setCallback(this);
        this.currentModule = module;
        module.startOTANorV2(pushInfo);
    }
}
