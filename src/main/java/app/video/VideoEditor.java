/*
 * Builds FFmpeg-style argument strings from the config objects and passes each one, with a
 * completion lambda, to h_2.d after calling h_2.a(). Both entry points validate the config first
 * and report problems through the callback's onError without building a command. The lambda maps a
 * COMPLETED session state to onSuccess and FAILED to onError; any other state reaches neither
 * callback. Input and output paths are wrapped in double quotes so a path containing spaces stays
 * one argument.
 */
package app.video;

import android.text.TextUtils;

import com.arthenica.ffmpegkit.a0_2;
import com.arthenica.ffmpegkit.h_2;
import com.example.video.dial.video_dial.AppLogger;

/**
 * 提供视频裁剪压缩转gif 等功能
 */
public class VideoEditor {
    private static final String LOG_TAG = "VideoEditor";


    /**
     * 生成gif
     *
     * @param editConfig config
     * @param callback   gif事件回调
     */
    public static void convertToGif(Mp4ToGifConfig editConfig, EditCallbacks.GifCallback callback) {
        AppLogger.logMessage(LOG_TAG, "start videoCompression " + editConfig);
        // A null config is reported only if a callback was given; with a null callback the call
        // simply returns.
        if (editConfig == null) {
            if (callback != null) {
                callback.onError(EditCallbacks.RESULT_FAILURE, "config error");
            }
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either path being absent stops the call
        // here.
        if (TextUtils.isEmpty(editConfig.inputFilePath) || TextUtils.isEmpty(editConfig.outputFilePath)) {
            if (callback != null) callback.onError(EditCallbacks.RESULT_FAILURE, "path error");
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(" -y");
        // -ss goes before -i, so the offset applies to the input; e.g. cropStartTimeInSeconds 5
        // and input a.mp4 give " -y -ss 5 -i "a.mp4"".
        if (editConfig.cropStartTimeInSeconds > 0) {
            builder.append(" -ss ");
            builder.append(editConfig.cropStartTimeInSeconds);
        }
        builder.append(" -i \"");
        builder.append(editConfig.inputFilePath);
        builder.append("\"");
        // -s needs both target dimensions positive; e.g. 320 and 240 give " -s 320x240", while a
        // single dimension still reaches the scale filter below.
        if (editConfig.targetHeight > 0 && editConfig.targetWidth > 0) {
            builder.append(" -s ");
            builder.append(editConfig.targetWidth);
            builder.append("x");
            builder.append(editConfig.targetHeight);
        }
        if (editConfig.targetFPS > 0) {
            builder.append(" -r ");
            builder.append(editConfig.targetFPS);
        }
        // -t caps the output length, counted from the -ss point when one is set.
        if (editConfig.cropDurationInSeconds > 0) {
            builder.append(" -t ");
            builder.append(editConfig.cropDurationInSeconds);
        }
        builder.append(" -vf \"");

        // Unset dimensions stay -1 in the scale filter; e.g. width 480 with height 0 gives
        // scale=480:-1, letting the filter derive the height from the aspect ratio.
        int gifTargetW = -1;
        if (editConfig.targetWidth > 0) {
            gifTargetW = editConfig.targetWidth;
        }
        int gifTargetH = -1;
        if (editConfig.targetHeight > 0) {
            gifTargetH = editConfig.targetHeight;
        }
        if (gifTargetW > 0 || gifTargetH > 0) {
            builder.append("scale=");
            builder.append(gifTargetW);
            builder.append(":");
            builder.append(gifTargetH);
            builder.append(",");
        }
        // The split, palettegen and paletteuse chain builds a colour palette from the clip and
        // applies it to the same frames, so the GIF uses colours fitted to this video.
        builder.append("split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse\" \"");
        builder.append(editConfig.outputFilePath);
        builder.append("\"");

        String editCommand = builder.toString();
        AppLogger.logMessage(LOG_TAG, "Gif处理开始：" + editCommand);
        h_2.a();
        // Only COMPLETED and FAILED are checked, so any other final state produces no callback.
        h_2.d(editCommand, session -> {
            if (session.getState() == a0_2.COMPLETED) {
                AppLogger.logMessage(LOG_TAG, "Gif处理完成");
                if (callback != null) callback.onSuccess();
            } else if (session.getState() == a0_2.FAILED) {
                AppLogger.logMessage(LOG_TAG, "Gif处理失败");
                if (callback != null) callback.onError(EditCallbacks.RESULT_FAILURE, "failed");
            }
        });
    }


    /**
     * 视频裁剪、压缩
     *
     * @param editConfig 配置
     * @param callback   结果回调类
     */
    public static void compressVideo(VideoEditConfig editConfig, EditCallbacks.CompressionCallback callback) {
        AppLogger.logMessage(LOG_TAG, "start videoCompression " + editConfig);
        if (editConfig == null) {
            if (callback != null) {
                callback.onError(EditCallbacks.RESULT_FAILURE, "path error");
            }
            return;
        }
        if (TextUtils.isEmpty(editConfig.inputFilePath) || TextUtils.isEmpty(editConfig.outputFilePath)) {
            if (callback != null) callback.onError(EditCallbacks.RESULT_FAILURE, "path error");
        } else if (editConfig.cropWidth > 0 && editConfig.cropHeight > 0) {
            String editCommand = buildCompressArgs(editConfig);
            AppLogger.logMessage(LOG_TAG, editCommand);
            h_2.a();
            h_2.d(editCommand, session -> {
                if (session.getState() == a0_2.COMPLETED) {
                    AppLogger.logMessage(LOG_TAG, "处理完成");
                    if (callback != null) callback.onSuccess();
                } else if (session.getState() == a0_2.FAILED) {
                    AppLogger.logMessage(LOG_TAG, "处理失败");
                    if (callback != null) callback.onError(EditCallbacks.RESULT_FAILURE, "failed");
                }
            });
        } else {
            if (callback != null) callback.onError(EditCallbacks.RESULT_FAILURE, "width /height error");
        }
    }

    /**
     * Worked example: start 2, input a.mp4, target 640x360, crop 300x200 at 10,20, fps 24,
     * duration 5 give -y -ss 2 -i "a.mp4" -s 640x360 -vf "crop = 300:200:10:20" -r 24 -an -t 5,
     * then the fixed encoder options and the quoted output path.
     */
    private static String buildCompressArgs(VideoEditConfig editConfig) {
        StringBuilder builder = new StringBuilder();
        builder.append(" -y");
        if (editConfig.cropStartTimeInSeconds > 0) {
            builder.append(" -ss ");
            builder.append(editConfig.cropStartTimeInSeconds);
        }
        builder.append(" -i \"");
        builder.append(editConfig.inputFilePath);
        builder.append("\"");
        if (editConfig.targetHeight > 0 && editConfig.targetWidth > 0) {
            builder.append(" -s ");
            builder.append(editConfig.targetWidth);
            builder.append("x");
            builder.append(editConfig.targetHeight);
        }
        // Repeats compressVideo's guard, so when called from there the crop filter is always
        // present, ordered width:height:left:top.
        if (editConfig.cropWidth > 0 && editConfig.cropHeight > 0) {
            builder.append(" -vf \"");
            builder.append("crop = ");
            builder.append(editConfig.cropWidth);
            builder.append(":");
            builder.append(editConfig.cropHeight);
            builder.append(":");
            builder.append(editConfig.cropLeft);
            builder.append(":");
            builder.append(editConfig.cropTop);
            builder.append("\"");
        }
        if (editConfig.targetFPS > 0) {
            builder.append(" -r ");
            builder.append(editConfig.targetFPS);
        }
        // -an drops the audio stream, so the output holds video only.
        builder.append(" -an");
        if (editConfig.cropDurationInSeconds > 0) {
            builder.append(" -t ");
            builder.append(editConfig.cropDurationInSeconds);
        }
        // The encoder settings are fixed, whatever the config: libx264, baseline profile, level
        // 1.0 and yuv420p pixels.
        builder.append(" -profile:v baseline -level 1.0 -c:v libx264 -pix_fmt yuv420p \"");
        builder.append(editConfig.outputFilePath);
        builder.append("\"");
        return builder.toString();
    }
}
