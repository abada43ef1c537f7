/*
 * Mutable, serializable settings that VideoEditor.convertToGif turns into a GIF command. Nothing
 * is checked here. convertToGif needs both paths non-empty and treats numeric fields at zero or
 * below as unset, leaving their options out. toString lists every field and is what gets logged
 * before conversion.
 */
package app.video;

import java.io.Serializable;

/**
 * 操作视频的参数
 */
public class Mp4ToGifConfig implements Serializable {
    /**
     * 输入文件地址
     */
    public String inputFilePath;
    /**
     * 输出文件地址
     */
    public String outputFilePath;
    /**
     * gif输出的宽度
     */
    public int targetWidth;
    /**
     * gif输出的高度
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
        return "Mp4ToGifConfig{" +
                "inputFilePath='" + inputFilePath + '\'' +
                ", outputFilePath='" + outputFilePath + '\'' +
                ", targetWidth=" + targetWidth +
                ", targetHeight=" + targetHeight +
                ", targetFPS=" + targetFPS +
                ", cropStartTimeInSeconds=" + cropStartTimeInSeconds +
                ", cropDurationInSeconds=" + cropDurationInSeconds +
                '}';
    }
}
