/*
 * Connects a Flutter method channel named "app_common_plugin" to Android system state: Bluetooth,
 * GPS, notification-listener access, storage permission and store links. initChannel must run
 * first to create the channel and keep the application context. updateActivity then attaches the
 * host activity, registers this helper as its lifecycle observer and hooks activity results. Calls
 * that open a settings screen set a pending flag, and the next onStart clears each set flag and
 * pushes the current state back to Dart under the same method name. The Bluetooth enable prompt
 * reports back through onActivityResult instead.
 */
package ido.watch.app_common_plugin

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class AppCommonPluginHelper :
    MethodChannel.MethodCallHandler,
    DefaultLifecycleObserver {

    /**
     * Stays null until updateActivity runs. switchBluetoothState returns 1 while it is null, and
     * the store calls receive it even when null.
     */
    var mActivity: FlutterFragmentActivity? = null
    private var mMethodChannel: MethodChannel? = null
    /**
     * Settings screens are started from this non-activity context, so every such intent carries
     * FLAG_ACTIVITY_NEW_TASK. Several methods dereference it with !!, so they need initChannel to
     * have run and release not to have run.
     */
    var mApplicationContext: Context? = null
    /**
     * The request code that onActivityResult matches to recognise the Bluetooth enable prompt.
     */
    private val requestOpenBluetoothResultCode = 1000
    /**
     * Each of these three pending flags is set just before a settings screen opens and is consumed
     * once in onStart.
     */
    private var mGpsOpening = false
    private var mStoragePermissionRequest = false
    private var mNotificationPermissionRequested = false  //是否请求过通知权限


    //检查通知监听服务是否已被授权
    private fun checkSystemNotificationSwitchState(): Boolean {
        // Throws if called before initChannel.
        val context = mApplicationContext!!
        //1.Read the list of enabled notification listeners
        val enabledListenerPackages = Settings.Secure.getString(
            context.contentResolver,
            "enabled_notification_listeners"
        )
        // A null value from the secure setting means no listener is enabled, so the answer is
        // false.
        if (enabledListenerPackages == null) {
            return false
        }
        // The setting is a colon-separated list of flattened "package/class" component names, so
        // an exact string match against this app's component decides the result.
        val enabledListeners: List<String> = enabledListenerPackages.split(":")
        //2.Verify if the App has been authorized for notification reading permission
        return enabledListeners.contains(
            ComponentName(context, "ido.watch.notification_plugin.NotificationService").flattenToString()
        )
    }

    private fun getNotificationAccessIntent(packageName: String, className: String): Intent {
        // On API 30 (R) and above, this opens the detail screen for this one listener component.
        // Older versions open the general listener list.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS").apply {
                val componentName = ComponentName(packageName, className)
                putExtra(
                    "android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME",
                    componentName.flattenToString()
                )
            }
        } else {
            Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
        }
        // The same "package/class" key is put both as a top-level extra and inside the
        // show_fragment_args bundle.
        intent.putExtra(
            ":settings:fragment_args_key",
            packageName + '/' + className
        )
        intent.putExtra(":settings:show_fragment_args", Bundle().apply {
            putString(
                ":settings:fragment_args_key",
                packageName + '/' + className
            )
        })
        return intent
    }


    private fun goApplicationInfoPage() {
        // The flag is set before launching, so the next onStart reports the storage permission
        // state when the user returns.
        mStoragePermissionRequest = true
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.parse("package:" + mApplicationContext!!.packageName)
        mApplicationContext!!.startActivity(intent)
    }

    private fun goNotificationPermissionSetPage() {
        // The flag is set first and is cleared only if both the primary and the backup launch
        // fail, so onStart has nothing to report.
        mNotificationPermissionRequested = true
        // If the context is null, the package name falls back to an empty string.
        val packageName = mApplicationContext?.packageName ?: ""
        val intent = getNotificationAccessIntent(
            packageName,
            "ido.watch.notification_plugin.NotificationService"
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // runCatching turns a launch failure, for example when no activity handles the intent,
        // into the fallback path below.
        runCatching {
            mApplicationContext?.startActivity(intent)
        }.onFailure {
            // The fallback uses an explicit component naming the Settings app's notification
            // access activity.
            val backupIntent = Intent().apply {
                setComponent(
                    ComponentName(
                        "com.android.settings",
                        "com.android.settings.Settings\$NotificationAccessSettingsActivity"
                    )
                )
                data = Uri.fromParts("package", packageName, null)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(":settings:show_fragment", "NotificationAccessSettings")
            }
            runCatching {
                mApplicationContext?.startActivity(backupIntent)
            }.onFailure {
                it.printStackTrace()
                mNotificationPermissionRequested = false
            }
            it.printStackTrace()
        }
    }

    ///判断有没有指定权限
    private fun hasPermission(context: Context, permissions: List<String>): Boolean {
        // An empty list counts as granted.
        if (permissions.isEmpty())
            return true
        for (permission in permissions) {
            // A single missing permission decides the result. For example, write granted and read
            // denied gives false.
            if (ContextCompat.checkSelfPermission(
                    context, permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                //只要有一个权限没有获得, 则直接返回 false
                return false
            }
        }
        return true
    }

    //判断GPS是否已打开
    private fun isGpsOpened(): Boolean {
        // If there is no context or no location service, the answer is false.
        val locationManager: LocationManager? =
            mApplicationContext?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
    }

    /**
     * True only when the manager and its adapter both exist and the adapter is enabled.
     */
    private fun isOpenBluetooth(): Boolean {
        val bluetoothManager: BluetoothManager? =
            mApplicationContext?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        return bluetoothManager != null && bluetoothManager.adapter != null && bluetoothManager.adapter.isEnabled
    }

    private fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // resultCode is not consulted. The adapter's actual enabled state is sent back instead.
        if (requestCode == requestOpenBluetoothResultCode) {
            ///回传蓝牙开启状态
            mMethodChannel?.invokeMethod("request_open_blue_tooth", isOpenBluetooth())
        }
        // Always returns false, so this listener never marks the result as consumed.
        return false
    }

    /**
     * Always returns true once the screen is launched. The real GPS state arrives later through
     * the "request_open_gps" push from onStart.
     */
    private fun requestOpenGpsAction(): Boolean {
        mGpsOpening = true
        //请求打开GPS
        val intent = Intent(
            Settings
                .ACTION_LOCATION_SOURCE_SETTINGS
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mApplicationContext?.startActivity(intent)
        return true
    }

    /**
     * Called only from onStart, after the notification settings screen was opened.
     */
    private fun setNotificationPermissionBack() {
        println("系统通知权限设置返回")
        mMethodChannel?.invokeMethod(
            "system_notification_page",
            checkSystemNotificationSwitchState()
        )
    }

    /**
     * Reports true only if both storage permissions are granted.
     */
    private fun setStoragePermissionBack() {
        println("手动设置存储权限成功返回")
        mMethodChannel?.invokeMethod(
            "storage_permission_page",
            hasPermission(
                mApplicationContext!!,
                listOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
        )
    }

    /**
     * Return codes: 1 means no activity, -1 means no Bluetooth adapter, 3 means disable was
     * requested, 0 means already on, and 2 means the system prompt was launched. With open=false
     * on a device that has an adapter, it returns 3 whether or not Bluetooth was already off.
     */
    private fun switchBluetoothState(open: Boolean): Int {
        if (mActivity == null) {
            return 1
        }
        val bluetoothManager: BluetoothManager? =
            mApplicationContext?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        if (bluetoothManager == null || bluetoothManager.adapter == null) {
            //不支持蓝牙
            return -1
        } else {
            if (!open) {
                bluetoothManager.adapter.disable()
                return 3
            }
            //支持蓝牙
            if (bluetoothManager.adapter.isEnabled) {
                return 0;
            }
            //系统弹出对话框询问用户是否允许打开蓝牙
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The outcome of this prompt comes back through onActivityResult as a
            // "request_open_blue_tooth" call to Dart.
            mActivity?.startActivityForResult(enableBtIntent, requestOpenBluetoothResultCode)
            println("开始请求打开系统蓝牙")
            return 2
        }
    }


    /**
     * Must run before any other method, because it supplies the channel and the application
     * context.
     */
    fun initChannel(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        mMethodChannel =
            MethodChannel(flutterPluginBinding.binaryMessenger, "app_common_plugin")
        mMethodChannel?.setMethodCallHandler(this)
        mApplicationContext = flutterPluginBinding.applicationContext
    }

    /**
     * Every case answers through result.success except the two settings-page cases, whose answer
     * is pushed later by onStart. Unknown method names receive no reply.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "to_app_store" -> {
                result.success(AppMarketUtils.gotoMarket(mActivity))
            }

            "to_china_other_store" -> {
                result.success(AppMarketUtils.goToChinaOtherStore(mActivity))
            }

            "to_huawei_store" -> {
                result.success(AppMarketUtils.goToHuaweiStore(mActivity))
            }

            "go_to_designated_stores" -> {
                // The arguments are cast to List<String>, and any other type throws here.
                result.success(AppMarketUtils.goToDesignatedStores(mActivity, call.arguments as List<String>))
            }

            "request_open_blue_tooth" -> {
                // A true argument requests opening and false requests disabling.
                result.success(switchBluetoothState(call.arguments as Boolean))
            }

            "blue_tooth_opened" -> {
                result.success(isOpenBluetooth())
            }

            "request_open_gps" -> {
                result.success(requestOpenGpsAction())
            }

            "gps_opened" -> {
                result.success(isGpsOpened())
            }

            "system_notification_page" -> {
                goNotificationPermissionSetPage()
            }

            "check_system_notification_switch_state" -> {
                result.success(checkSystemNotificationSwitchState())
            }

            "storage_permission_page" -> {
                goApplicationInfoPage()
            }
            else -> {

            }
        }
    }

    /**
     * Runs each time the activity becomes visible again, for example after returning from a
     * settings screen. Clearing each flag before pushing means one push per request.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (mGpsOpening) {
            mGpsOpening = false
            ///回传GPS开启状态
            mMethodChannel?.invokeMethod(
                "request_open_gps",
                isGpsOpened()
            )
        }

        if (mStoragePermissionRequest) {
            mStoragePermissionRequest = false
            setStoragePermissionBack()
        }

        if (mNotificationPermissionRequested) {
            mNotificationPermissionRequested = false
            setNotificationPermissionBack()
        }

    }

    /**
     * Detaches the call handler and drops the context and activity references. Methods that use !!
     * on the context must not run after this.
     */
    fun release() {
        mActivity = null
        mMethodChannel?.setMethodCallHandler(null)
        mApplicationContext = null
    }


    fun updateActivity(activityBinding: ActivityPluginBinding?) {
        // The observer is removed from the previous activity before the swap, so only the current
        // activity triggers onStart. Passing null just detaches.
        mActivity?.lifecycle?.removeObserver(this)
        // Casting an activity that is not a FlutterFragmentActivity throws.
        mActivity = activityBinding?.activity as FlutterFragmentActivity?
        mActivity?.lifecycle?.addObserver(this)
        // The result listener moves from the previous binding to the new one.
        mActivityBinding?.removeActivityResultListener(mResultListener)
        mActivityBinding = activityBinding
        activityBinding?.addActivityResultListener(mResultListener)
    }

    private var mActivityBinding: ActivityPluginBinding? = null
    private val mResultListener = PluginRegistry.ActivityResultListener { requestCode, resultCode, data ->
        onActivityResult(requestCode, resultCode, data)
    }


    companion object {
        /**
         * The single shared instance holds the application context, and the annotation silences
         * the lint warning about a static context field.
         */
        @SuppressLint("StaticFieldLeak")
        val instance = AppCommonPluginHelper()
    }
}
