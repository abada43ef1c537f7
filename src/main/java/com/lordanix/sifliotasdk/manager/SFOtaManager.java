/*
 * Singleton entry point for three OTA upgrade modes (Nand, NorV2, NorV1): each start method checks
 * its arguments, builds a sorted image list (and, for Nand, a resource list), wraps them in a
 * push-info object and hands it to the SFOTAShell. The manager registers itself as the shell's
 * callback and reposts completion, progress and status events onto a main-looper Handler, so the
 * app callback runs on the main thread. Busy state combines the shell's own flag with
 * isLoadingFile, set while a request is being prepared, and isStopping, held for 500 ms after
 * stop. init supplies cacheFileDir, which startOTANand passes to the resource loader, so it should
 * run before that call.
 */
package com.lordanix.sifliotasdk.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lordanix.siflicore.blecore.SFBLEManager;
import com.lordanix.siflicore.error.SFError;
import com.lordanix.siflicore.error.SFException;
import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.shell.SFBleShellCallback;
import com.lordanix.siflicore.util.FileUtil;
import com.lordanix.siflicore.util.StringUtil;
import com.lordanix.sifliotasdk.model.OTAImageFile;
import com.lordanix.sifliotasdk.model.OTAImageFileComparator;
import com.lordanix.sifliotasdk.model.OTAImageFileInfo;
import com.lordanix.sifliotasdk.modules.nand.model.NandPushInfo;
import com.lordanix.sifliotasdk.modules.nand.model.NandResFile;
import com.lordanix.sifliotasdk.modules.norv1.model.NorV1PushInfo;
import com.lordanix.sifliotasdk.modules.norv2.model.NorV2PushInfo;
import com.lordanix.sifliotasdk.shell.SFOTAShell;
import com.lordanix.sifliotasdk.util.NandResFileLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SFOtaManager implements SFBleShellCallback {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static SFOtaManager mInstance;
    private static final String TAG = "SFOtaManager";

    /**
     * Bound to the main looper; every callback delivered by the shell events and the delayed reset
     * in stop run on it.
     */
    private Handler handler;
    private SFOTAShell bleShell;

    /**
     * Held weakly so this long-lived singleton does not keep the listener alive; once the listener
     * is collected, events are dropped without notice.
     */
    private WeakReference<ISFOtaManagerCallback> weakCallback;

    /**
     * True from the busy check of a start method until its request is either rejected through
     * completeWithError or handed to the shell.
     */
    private boolean isLoadingFile;

    private String cacheFileDir;

    /**
     * True for 500 ms after stop, which rejects new starts through isBusy and makes repeated stop
     * calls no-ops.
     */
    private boolean isStopping;

    /**
     * Registers as the shell's callback and turns high-speed mode on by default;
     * setUseHighSpeedMode can turn it off later.
     */
    private SFOtaManager() {
        isLoadingFile = false;
        isStopping = false;
        bleShell = SFOTAShell.getInstance();
        bleShell.setCallback(this);

        handler = new Handler(Looper.getMainLooper());
        this.setUseHighSpeedMode(true);
    }

    public static SFOtaManager getInstance() {
        if (mInstance == null) {
            mInstance = new SFOtaManager();
        }
        return mInstance;
    }

    /**
     * Initializes the shared BLE manager with the application and derives the cache directory as
     * the app's external files directory plus "/ota".
     */
    public void init(Application app) {
        SFLog.i(TAG, "init.version=2.0.2");
        SFBLEManager.getInstance().init(app);

        cacheFileDir = app.getExternalFilesDir(null) + "/ota";
    }

    /**
     * Any one of the three flags blocks a new start.
     */
    public boolean isBusy() {
        return bleShell.isBusy() || isLoadingFile || isStopping;
    }

    public void setCallback(ISFOtaManagerCallback callback) {
        this.weakCallback = new WeakReference<>(callback);
    }

    /**
     * Returns null if no callback was ever set or if the listener has been garbage-collected.
     */
    private ISFOtaManagerCallback getCallback() {
        if (this.weakCallback == null) {
            return null;
        } else {
            return this.weakCallback.get();
        }
    }

    public void setUseHighSpeedMode(boolean enable) {
        if (bleShell != null) {
            bleShell.setUseHighSpeedMode(enable);
        }
    }

    /**
     * At least one of resourceFilePath and controlFilePath must be non-empty; imageFileInfos is
     * required only when the control file exists. All argument failures report error code 15
     * through completeWithError.
     */
    public void startOTANand(final String mac, final String resourceFilePath, final String controlFilePath, final List<OTAImageFileInfo> imageFileInfos, final boolean identifyAvailableImageManually, final int ImageResponseFrequnecy) {
        SFLog.i(TAG, "startOTANand");
        // A busy rejection only logs; the callback is not called.
        if (this.isBusy()) {
            SFLog.e(TAG, "SFOtaManager is busy!");
            return;
        }

        // Set before validation so isBusy reports true while files load; every early return below
        // goes through completeWithError, which clears it again.
        isLoadingFile = true;

        if (StringUtil.isNullOrEmpty(mac)) {
            completeWithError(new SFError(15, "mac is null or empty"));
            return;
        }

        if (StringUtil.isNullOrEmpty(resourceFilePath) && StringUtil.isNullOrEmpty(controlFilePath)) {
            completeWithError(new SFError(15, "There are neither resource files nor control files"));
            return;
        }

        if (ImageResponseFrequnecy < 0) {
            completeWithError(new SFError(15, "❌参数异常: imageResponseFrequnecy < 0"));
            return;
        }

        SFLog.i(TAG, "startOTANand");
        SFLog.i(TAG, "原始参数: resourcePath=%s", resourceFilePath);
        SFLog.i(TAG, "原始参数: controlImageFilePath=%s", controlFilePath);
        if (imageFileInfos != null) {
            SFLog.i(TAG, "原始参数: imageFileInfos count=%d", imageFileInfos.size());
        } else {
            SFLog.i(TAG, "原始参数: imageFileInfos is null");
        }
        SFLog.i(TAG, "原始参数: tryResume=%s", identifyAvailableImageManually);
        SFLog.i(TAG, "原始参数: imageResponseFrequnecy=%d", ImageResponseFrequnecy);

        //加载资源文件
        List<NandResFile> resFiles = null;
        // With no resource path, resFiles stays null, so a control-file-only push is accepted.
        if (!StringUtil.isNullOrEmpty(resourceFilePath)) {
            //加载文件
            try {
                resFiles = NandResFileLoader.loadSortedResFileList(resourceFilePath, cacheFileDir);
            } catch (SFException e) {
                SFLog.e(TAG, "load res file error.ex=%s", e.toString());
                // Loader failures keep the exception's own code and message rather than code 15.
                completeWithError(new SFError(e.getCode(), e.getMessage()));
                return;
            }
        } else {
            resFiles = null;
        }

        //加载Image
        List<OTAImageFile> imageFiles = null;
        // If the control file is absent, image loading is skipped and imageFiles stays null, so a
        // resource-only push still proceeds.
        if (FileUtil.isFileExist(controlFilePath)) {
            if (imageFileInfos == null) {
                completeWithError(new SFError(15, "imageFileInfos is required when controlImageFilePath exist"));
                return;
            }
            imageFiles = new ArrayList<>();
            int i = 0;
            for (OTAImageFileInfo info : imageFileInfos) {
                SFLog.i(TAG, "原始参数: ImageFileInfo[%d]=%s", i, info.description());
                // Unlike the NOR paths, image paths here are not checked for existence or size
                // before wrapping.
                OTAImageFile imageFile = new OTAImageFile(info.getImageID(), info.getPath(), 2084);
                imageFiles.add(imageFile);
                i++;
            }
            // Images are ordered by OTAImageFileComparator, so the order of imageFileInfos does
            // not matter.
            Collections.sort(imageFiles, new OTAImageFileComparator());
        }

        NandPushInfo pushInfo = new NandPushInfo(resFiles, controlFilePath, imageFiles, identifyAvailableImageManually, ImageResponseFrequnecy);

        // Cleared just before hand-off; from here busy tracking relies on the shell's own flag.
        isLoadingFile = false;
        bleShell.startOTANand(mac, pushInfo);
    }

    /**
     * Stricter than the Nand path: the control file must exist, every image file must exist and be
     * non-empty, and at least one image is required.
     */
    public void startOTANorV2(final String mac, final String controlImageFilePath, final List<OTAImageFileInfo> imageFileInfos, final boolean identifyAvailableImageManually, final int ImageResponseFrequnecy) {
        SFLog.i(TAG, "startOTANorV2");
        if (this.isBusy()) {
            SFLog.e(TAG, "SFOtaManager is busy!");
            return;
        }

        isLoadingFile = true;

        if (StringUtil.isNullOrEmpty(mac)) {
            completeWithError(new SFError(15, "mac is null or empty"));
            return;
        }

        if (StringUtil.isNullOrEmpty(controlImageFilePath)) {
            completeWithError(new SFError(15, "There are neither resource files nor control files"));
            return;
        }

        if (ImageResponseFrequnecy < 0) {
            completeWithError(new SFError(15, "❌参数异常: imageResponseFrequnecy < 0"));
            return;
        }

        SFLog.i(TAG, "startOTANorV2");
        SFLog.i(TAG, "原始参数: controlImageFilePath=%s", controlImageFilePath);
        if (imageFileInfos != null) {
            SFLog.i(TAG, "原始参数: imageFileInfos count=%d", imageFileInfos.size());
        } else {
            SFLog.i(TAG, "原始参数: imageFileInfos is null");
        }
        SFLog.i(TAG, "原始参数: tryResume=%s", identifyAvailableImageManually);
        SFLog.i(TAG, "原始参数: imageResponseFrequnecy=%d", ImageResponseFrequnecy);

        //加载Image
        List<OTAImageFile> imageFiles = null;
        // A missing control file is an error here, whereas startOTANand just skips image loading.
        if (!FileUtil.isFileExist(controlImageFilePath)) {
            completeWithError(ErrorFactory.createError(TAG, "controlImageFilePath is not exist", 15, "controlImageFilePath is not exist"));
            return;
        } else {
            if (imageFileInfos == null) {
                completeWithError(new SFError(15, "imageFileInfos is required when controlImageFilePath exist"));
                return;
            }
            imageFiles = new ArrayList<>();
            int i = 0;
            for (OTAImageFileInfo info : imageFileInfos) {
                SFLog.i(TAG, "原始参数: ImageFileInfo[%d]=%s", i, info.description());
                OTAImageFile imageFile;
                if (!FileUtil.isFileExist(info.getPath())) {
                    SFLog.e(TAG, "nor v2:image file not exist.image info=%s", info.description());
                    completeWithError(new SFError(15, "nor v2 image file not exist"));
                    return;
                }
                // A zero-length image aborts the whole request, even if other images are valid.
                long nSize = FileUtil.getFileDataLength(info.getPath());
                SFLog.i(TAG, "file size =%d", nSize);
                if (nSize == 0) {
                    completeWithError(ErrorFactory.createError(TAG, "file size = 0", 15, "nor v2 image file size = 0"));
                    return;
                }

                imageFile = new OTAImageFile(info.getImageID(), info.getPath(), 548);
                imageFiles.add(imageFile);
                i++;
            }

            Collections.sort(imageFiles, new OTAImageFileComparator());
            // Catches an empty but non-null imageFileInfos, which passes the null check above and
            // leaves the loop without adding anything.
            if (imageFiles.size() == 0) {
                completeWithError(ErrorFactory.createError(TAG, "❌加载Image失败:文件数量为0", 15, "imageFiles count is 0"));
                return;
            }

        }

        NorV2PushInfo pushInfo = new NorV2PushInfo(controlImageFilePath, imageFiles, identifyAvailableImageManually, ImageResponseFrequnecy);
        // Logs the images in their sorted order, which is the order handed to the shell.
        pushInfo.printSortedImageFiles();

        isLoadingFile = false;
        bleShell.startOTANorV2(mac, pushInfo);
    }

    /**
     * Applies the same validation as startOTANorV2; the only difference is that the fourth
     * argument is an integer passed to NorV1PushInfo in the slot where NorV2 takes the resume
     * flag: the trigger mode, 0 init, 1 init allowing a reboot, 2 resume.
     */
    public void startOTANorV1(final String mac, final String controlImageFilePath, final List<OTAImageFileInfo> imageFileInfos, final int triggerMode, final int ImageResponseFrequnecy) {
        SFLog.i(TAG, "startOTANorV1");
        if (this.isBusy()) {
            SFLog.e(TAG, "SFOtaManager is busy!");
            return;
        }

        isLoadingFile = true;

        if (StringUtil.isNullOrEmpty(mac)) {
            completeWithError(new SFError(15, "mac is null or empty"));
            return;
        }

        if (StringUtil.isNullOrEmpty(controlImageFilePath)) {
            completeWithError(new SFError(15, "There are neither resource files nor control files"));
            return;
        }

        if (ImageResponseFrequnecy < 0) {
            completeWithError(new SFError(15, "❌参数异常: imageResponseFrequnecy < 0"));
            return;
        }

        SFLog.i(TAG, "startOTANorV1");
        SFLog.i(TAG, "原始参数: controlImageFilePath=%s", controlImageFilePath);
        if (imageFileInfos != null) {
            SFLog.i(TAG, "原始参数: imageFileInfos count=%d", imageFileInfos.size());
        } else {
            SFLog.i(TAG, "原始参数: imageFileInfos is null");
        }
        SFLog.i(TAG, "原始参数: triggerMode=%d", triggerMode);
        SFLog.i(TAG, "原始参数: imageResponseFrequnecy=%d", ImageResponseFrequnecy);

        //加载Image
        List<OTAImageFile> imageFiles = null;
        if (!FileUtil.isFileExist(controlImageFilePath)) {
            completeWithError(ErrorFactory.createError(TAG, "controlImageFilePath is not exist", 15, "controlImageFilePath is not exist"));
            return;
        } else {
            if (imageFileInfos == null) {
                completeWithError(new SFError(15, "imageFileInfos is required when controlImageFilePath exist"));
                return;
            }
            imageFiles = new ArrayList<>();
            int i = 0;
            for (OTAImageFileInfo info : imageFileInfos) {
                SFLog.i(TAG, "原始参数: ImageFileInfo[%d]=%s", i, info.description());
                OTAImageFile imageFile;
                if (!FileUtil.isFileExist(info.getPath())) {
                    SFLog.e(TAG, "nor v1:image file not exist.image info=%s", info.description());
                    completeWithError(new SFError(15, "nor v1 image file not exist"));
                    return;
                }
                long nSize = FileUtil.getFileDataLength(info.getPath());
                SFLog.i(TAG, "file size =%d", nSize);
                if (nSize == 0) {
                    completeWithError(ErrorFactory.createError(TAG, "file size = 0", 15, "nor v1 image file size = 0"));
                    return;
                }

                imageFile = new OTAImageFile(info.getImageID(), info.getPath(), 548);
                imageFiles.add(imageFile);
                i++;
            }

            Collections.sort(imageFiles, new OTAImageFileComparator());
            if (imageFiles.size() == 0) {
                completeWithError(ErrorFactory.createError(TAG, "❌加载Image失败:文件数量为0", 15, "imageFiles count is 0"));
                return;
            }

        }

        // triggerMode takes the place of the identifyAvailableImageManually flag used by the
        // NorV2 push info.
        NorV1PushInfo pushInfo = new NorV1PushInfo(controlImageFilePath, imageFiles, triggerMode, ImageResponseFrequnecy);
        pushInfo.printSortedImageFiles();

        isLoadingFile = false;
        bleShell.startOTANorV1(mac, pushInfo);
    }

    /**
     * Clears the loading flag and calls onComplete(false, error) directly on the caller's thread,
     * unlike shell events, which are posted to the handler; with no live callback the error is
     * dropped.
     */
    private void completeWithError(SFError error) {
        isLoadingFile = false;

        ISFOtaManagerCallback callback = this.getCallback();
        if (callback != null) {
            callback.onComplete(false, error);
        }
    }

    /**
     * Stops the shell and then keeps isBusy true for 500 ms, so a start call made, for example,
     * 100 ms after stop is rejected as busy.
     */
    public void stop() {
        SFLog.i(TAG, "stopping...");
        if (isStopping) {
            SFLog.i(TAG, "SFOtaManager is stopping,ignore.");
            return;
        }
        isStopping = true;
        bleShell.stop();

        // Posted on the main looper, so the reset happens on the main thread regardless of which
        // thread called stop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isStopping = false;
                SFLog.i(TAG, "stop done");
            }
        }, 500);
    }

    /**
     * The callback reference is captured strongly into the runnable, so the result is still
     * delivered if the weak reference clears before it runs. Both runnables go to the same
     * main-looper queue, so onComplete runs before the shell's stop.
     */
    @Override
    public void bleShellComplete(boolean success, SFError error) {
        SFLog.i(TAG, "bleShellComplete success=%s,error=%s", success, error);
        final ISFOtaManagerCallback callback = this.getCallback();
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(success, error);
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                bleShell.stop();
            }
        });
    }

    /**
     * The stage is read when the event arrives rather than when the posted runnable runs, so it
     * matches the progress values reported with it.
     */
    @Override
    public void bleShellOnProgress(long progress, long total) {
        final ISFOtaManagerCallback callback = this.getCallback();
        final int stage = bleShell.getOTAStage();
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(stage, progress, total);
                }
            });
        }
    }

    /**
     * Forwards the raw shell status to the main thread; without a live callback it is only logged.
     */
    @Override
    public void bleShellOnStatusChanged(final int status) {
        SFLog.i(TAG, "bleShellOnStatusChanged status=%d", status);
        final ISFOtaManagerCallback callback = this.getCallback();
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onManagerStatusChanged(status);
                }
            });
        }
    }
}
