/*
 * Runs a NAND OTA push as a state machine over mainStatus. startOTANand builds the resource and
 * image tasks and asks for a reconnect. The handshake event then starts the resource task. When
 * that task succeeds, the image task runs if image files exist. BLE notifications and write-done
 * events are routed by the current status to the active task. They run on a private HandlerThread,
 * so the task work is serialised off the caller's thread. Outgoing bytes and progress go back out
 * through the module callback.
 */
package com.lordanix.sifliotasdk.modules.nand;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.lordanix.siflicore.error.SFError;
import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.module.SFModuleBase;
import com.lordanix.siflicore.module.SFModuleCallback;
import com.lordanix.siflicore.task.SFTaskBase;
import com.lordanix.siflicore.task.SFTaskCallback;
import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.modules.nand.model.NandPushInfo;
import com.lordanix.sifliotasdk.modules.nand.packet.SFOtaNandResponseFactory;
import com.lordanix.sifliotasdk.modules.nand.task.ISFOtaNandTaskCallback;
import com.lordanix.sifliotasdk.modules.nand.task.SFOtaNandImageFileTask;
import com.lordanix.sifliotasdk.modules.nand.task.SFOtaNandResFileTask;
import com.lordanix.sifliotasdk.packet.SFOtaResponseResult;

public class NandModule extends SFModuleBase implements SFTaskCallback
        , ISFOtaNandTaskCallback {

    private static final String TAG = "NandModule";
    // 0 = none, 2 = connecting, 3 = resource, 4 = image, 5 = complete
    private int mainStatus;
    private NandPushInfo pushInfo;
    private SFOtaNandResFileTask resFileTask;
    private SFOtaNandImageFileTask imageFileTask;

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    public NandModule() {
        super(NandModule.TAG);
        setMainStatus(0);
    }

    private void completeSuccess() {
        setMainStatus(5);
        if (this.callback != null) {
            this.callback.sfModuleCompletion(this, true, null);
        }
    }

    private void completeWithError(SFError error) {
        if (this.callback != null) {
            this.callback.sfModuleCompletion(this, false, error);
        }
    }

    //断线重连并完成握手后
    private void resume() {
        // resFileTask is only set by startOTANand, so a handshake that arrives before a push has
        // started does nothing here.
        if (this.resFileTask != null) {
            boolean shakeFinished = this.callback.sfModuleIsHandShake();
            if (shakeFinished) {
                setMainStatus(3);
                // Each time the handshake completes, the resource task is initialised again on the
                // background thread.
                mBackgroundHandler.post(() -> {
                    resFileTask.otaNandResFileInit();
                });
            } else {
                // The handshake is not done yet, so the module stays in the connecting state and
                // asks again. onBleHandShake will call resume once more.
                setMainStatus(2);
                this.callback.sfModuleReconnectRequest(this);
            }
        }
    }

    private void setMainStatus(int mainStatus) {
        this.mainStatus = mainStatus;
        SFLog.i(TAG, "NandModule status =" + mainStatus);
    }

    /**
     * Returns early if the thread already exists, so repeated calls reuse the same handler.
     */
    private void startBackgroundThread() {
        if (mBackgroundThread != null && mBackgroundHandler != null) {
            return;
        }
        Log.v(TAG, "startBackgroundThread");
        mBackgroundThread = new HandlerThread("NandModuleBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        Log.v(TAG, "stopBackgroundThread");
        try {
            if (mBackgroundHandler != null) {
                // Passing null drops every pending posted runnable. Queued task work therefore
                // does not run after clear.
                mBackgroundHandler.removeCallbacksAndMessages(null);
                mBackgroundHandler = null;
            }
            if (mBackgroundThread != null) {
                mBackgroundThread.quitSafely();
                mBackgroundThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SFLog.e(TAG, e.toString());
        }
    }

    @Override
    public void bleTaskOnProcess(SFTaskBase task, long completeBytes, long totalBytes) {
        if (this.callback != null) {
            this.callback.sfModuleFileProgress(this, completeBytes, totalBytes);
        }
    }

    @Override
    public void bleTaskOnTaskCompete(SFTaskBase task, boolean isSuccess, SFError error) {
        String errString = error == null ? "" : error.toString();
        SFLog.i(TAG, "bleTaskOnTaskCompete success=%s,error=%s", isSuccess, errString);
        if (isSuccess) {
            if (task.getClass() == SFOtaNandResFileTask.class) {
                if (pushInfo.hasImageFile()) {
                    // The status must change to 4 before the image request is sent, so that its
                    // responses and write-done events are routed to imageFileTask. Unlike other
                    // task calls, this one runs directly rather than being posted to
                    // mBackgroundHandler.
                    setMainStatus(4);
                    imageFileTask.stepImageInitRequest();
                } else {
                    completeSuccess();
                }
            } else if (task.getClass() == SFOtaNandImageFileTask.class) {
                completeSuccess();
            }
        } else {
            completeWithError(error);
        }
    }

    @Override
    public void clear() {
        this.pushInfo = null;

        if (resFileTask != null) {
            resFileTask.clear();
            resFileTask.stopTimer();
        }
        if (imageFileTask != null) {
            imageFileTask.clear();
            imageFileTask.stopTimer();
        }
        setMainStatus(0);
        this.stopBackgroundThread();
    }

    @Override
    public SFTaskBase getCurrentTask() {
        return null;
    }

    public int getMainStatus() {
        return mainStatus;
    }

    @Override
    public void onBleDisconnected(SFError error) {
        SFLog.i(TAG, "onBleDisconnected");
        SFError retError = new SFError(2, "蓝牙断开");
        this.callback.sfModuleCompletion(this, false, retError);
    }

    @Override
    public void onBleFailedToConnect(SFError error) {
        SFLog.i(TAG, "⚠️蓝牙Event:连接失败");
        SFError retError = new SFError(3, "蓝牙连接失败");
        this.callback.sfModuleCompletion(this, false, retError);
    }

    @Override
    public void onBleHandShake() {
        if (mainStatus == 2) {
            this.resume();
        } else {
            SFLog.i(TAG, "⚠️收到连接成功的蓝牙事件,当前Module状态为" + mainStatus);
        }
    }

    @Override
    public void onBleSearchTimeout() {
        // A search timeout only counts as a failure while connecting. In any other status it is
        // only logged.
        if (mainStatus == 2) {
            SFError retError = new SFError(8, "搜索目标外设超时");
            this.callback.sfModuleCompletion(this, false, retError);
        } else {
            SFLog.e(TAG, "[异常]SFPushFileModule处于状态" + mainStatus + ",收到了搜索超时消息");
        }
    }

    @Override
    public void onBleWriteDone() {
        super.onBleWriteDone();
        SFLog.i(TAG, "onBleWriteDone");
        if (mainStatus == 3) {
            mBackgroundHandler.post(() -> {
                resFileTask.onBleWriteDone();
            });
        } else if (mainStatus == 4) {
            mBackgroundHandler.post(() -> {
                imageFileTask.onBleWriteDone();
            });
        }
    }

    @Override
    public void onNotifyData(byte[] data) {
        SFLog.i(TAG, "onNotifyData =%d %s", data.length, ByteUtil.hexSummary(data));
        // A response that fails to parse ends the module with the parse error, whatever the
        // status.
        SFOtaResponseResult rspResult = SFOtaNandResponseFactory.parseData(data);

        if (rspResult.isSuccess()) {
            // Responses only reach a task while in status 3 or 4. At any other time they are
            // logged and dropped.
            if (mainStatus == 3) {
                SFLog.i(TAG, "data will handle by resFileTask");
                mBackgroundHandler.post(() -> {
                    resFileTask.handleRspPacket(rspResult.getResponse());
                });
            } else if (mainStatus == 4) {
                SFLog.i(TAG, "data will handle by imageFileTask");
                mBackgroundHandler.post(() -> {
                    imageFileTask.handleRspPacket(rspResult.getResponse());
                });
            } else {
                SFLog.w(TAG, "⚠️received response data,main status is neither NandModuleStatus.RESOURCE nor NandModuleStatus.IMAGE");
            }
        } else {
            completeWithError(rspResult.getError());
        }
    }

    @Override
    public void sendFileTask(SFTaskBase task, byte[] data) {
        if (this.callback != null) {
            this.callback.sfModuleSendDataRequest(this, data);
        }
    }

    public void startOTANand(NandPushInfo pushInfo) {
        SFLog.i(TAG, "startOTANand");
        if (mainStatus != 0) {
            completeWithError(new SFError(100, "startOTANand,but mainStatus is not NandModuleStatus.NONE"));
            return;
        }
        // Must run before the tasks are built, because each task is given mBackgroundHandler.
        startBackgroundThread();

        this.pushInfo = pushInfo;

        this.resFileTask = new SFOtaNandResFileTask(this.pushInfo, this, mBackgroundHandler);
        this.resFileTask.setCallback(this);

        this.imageFileTask = new SFOtaNandImageFileTask(this.pushInfo, this, mBackgroundHandler);
        this.imageFileTask.setCallback(this);


        int fileCount = pushInfo.getResFileCount();
        long totalFileLength = pushInfo.getResTotalBytes();
        // Resource slices are built here, once, before any transfer starts, so the resource task
        // can read them from each NandResFile.
        this.pushInfo.makeResSlice();

        int fileVersion = 0;
        SFLog.i(TAG, "startOTANand-FileInitStart:fileCount=%d,totalFileLength=%d,version=%d", fileCount, totalFileLength, fileVersion);

        //直接进行握手连接
        setMainStatus(2);
        if (this.callback != null) {
            this.callback.sfModuleReconnectRequest(this);
        }
    }
}
