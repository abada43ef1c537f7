/*
 * Serializable settings for cropping and re-encoding a video, consumed by
 * VideoEditor.compressVideo. compressVideo runs only when cropWidth and cropHeight are both
 * positive. cropLeft and cropTop go into the crop filter as given, even at zero. Other numeric
 * fields at zero or below leave their option out, and targetWidth and targetHeight apply only as a
 * pair. toString prints every field for the log line written before processing.
 */
package app.video;

import java.io.Serializable;

/**
 * 操作视频的参数
 */
public class VideoEditConfig implements Serializable {
    /**
     * 输入文件地址
     */
    public String inputFilePath;
    /**
     * 输出文件地址
     */
    public String outputFilePath;
    /**
     * 裁剪宽度左上角x坐标
     */
    public int cropLeft;
    /**
     * 裁剪宽度左上角y坐标
     */
    public int cropTop;
    /**
     * 裁剪的宽度
     */
    public int cropWidth;
    /**
     * 裁剪的高度
     */
    public int cropHeight;
    /**
     * 输出的宽度
     */
    public int targetWidth;
    /**
     * 输出的高度
     */
    public int targetHeight;
    /**
     * 输出的fps帧率
     */
    public int targetFPS;
    /**
     * 截取时长start time s
     */
    public int cropStartTimeInSeconds;
    /**
     * 截取的时长 s
     */
    public int cropDurationInSeconds;

    @Override
    public String toString() {
        return "VideoEditConfig{" +
                "inputFilePath='" + inputFilePath + '\'' +
                ", outputFilePath='" + outputFilePath + '\'' +
                ", cropLeft=" + cropLeft +
                ", cropTop=" + cropTop +
                ", cropWidth=" + cropWidth +
                ", cropHeight=" + cropHeight +
                ", targetWidth=" + targetWidth +
                ", targetHeight=" + targetHeight +
                ", targetFPS=" + targetFPS +
                ", cropStartTimeInSeconds=" + cropStartTimeInSeconds +
                ", cropDurationInSeconds=" + cropDurationInSeconds +
                '}';
    }
}
