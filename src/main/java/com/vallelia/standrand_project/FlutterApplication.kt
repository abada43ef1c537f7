/*
 * Sets up app-wide services when the process starts. attachBaseContext sets up crash capture under
 * a "tombstones" folder in the app directory, before onCreate runs. onCreate sets up MessageHub in
 * every process of the app. Only the main process then starts a Flutter engine and caches it under
 * ENGIN_ID, gives that engine to MessageHub and SportHelper, may start the keep-alive daemon, and
 * registers the screen-state receiver. onTerminate destroys the engine if one was created.
 */
package com.vallelia.standrand_project

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import pathutil.PathUtils
import com.vallelia.standrand_project.utils.PrefsUtils
import com.vallelia.standrand_project.utils.ProcessUtils
import com.obtevel.hellodaemon.DaemonManager
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import xcrash.XCrash

class FlutterApplication : Application() {

    /**
     * 初始化崩溃日志收集
     */
    override fun attachBaseContext(base: Context?) {
        // Done here rather than in onCreate so crashes are captured as early as possible in the
        // process's life.
        super.attachBaseContext(base)
        val parameter = XCrash.InitParameters()
        parameter.setLogDir(
            PathUtils.getAppDir(this) + "/tombstones"
        )
        XCrash.init(this, parameter)
    }

    companion object{
        /**
         * Key for the engine in FlutterEngineCache, so other components can fetch the same running
         * engine.
         */
        const val ENGIN_ID = "ido_engine"
    }
    /**
     * Only assigned in the main process; stays null in the others.
     */
    private var flutterEngine: FlutterEngine? = null
    override fun onCreate() {
        super.onCreate()
        val messageHub = MessageHub
        // Runs in every process, before the main-process check below.
        messageHub.getInstance().init(this)

        //设备进程名
        val processName = ProcessUtils.getProcessName(this)//当前进程名

        // The main process is the one whose name equals the package name; other processes of the
        // app skip all the setup below.
        if (packageName != null && packageName == processName) {
            //主进程做初始化
            PushManager.init(this)

            //主进程运行
            flutterEngine = FlutterEngine(this, null)
            //3.开始执行dart代码
            flutterEngine?.dartExecutor?.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
            // 4. 将该Engine对象保存在全局缓存中
            FlutterEngineCache.getInstance().put(ENGIN_ID, flutterEngine)

            // MessageHub and SportHelper get the same engine instance that was just cached.
            messageHub.getInstance().attachEngine(flutterEngine!!)
            SportHelper.init(flutterEngine!!)

            // -1 is the default when the key was never saved. Any stored value, even 0, starts the
            // daemon.
            val type = PrefsUtils.get(this, "keepLiveOnOff", -1)
            // Cleared on every main-process start, whether or not the daemon is started below.
            TraceServiceImpl.running = false
            if (type != -1) {
                DaemonManager.init(this, TraceServiceImpl::class.java, 1000 * 60 * 6) // 注意第三个参数为 6 分钟
                DaemonManager.bindDaemonService(TraceServiceImpl::class.java)
            }

            LockScreenBroadcastReceiver().also {
                val intentFilter = IntentFilter()
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
                intentFilter.addAction(Intent.ACTION_USER_PRESENT)
                intentFilter.addAction(Intent.ACTION_SCREEN_ON)
                // Screen on and off broadcasts can only be received through runtime registration.
                // Marked not exported, the receiver still gets system broadcasts.
                registerReceiver(it, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            }
        }
    }

    //app与engine同时销毁
    override fun onTerminate() {

        // Null outside the main process, so there is nothing to destroy there.
        flutterEngine?.run {
            destroy()
        }
        Log.d("App", "应用停止")
        super.onTerminate()
    }
}
