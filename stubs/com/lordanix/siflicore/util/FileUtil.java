/*
 * Stand-in for the SiFli core library's file helper (com.lordanix.siflicore, not served by any
 * registry): existence, length, whole and partial reads, directory re-creation and unzipping.
 */
package com.lordanix.siflicore.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtil {
    private FileUtil() {
    }

    /** True for files and directories; false for a null or empty path. */
    public static boolean isFileExist(String path) {
        return !StringUtil.isNullOrEmpty(path) && new File(path).exists();
    }

    public static boolean isDirectory(String path) {
        return !StringUtil.isNullOrEmpty(path) && new File(path).isDirectory();
    }

    public static long getFileDataLength(String path) {
        return isFileExist(path) ? new File(path).length() : 0;
    }

    /** The whole file, or null when it cannot be read. */
    public static byte[] getFileData(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Up to length bytes from offset: the last slice holds only the bytes that remain. */
    public static byte[] getFileSliceData(String path, int offset, int length) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] data = new byte[(int) Math.max(0, Math.min(length, file.length() - offset))];
            file.seek(offset);
            file.readFully(data);
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes the directory with everything in it, then creates it empty. */
    public static boolean reCreateDir(String path) {
        File dir = new File(path);
        delete(dir);
        return dir.mkdirs();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Unpacks every entry under dir with its path kept; an entry leading outside dir fails. */
    public static boolean unzipFileToDir(String zipPath, String dirPath) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            String base = new File(dirPath).getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dirPath, entry.getName());
                if (!target.getCanonicalPath().startsWith(base)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    in.transferTo(out);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
