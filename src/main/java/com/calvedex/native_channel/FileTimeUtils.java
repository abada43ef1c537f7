/*
 * Reads a file's creation and last-modified times and returns them as whole seconds in a map under
 * the keys "createSeconds" and "changeSeconds". Each time is first turned into a wall-clock value
 * in the system zone, then read back as if that wall clock were UTC+8.
 */
package com.calvedex.native_channel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;

public class FileTimeUtils {
    public static Map readFileTimes(String path) throws IOException {
        Map<String, Long> map = new HashMap<>();
        // 读取文件属性中的创建时间和修改时间
        Path filePath = new File(path).toPath();
        // Throws IOException when the path cannot be read, for example when the file does not
        // exist.
        BasicFileAttributes attrs = Files.readAttributes(filePath, BasicFileAttributes.class);
        Instant createTimeInstant = attrs.creationTime().toInstant();
        Instant changeTimeInstant = attrs.lastModifiedTime().toInstant();

        // 使用 LocalDateTime 和 ZoneOffset
        LocalDateTime createTimeDateTime = LocalDateTime.ofInstant(createTimeInstant, ZoneId.systemDefault());
        LocalDateTime changeTimeDateTime = LocalDateTime.ofInstant(changeTimeInstant, ZoneId.systemDefault());

        // 将本地时间按 UTC+8 偏移换算为秒
        long createSeconds = createTimeDateTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli() / 1000;
        // The result equals true epoch seconds plus eight hours minus the system offset. With a
        // UTC+8 system zone the two match; with a UTC system zone the result is 28800 seconds
        // earlier. Integer division drops the milliseconds.
        long updateSeconds = changeTimeDateTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli() / 1000;
        // 存入Map
        map.put("createSeconds", createSeconds);
        // The last-modified value is stored under "changeSeconds", not "updateSeconds", so callers
        // must read that key.
        map.put("changeSeconds", updateSeconds);
        return map;
    }
}
