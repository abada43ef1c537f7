/*
 * Bridges Flutter requests for picking and recording media to Android activities and answers them
 * through stored callbacks. A pick request opens the grid activity under REQUEST_CODE. A record
 * request opens the camera under VIDEO_CODE, whose result is forwarded to the edit activity under
 * VIDEO_CLIP_CODE, and only that second result reaches the record callback. One activity result
 * listener, registered on attach, routes all three codes. The plugin also caches translations and
 * forwards log entries through the listener API created on engine attach, and it exposes itself
 * and its activity to WallpaperDialManager through the static instance.
 */
package com.example.video.dial.video_dial

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import com.example.video.dial.video_dial.pigeon_generate.api_video_dial.ApiVideoDial
import com.example.video.dial.video_dial.pigeon_generate.api_video_dial.ApiVideoDialListener
import com.example.video.dial.video_dial.pigeon_generate.api_video_dial.MediaFile
import com.example.video.dial.video_dial.pigeon_generate.api_video_dial.MediumType
import com.lzy.imagepicker.bean.ImageItem
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry
import java.lang.ref.WeakReference

class VideoDialPlugin: FlutterPlugin, ApiVideoDial, ActivityAware {

    companion object {

        /**
         * INSTANCE
         *
         * 这个时候，[VideoDialPlugin]已经创建出来，但是[onAttachedToActivity]、[onAttachedToEngine]全部没有调用，
         * [activity]、[api]为空![getActivity]
         */
        var INSTANCE: VideoDialPlugin? = null

        /**
         * These codes both start activities and route their results in the listener, so they must
         * stay distinct from each other.
         */
        const val REQUEST_CODE = 100

        const val VIDEO_CODE = 101

        const val VIDEO_CLIP_CODE = 102

        fun getInstance(): VideoDialPlugin? = INSTANCE

        /** The picker's back button: the picker then finishes without a result, which answers null. */
        @JvmStatic
        fun onPickerClosed() {
            INSTANCE?.writeLog("picker closed", "onPickerClosed", "WallpaperImageGridActivity")
        }

    }

    init {

        INSTANCE = this

    }

    /**
     * The activity is held weakly, so getActivity returns null before attach or after the activity
     * is collected, and every launch is then skipped without any answer.
     */
    private var activity: WeakReference<Activity>? = null

    /**
     * Each new request of the same kind replaces the stored callback, so only the most recent
     * caller is answered.
     */
    private var selectCallback: ((Result<MediaFile?>) -> Unit)? = null

    private var recordCallback: ((Result<MediaFile?>) -> Unit)? = null

    private val translateMap = mutableMapOf<String, String>()

    private var api: ApiVideoDialListener? = null

    fun callSelectCallback(value: MediaFile?) {

    }

    fun getActivity(): Activity? {

        return activity?.get()

    }

    fun getTranslateText(callback: (Map<String, String>) -> Unit) {

        // While the cache is empty every call asks Dart again, so an empty map from Dart is
        // requested anew on each call; if api is still null, the callback is never invoked.
        if (translateMap.isEmpty()) {

            api?.getTranslateMap { map ->

                translateMap.clear()
                translateMap.putAll(map)

                // The first caller gets the received map itself, and later callers get the cache.
                callback(map)

            }

        } else {

            callback(translateMap)

        }

    }

    fun writeLog(detail: String, method: String?, className: String?) {

        // The entry holds a fixed platform value and the caller's names, which may be null; toMap
        // passes a copy, and the reply is ignored.
        val map = HashMap<String, Any?>()

        map["platform"] = 2
        map["className"] = className
        map["method"] = method
        map["detail"] = detail

        api?.onWriteLog(map.toMap()) {}

    }

    /** 选择图片、视频及录制视频回调 */
    private val selectActivityResultListener = PluginRegistry.ActivityResultListener { requestCode, resultCode, intent ->

        when (requestCode) {

            // Picker result: an absent intent or an empty list answers null; otherwise only the
            // first item is used.
            REQUEST_CODE -> {

                if (intent != null) {

                    val result = intent.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>

                    if (result.isEmpty()) {

                        selectCallback?.invoke(Result.success(null))

                    } else {

                        // When the first item's i is true, the file is the clip temp path typed
                        // VIDEO; otherwise its path is the path, typed IMAGE, and its a is the
                        // thumbnail in both cases.
                        val path = if (result[0].i) {

                            WallpaperDialManager.getClipVideoTempPath()

                        } else {

                            result[0].path

                        }

                        val thumbnailPath = result[0].a

                        val mediumType = if (result[0].i) {

                            MediumType.VIDEO

                        } else {

                            MediumType.IMAGE

                        }

                        // gifPath is whatever getVideoGifTempPath last stored, possibly null, and
                        // it is sent for images too.
                        val videoGifPath = WallpaperDialManager.gifPath

                        selectCallback?.invoke(

                            Result.success(

                                MediaFile(

                                    path,
                                    thumbnailPath,
                                    mediumType,
                                    videoGifPath

                                )

                            )

                        )

                    }

                } else {

                    selectCallback?.invoke(Result.success(null))

                }

            }

            /** 录制视频回调 */
            VIDEO_CODE -> {

                // Camera result: without an activity nothing happens and the record callback stays
                // pending. A null intent answers null; otherwise the recorded uri and its path go
                // to the edit activity with record set, and its result returns under
                // VIDEO_CLIP_CODE.
                getActivity()?.let { activity ->

                    if (intent == null || intent.data == null) {

                        recordCallback?.invoke(Result.success(null))

                    } else {

                        activity.startActivityForResult(

                            Intent(activity, WallpaperVideoEditActivity::class.java).apply {

                                putExtra("uri", intent.data)
                                putExtra("path", intent.data!!.path)
                                putExtra("record", true)

                            },

                            VIDEO_CLIP_CODE

                        )

                    }

                }

            }

            /** 录制视频裁剪回调 */
            VIDEO_CLIP_CODE -> {

                // Edit result: only an intent with record true answers with the clip temp path as
                // a VIDEO with an empty thumbnail. A false flag answers null, and a null intent
                // leaves the record callback unanswered.
                if (intent != null) {

                    val record = intent.getBooleanExtra("record", false)

                    if (record) {

                        val path = WallpaperDialManager.getClipVideoTempPath()

                        val mediumType = MediumType.VIDEO

                        val videoGifPath = WallpaperDialManager.gifPath

                        recordCallback?.invoke(

                            Result.success(

                                MediaFile(

                                    path,
                                    "",
                                    mediumType,
                                    videoGifPath

                                )

                            )

                        )

                    } else {

                        recordCallback?.invoke(Result.success(null))

                    }

                }

            }

        }

        // Returning true marks every result as handled, including request codes not matched above.
        true

    }

    override fun onDetachedFromActivity() {

    }

    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {

        activity = WeakReference(binding.activity)

        // This registration is the only path by which results for the three request codes reach
        // the callbacks.
        binding.addActivityResultListener(selectActivityResultListener)

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

        onAttachedToActivity(binding)

    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {

        // The outbound API for translations and logs is created first; then this plugin is
        // registered on the same messenger as handler of incoming ApiVideoDial calls.
        api = ApiVideoDialListener(flutterPluginBinding.binaryMessenger)

        ApiVideoDial.setUp(flutterPluginBinding.binaryMessenger, this@VideoDialPlugin)

    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }

    override fun recordVideo(callback: (Result<MediaFile?>) -> Unit) {

        // The callback is stored before the activity check, so it is kept even when nothing is
        // launched.
        recordCallback = callback

        getActivity()?.apply {

            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
            startActivityForResult(intent, VIDEO_CODE)

        }

    }

    /** 选择图片、视频 */
    override fun selectMediaFile(type: MediumType, callback: (Result<MediaFile?>) -> Unit) {

        getActivity()?.let { activity ->

            ImagePickerConfigurator.configureImagePicker(activity)

            activity.startActivityForResult(

                Intent(activity, WallpaperImageGridActivity::class.java).apply {

                    // Videos are offered only for ALL or VIDEO; any other type passes false.
                    putExtra("support_video", type == MediumType.ALL || type == MediumType.VIDEO)

                },

                REQUEST_CODE

            )

        }

        // The result arrives later through the listener, so storing the callback after the launch
        // still precedes its delivery.
        selectCallback = callback

    }

}
