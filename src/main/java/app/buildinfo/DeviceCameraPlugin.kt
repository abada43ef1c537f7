/*
 * Bridges Flutter's camera API to a native preview-and-capture activity. Flutter calls arrive
 * through the ApiCamera methods registered in onAttachedToEngine. Replies, events and log records
 * go back through apiCamera. Watch commands and app lifecycle changes are passed to the
 * CameraEventListener that the preview page registered, and that page reads shared flags such as
 * the unique id, preview-control support and toast permission through getInstance. The engine must
 * attach first so apiCamera exists, and an activity must attach before any page or permission call
 * can act.
 */
package app.buildinfo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.device_camera.camera.PreviewAndTakeActivity
import com.example.device_camera.pigeon_generate.api_camera.ApiAppStateModel
import com.example.device_camera.pigeon_generate.api_camera.ApiAppStateType
import com.example.device_camera.pigeon_generate.api_camera.ApiCamera
import com.example.device_camera.pigeon_generate.api_camera.ApiCameraListener
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener
import java.lang.ref.WeakReference

class DeviceCameraPlugin : FlutterPlugin, ApiCamera, ActivityAware {

    /**
     * Set in onAttachedToActivity and cleared on detach; every action that needs a context quietly
     * does nothing while it is null.
     */
    private var mContext: Activity? = null
    private var activityBinding: ActivityPluginBinding? = null
    private var permissionListener: RequestPermissionsResultListener? = null
    private var apiCamera: ApiCameraListener? = null
    private val mUiText = UiTextStore()
    private var mAppState = ApiAppStateType.INACTIVE
    /**
     *
     * mac地址
     */
    private var macAddress: String = ""

    /**
     * Held weakly so the plugin does not keep the listener alive; once it is collected, get()
     * returns null and watch events are dropped.
     */
    private var cameraPreviewListener: WeakReference<CameraEventListener>? = null

    /**
     * 是否支持相机预览，实时控制相机
     */
    private var supportPreviewControl: Boolean = false

    /**
     * 相机页面数据传递
     */
    private var mStartCamera: Boolean = false

    /**
     * 相机页面是否需要弹Toast
     */
    private var mNeedShowToast: Boolean = true


    companion object {
        const val TAG: String = "DeviceCameraPlugin"
        const val REQUEST_CODE: Int = 1000

        @Volatile
        private var instance: DeviceCameraPlugin? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside the lock stops two threads from both constructing one.
         */
        fun getInstance(): DeviceCameraPlugin =
            instance ?: synchronized(this) {
                instance ?: DeviceCameraPlugin().also { instance = it }
            }
    }

    /**
     * Every new object replaces the stored instance, so getInstance returns the most recently
     * constructed plugin, not only one it created itself.
     */
    init {
        instance = this
    }

    fun getMStartCamera(): Boolean = mStartCamera

    fun setCameraPreviewListener(listener: CameraEventListener) {
        cameraPreviewListener = WeakReference(listener)
    }

    fun setMAppState(state: ApiAppStateType) {
        mAppState = state
    }

    fun setSupportPreviewControl(support: Boolean) {
        supportPreviewControl = support
    }

    fun setMStartCamera(start: Boolean) {
        mStartCamera = start
    }

    fun setMNeedShowToast(needShow: Boolean) {
        mNeedShowToast = needShow
    }

    fun setMacAddress(address: String) {
        macAddress = address
    }

    /**
     * True once the user has turned the camera down and the system would explain why it is needed
     * before asking again.
     */
    override fun isDeniedCameraPermission(callback: (Result<Boolean>) -> Unit) {
        callback(Result.success(mContext?.let {
            ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.CAMERA)
        } ?: false))
    }

    override fun gotoSystemSetting(callback: (Result<Unit>) -> Unit) {
        mContext?.let { toAppSetting(it) }
        callback(Result.success(Unit))
    }

    fun setNeedShowToast(show: Boolean) {
        mNeedShowToast = show
    }

    /**
     * A missing key stores null, while a value that is not a String fails the cast; on success the
     * callback always reports true.
     */
    override fun translateText(textMap: Map<Any, Any?>, callback: (Result<Boolean>) -> Unit) {
        mUiText.setTextKey10491(textMap["idoKey10491"] as String?)
        mUiText.setTextKey10502(textMap["idoKey10502"] as String?)
        mUiText.setTextKey433(textMap["idoKey433"] as String?)
        callback(Result.success(true))
    }

    /**
     * 页面切换
     * @param uniqueId mac地址
     * @param support 是否支持相机预览，实时传递手表数据，控制相机
     */
    override fun navigateToCamera(uniqueId: String, support: Boolean, callback: (Result<Boolean>) -> Unit) {
        getInstance().macAddress = uniqueId
        getInstance().supportPreviewControl = support
        gotoPreviewPage()
        callback(Result.success(true))
    }

    override fun setUniqueId(uniqueId: String, isSupport: Boolean, callback: (Result<Boolean>) -> Unit) {
        Log.d("PreviewAndTakeActivity", "setUniqueId  mac ==== $uniqueId")
        getInstance().macAddress = uniqueId
        getInstance().supportPreviewControl = isSupport
        callback(Result.success(true))
    }

    /**
     * Answers false when no activity is attached.
     */
    override fun isCameraPermission(callback: (Result<Boolean>) -> Unit) {
        mContext?.let {
            callback(Result.success(
                ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            ))
        } ?: callback(Result.success(false))
    }

    /**
     * Reports true as soon as the system dialog is requested; the user's answer arrives later in
     * the listener added in onAttachedToActivity, which opens the preview when permission is
     * granted.
     */
    override fun requestCameraPermission(callback: (Result<Boolean>) -> Unit) {
        mContext?.requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE)
        callback(Result.success(true))
    }

    override fun stopTakePictureFromWatch(callback: (Result<Boolean>) -> Unit) {
        writeLog("原生层收到了停止拍照指令",
            tag = "stopTakePictureFromWatch", className = TAG)
        mContext?.let {
            // The toast shows only while the camera page is marked started and toasts are still
            // allowed, and it falls back to empty text when no translation was stored.
            if (mStartCamera && mNeedShowToast) {
                Toast.makeText(it, getInstance().mUiText.getStopToastText() ?: "", Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // The page is told to stop first, then Flutter is told the phone side stopped too.
        cameraPreviewListener?.get()?.onStopTakePicture()
        resetCameraState()
        callback(Result.success(true))
    }

    fun resetCameraState() {
        // The empty lambda discards Flutter's reply, so this returns without waiting.
        apiCamera?.stopTakePictureFromPhone {}
    }

    fun getUiText(): UiTextStore {
        return mUiText
    }

    fun getMAppState(): ApiAppStateType {
        return mAppState
    }

    fun getSupportPreviewControl(): Boolean {
        return supportPreviewControl
    }

    fun getMNeedShowToast(): Boolean {
        return mNeedShowToast
    }

    fun getMacAddress(): String {
        return macAddress
    }

    override fun openTakePictureFromWatch(callback: (Result<Boolean>) -> Unit) {
        writeLog("原生层收到了拍照指令",
            tag = "openTakePictureFromWatch", className = TAG)
        cameraPreviewListener?.get()?.onTakePicture()
        callback(Result.success(true))
    }


    override fun setAppLifecycleState(model: ApiAppStateModel, callback: (Result<Boolean>) -> Unit) {
        // Forwards only real changes, so repeated reports of the same state reach the listener
        // once.
        if (mAppState != model.state) {
            mAppState = model.state
            cameraPreviewListener?.get()?.onAppStateChanged(mAppState)
        }
        callback(Result.success(true))
    }

    /**
     * Grants without any check, and the same holds for requestPhotoPermission.
     */
    override fun isPhotoPermission(callback: (Result<Boolean>) -> Unit) {
        callback(Result.success(true))
    }

    override fun requestPhotoPermission(callback: (Result<Boolean>) -> Unit) {
        callback(Result.success(true))
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        /**
         * 注册与Flutter的通信
         */
        apiCamera = ApiCameraListener(flutterPluginBinding.binaryMessenger)
        // apiCamera is assigned just above because writeLog sends nothing while it is null.
        writeLog("init camera engine", "onAttachedToEngine", TAG)
        ApiCamera.setUp(flutterPluginBinding.binaryMessenger, this)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        mContext = binding.activity
        activityBinding = binding
        binding.addRequestPermissionsResultListener(
            object : RequestPermissionsResultListener {
                override fun onRequestPermissionsResult(
                    requestCode: Int,
                    permissions: Array<out String>,
                    grantResults: IntArray
                ): Boolean {
                    // Returning true marks every permission result as handled, including results
                    // for other request codes.
                    // A request made while another is pending comes back with no results.
                    if (requestCode == REQUEST_CODE && grantResults.isNotEmpty()) {
                        // Reads only the first entry, matching the single CAMERA permission that
                        // requestCameraPermission asks for.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            writeLog("addRequestPermissionsResultListener", "onAttachedToEngine", TAG)
                            gotoPreviewPage()
                        } else {
                            //权限被拒绝
                            apiCamera?.stopTakePictureFromPhone {}
                            // 如果点击了不在询问要跳转
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext!!, permissions[0])) {
                                // Reached after a denial when no rationale should be shown, which
                                // is the case where the system will not show the dialog again;
                                // Flutter is told so it can offer the settings route through
                                // gotoSystemSetting.
                                apiCamera?.onDeniedCameraPermission {}
                            }
                        }
                    }
                    return true
                }
            }.also { permissionListener = it })
    }

    private fun gotoPreviewPage() {
        // Each opening re-enables the stop toast, undoing any earlier setMNeedShowToast(false).
        mNeedShowToast = true
        mContext?.let {
            it.startActivity(Intent(it, PreviewAndTakeActivity::class.java))
        } ?: writeLog("gotoPreviewPage mContext == null",
            tag = "onAttachedToEngine", className = TAG)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        permissionListener?.let { activityBinding?.removeRequestPermissionsResultListener(it) }
        permissionListener = null
        activityBinding = null
        mContext = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    /**
     * Packs the entry into a map, copies it with toMap and sends it to Flutter; before the engine
     * attaches, the entry is dropped.
     */
    fun writeLog(detail: String, tag: String?, className: String?) {
        val map = HashMap<String, Any?>()
        map["platform"] = 2
        map["className"] = className
        map["method"] = tag
        map["detail"] = detail
        apiCamera?.onWriteLog(map.toMap()) {}
    }

    /**
     * 跳转到权限设置界面
     */
    private fun toAppSetting(context: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package: scheme points the app-details screen at this application's own entry.
        intent.data = Uri.parse("package:${context.packageName}")
        // NEW_TASK lets startActivity work from any Context, not only from an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
