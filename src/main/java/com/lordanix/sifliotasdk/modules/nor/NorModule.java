/*
 * Drives a NOR-flash image push over BLE for protocol version 1 or 2. A start call records the
 * version, starts a background HandlerThread, builds the matching image task and asks the host
 * callback to reconnect. BLE events from the host then move mainStatus through the connecting,
 * image-transfer and reboot-wait states, and most image-task steps are posted to the background
 * handler so they run on one thread. Notify data is parsed by the version's response factory and
 * handed to the task. Task results go out through the module callback, and clear() tears
 * everything down.
 */
package com.lordanix.sifliotasdk.modules.nor;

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
import com.lordanix.sifliotasdk.modules.norv1.model.NorV1PushInfo;
import com.lordanix.sifliotasdk.modules.norv1.packet.OTANorV1ResponseFactory;
import com.lordanix.sifliotasdk.modules.norv1.task.OTANorV1ImageFileTask;
import com.lordanix.sifliotasdk.modules.norv2.model.NorV2PushInfo;
import com.lordanix.sifliotasdk.modules.norv2.packet.OTANorV2ResponseFactory;
import com.lordanix.sifliotasdk.modules.norv2.task.SFOtaNorV2ImageFileTask;
import com.lordanix.sifliotasdk.packet.SFOtaResponseResult;

public class NorModule extends SFModuleBase implements SFTaskCallback, IOTANorTaskCallback {

    /**
     * Created by each start call; null before the first start and after clear().
     */
    private IOTANorImageTask imageFileTask;
    private INorPushInfo pushInfo;
    /**
     * Chooses the response factory that onNotifyData uses: 1 or 2 after a start and 0 after
     * clear(); any other value fails the push.
     */
    private int norVersion;
    private static final String TAG = "NorModule";

    /**
     * Created lazily by startBackgroundThread and nulled by stopBackgroundThread; image-task work
     * triggered by BLE events and notifications is posted here.
     */
    private Handler mBackgroundHandler ;
    private HandlerThread mBackgroundThread ;
    //region ⭐️ 辅助方法
    private void startBackgroundThread() {
        // Rebuilds the thread if either half was released, so a push started after clear() gets a
        // fresh looper.
        if (mBackgroundThread == null || mBackgroundHandler == null) {
            Log.v(TAG, "startBackgroundThread");
            mBackgroundThread = new HandlerThread("NorModuleBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
    }

    private void stopBackgroundThread() {
        Log.v(TAG, "stopBackgroundThread");

        try {
            if (mBackgroundHandler != null) {
                // Drops pending runnables first so queued task steps cannot run against a task
                // that clear() is discarding.
                mBackgroundHandler.removeCallbacksAndMessages(null);
                mBackgroundHandler = null;
            }
            if (mBackgroundThread != null) {
                // quitSafely lets messages that are already due finish before the looper exits.
                mBackgroundThread.quitSafely();
                mBackgroundThread = null;
            }
        } catch (Exception error) {
            error.printStackTrace();
            SFLog.e(TAG,error.toString());
        }

    }
    //endregion

    private int mainStatus;


    public NorModule() {
        super(TAG);
    }

    //region 被派发蓝牙消息 SFModuleBase
    public void onBleHandShake(){
        if(mainStatus == NorModuleStatus.INIT_CONNECTING){
            this.resume();
        }else if(mainStatus == NorModuleStatus.IMAGE_CONNECTING){
            setMainStatus(NorModuleStatus.DFU_IMAGE);
            if(imageFileTask != null) {
                imageFileTask.stepImageStartRequest();
            }
        }else{
            SFLog.i(TAG,"⚠️收到连接成功的蓝牙事件,当前Module状态为"+mainStatus);
        }

    }
    public void onBleFailedToConnect(SFError error){
        SFLog.i(TAG,"⚠️蓝牙Event:连接失败");
        // The incoming error is not forwarded; a new module error takes its place in every state.
        SFError err = new SFError(3,"蓝牙连接失败");
        callback.sfModuleCompletion(this,false,err);
    }
    public void onBleDisconnected(SFError error){
        SFLog.i(TAG,"onBleDisconnected");
        // A disconnect is expected while waiting for the reboot, so instead of failing the module
        // requests a reconnect and marks IMAGE_CONNECTING, and the next handshake continues with
        // the image start request.
        if(mainStatus == NorModuleStatus.WAITING_DEV_REBOOT){
            SFLog.w(TAG,"mainStatus == NorV2ModuleStatus.WAITING_DEV_REBOOT,connect device again...");
            setMainStatus(NorModuleStatus.IMAGE_CONNECTING);
            callback.sfModuleReconnectRequest(this);
            return;
        }
        SFError err = new SFError(2,"蓝牙断开");
        callback.sfModuleCompletion(this,false,err);
    }
    public void onBleSearchTimeout(){
        // A search timeout only fails the push while a connection is being sought; in any other
        // state it is logged and ignored.
        if(mainStatus == NorModuleStatus.INIT_CONNECTING || mainStatus == NorModuleStatus.IMAGE_CONNECTING){
            SFError error = new SFError(8, "搜索目标外设超时");
            callback.sfModuleCompletion(this,false,error);
        }else{
            SFLog.e(TAG,"[异常]SFPushFileModule处于状态"+mainStatus+",收到了搜索超时消息");
        }

    }

    @Override
    public void onBleWriteDone() {
        super.onBleWriteDone();
        SFLog.i(TAG,"onBleWriteDone");
        // Write completions matter only during image transfer, where the task uses them to pace
        // its next packet.
        if(mainStatus == NorModuleStatus.DFU_IMAGE){

            mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    IOTANorImageTask task = NorModule.this.imageFileTask;
                    if (task != null) {
                        task.onBleWriteDone();
                    }
                }
            });

        }
    }
    //endregion

    //region ⭐️ 辅助方法
    private void setMainStatus(int status){
        mainStatus = status;
        SFLog.i(TAG,"NorModule status ="+status);
    }

    /**
     * Reached from a handshake in INIT_CONNECTING; with no task there is nothing to resume.
     */
    private void resume(){
        if(imageFileTask == null)
            return;

        // If the link has already handshaken, the init request is queued on the background thread.
        // Otherwise the status stays INIT_CONNECTING and another reconnect is requested, so the
        // next handshake comes back here.
        if(callback.sfModuleIsHandShake()){
            //说明数据链路准备就绪,发送任务状态更新事件
            setMainStatus(NorModuleStatus.DFU_IMAGE);


            mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    IOTANorImageTask task = imageFileTask;
                    if (task != null) {
                        task.stepImageInitRequest();
                    }
                }
            });

        }else{
            //数据链路没有开始，这个时候产生没有handshake，就是CTRL链路断开，没有Image链路
            setMainStatus(NorModuleStatus.INIT_CONNECTING);
            callback.sfModuleReconnectRequest(this);
        }
    }

    /**
     * Records the new status before the callback is told of success.
     */
    private void completeSuccess(){
        setMainStatus(5);
        if(callback != null) {
            callback.sfModuleCompletion(this,true,null);
        }
    }
    /**
     * Unlike completeSuccess, this leaves mainStatus unchanged; only clear() resets it.
     */
    private void completeWithError(SFError error){
        if(callback != null) {
            callback.sfModuleCompletion(this,false,error);
        }
    }
    //endregion

    //region ⭐️ 由外部开始文件推送
    /**
     * 根据所需要推送的文件，构建对应的任务
     * @param info 所需要文件信息
     */
    public void startOTANorV1(NorV1PushInfo info){
        SFLog.i(TAG,"startOTANorV1");
        // A push is refused unless the module is idle. The error goes through the callback, not an
        // exception, and the push already running is left alone.
        if (mainStatus != NorModuleStatus.NONE) {
            SFError error = new SFError(100,"startOTANorV1,but mainStatus is not NorModuleStatus.NONE");
            completeWithError(error);
            return;
        }
        this.norVersion = 1;

        // Must run before the task is built, because the task receives mBackgroundHandler, which
        // is null before the first start.
        this.startBackgroundThread();

        this.pushInfo = info;
        this.imageFileTask = new OTANorV1ImageFileTask(info,this,mBackgroundHandler);
        this.imageFileTask.setCallback(this);

        int count = this.pushInfo.getImageFileCount();
        long totalSize = this.pushInfo.getImageTotalBytes();
        SFLog.i(TAG,"startOTANorV1:fileCount=%d,totalFileLength=%d",count,totalSize);
        //开始任务连接蓝牙设备，连接成功后在回调中继续任务，执行handshake
        this.setMainStatus(NorModuleStatus.INIT_CONNECTING);
        // The module stays in INIT_CONNECTING until the host connects and onBleHandShake calls
        // resume; with no callback the push never starts.
        if(callback != null){
            callback.sfModuleReconnectRequest(this);
        }
    }
    /**
     * Mirrors startOTANorV1 except for the task type and the version that selects the response
     * parser.
     */
    public void startOTANorV2(NorV2PushInfo info){
        SFLog.i(TAG,"startOTANorV2");
        if (mainStatus != NorModuleStatus.NONE) {
            SFError error = new SFError(100,"startOTANorV2,but mainStatus is not NorModuleStatus.NONE");
            completeWithError(error);
            return;
        }
        this.norVersion = 2;
        this.startBackgroundThread();

        this.pushInfo = info;
        this.imageFileTask = new SFOtaNorV2ImageFileTask(info,this,mBackgroundHandler);
        this.imageFileTask.setCallback(this);

        int count = this.pushInfo.getImageFileCount();
        long totalSize = this.pushInfo.getImageTotalBytes();

        SFLog.i(TAG,"startOTANorV2:fileCount=%d,totalFileLength=%d",count,totalSize);

        //开始任务连接蓝牙设备，连接成功后在回调中继续任务，执行handshake
        this.setMainStatus(NorModuleStatus.INIT_CONNECTING);
        if(callback != null){
            callback.sfModuleReconnectRequest(this);
        }
    }
    //endregion

    //region IOTANorImageTaskCallback

    public void waitingDeviceReboot(){
        // Called by the image task; the next disconnect is then treated as the expected reboot
        // rather than a failure.
        SFLog.i(TAG,"waitingDeviceReboot");
        this.setMainStatus(NorModuleStatus.WAITING_DEV_REBOOT);
    }

    @Override
    public void clear() {
        pushInfo = null;
        norVersion = 0;
        // The task is cleared and its timer stopped before the background thread is stopped, then
        // mainStatus is set to 0.
        if(imageFileTask != null){
            imageFileTask.clear();
            imageFileTask.stopTimer();
            imageFileTask = null;
        }
        setMainStatus(0);
        stopBackgroundThread();
    }
    //endregion

    //region SFTask 回调
    @Override
    public void sendFileTask(SFTaskBase task, byte[] data) {
        // Packets from the task go to the host unchanged for writing, and are dropped if there is
        // no callback.
        if(callback != null) {
            callback.sfModuleSendDataRequest(this, data);
        }
    }

    @Override
    public void bleTaskOnProcess(SFTaskBase task, long progress, long total) {
        if(callback != null) {
            callback.sfModuleFileProgress(this, progress, total);
        }
    }

    @Override
    public void bleTaskOnTaskCompete(SFTaskBase task, boolean success, SFError error) {
        String msg = error == null ? "" : error.toString();
        SFLog.i(TAG,"bleTaskOnTaskCompete success=%s,error=%s",success,msg);

        if(success) {
            // Only the image tasks end the push; success reported by any other task type is
            // ignored.
            if (task.getClass() == SFOtaNorV2ImageFileTask.class || task.getClass() == OTANorV1ImageFileTask.class) {
                //镜像推送成功，则进入completing数据
                completeSuccess();
            }
        }else{
            completeWithError(error);
        }
    }
    //endregion

    //region 远场数据
    @Override
    public void onNotifyData(byte[] data) {
        SFLog.i(TAG, "onNotifyData =%d %s", data.length, ByteUtil.hexSummary(data));
        SFOtaResponseResult rspResult = null;
        // The version is the one set by the last start call, so notifications that arrive after
        // clear() take the error branch.
        if(this.norVersion == 1){
            rspResult = OTANorV1ResponseFactory.parseData(data);
        }else if(this.norVersion == 2){
            rspResult = OTANorV2ResponseFactory.parseData(data);
        }else{
            SFLog.e(TAG,"nor version is neither 1 nor 2.ver=%d",this.norVersion);
            completeWithError(new SFError(100, "nor version is neither 1 nor 2. ver="+this.norVersion));
            return;
        }

        // A good response is forwarded only in DFU_IMAGE and dropped in any other state, while a
        // failed parse fails the push in every state.
        if (rspResult.isSuccess()) {
            if (this.mainStatus == NorModuleStatus.DFU_IMAGE) {
                // Copied into a final local so the anonymous Runnable can capture it.
                final SFOtaResponseResult finalRspResult = rspResult;
                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IOTANorImageTask task = NorModule.this.imageFileTask;
                        if (task != null) {
                            task.handleRspPacket(finalRspResult.getResponse());
                        }
                    }
                });
            }
        } else {
            this.completeWithError(rspResult.getError());
        }
    }
    //endregion

    public SFTaskBase getCurrentTask(){
        return null;
    }
}
