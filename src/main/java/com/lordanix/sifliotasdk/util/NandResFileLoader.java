/*
 * Gathers NAND resource files in the order given by an order file. The files come either from a
 * directory or from a zip archive that is first unpacked into a cache directory.
 * loadSortedResFileList chooses the source. loadSortedResFileListFromDir then parses the order
 * file through getFileList, reads each listed file, and uses isInsideDir to keep every listed path
 * inside the resource directory. The returned list starts with the order file itself, followed by
 * the listed files in order, each with its name, the UTF-8 bytes of that name, and its contents.
 */
package com.lordanix.sifliotasdk.util;

import com.lordanix.siflicore.error.SFException;
import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.util.FileUtil;
import com.lordanix.siflicore.util.StringUtil;
import com.lordanix.sifliotasdk.modules.nand.model.NandResFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NandResFileLoader {
    private static final String TAG = "NandResFileLoader";
    private static final String ORDER_FILE_NAME = "ota_file_list_order.txt";

    /**
     * Returns the trimmed lines that contain '/', in file order. It returns null when the file is
     * 4 bytes or shorter, or when reading fails.
     */
    private static List<String> getFileList(String orderFilePath) {
        List<String> fileList = new ArrayList<>();

        FileInputStream orderStream = null;
        File orderFile = new File(orderFilePath);
        try {
            orderStream = new FileInputStream(orderFile);
            // the last 4 bytes of the order file are not part of the list
            int orderFileLength = (int) orderFile.length();
            // For example, a 104-byte order file leaves 100 bytes of list text.
            orderFileLength -= 4;
            if (orderFileLength <= 0) {
                SFLog.e(TAG, "order file length <= 4");
                return null;
            }

            byte[] orderFileData = new byte[orderFileLength];
            orderStream.read(orderFileData, 0, orderFileLength);
            String fileListStr = new String(orderFileData, "UTF-8");
            String[] lines = fileListStr.split("\n");
            int lineIndex = 1;
            for (String temp : lines) {
                // Lines without '/', such as blank lines, are skipped. lineIndex still counts
                // them, so the logged numbers match the file's line numbers.
                if (temp.contains("/")) {
                    // trim also removes the trailing carriage return left by splitting CRLF text
                    // on newline only.
                    fileList.add(temp.trim());
                    SFLog.i(TAG, "第%d行内容:%s", lineIndex, temp);
                } else {
                    SFLog.i(TAG, "⚠️第%d行内容没有包含'/',忽略:%s", lineIndex, temp);
                }
                lineIndex++;
            }

            return fileList;
        } catch (Exception ex) {
            ex.printStackTrace();
            SFLog.e(TAG, "loading nand res file error.ex=" + ex.toString());
        } finally {
            if (orderStream != null) {
                try {
                    orderStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * A directory is read in place; any other existing path is treated as a zip archive. Error 15
     * covers both a missing resource path and an empty cache path, 120 a failed cache directory
     * creation, and 130 a failed unzip.
     */
    public static List<NandResFile> loadSortedResFileList(String resPathFile, String resDecompressPath) throws SFException {
        if (!FileUtil.isFileExist(resPathFile)) {
            throw new SFException(15, "resPath is not exist.path=" + resPathFile);
        }

        if (FileUtil.isDirectory(resPathFile)) {
            return loadSortedResFileListFromDir(resPathFile);
        } else {
            if (StringUtil.isNullOrEmpty(resDecompressPath)) {
                throw new SFException(15, "cacheDir is not exist.path=" + resDecompressPath);
            }

            if (!FileUtil.reCreateDir(resDecompressPath)) {
                throw new SFException(120, "fail to create cacheDir.path=" + resDecompressPath);
            }

            if (!FileUtil.unzipFileToDir(resPathFile, resDecompressPath)) {
                SFLog.e(TAG, "file to unzip res file. res path=%s,cache dir=%s", resPathFile, resDecompressPath);
                throw new SFException(130, "file to unzip res file.");
            }

            return loadSortedResFileListFromDir(resDecompressPath);
        }
    }

    private static List<NandResFile> loadSortedResFileListFromDir(String orderFileDir) throws SFException {
        SFLog.i(TAG, "loadSortedResFileListFromDir");

        String orderFilePath = orderFileDir + File.separator + ORDER_FILE_NAME;
        SFLog.i(TAG, "orderFilePath=%s", orderFilePath);
        if (!FileUtil.isFileExist(orderFilePath)) {
            SFLog.e(TAG, "%s is not exist at path:%s", ORDER_FILE_NAME, orderFilePath);
            throw new SFException(140, ORDER_FILE_NAME + "is not exist.");
        }

        // Both forms of the order file are needed. The parsed list drives the loop, and the raw
        // bytes, including the trailing 4, become the first entry.
        List<String> fileList = getFileList(orderFilePath);
        byte[] orderFileData = FileUtil.getFileData(orderFilePath);
        if (fileList == null) {
            SFLog.e(TAG, "nand res order file read error.file list is null");
            throw new SFException(150, "nand res order file read error");
        }

        if (orderFileData == null) {
            SFLog.e(TAG, "nand res order file read error.file data is null");
            throw new SFException(150, "nand res order file read error");
        }

        List<NandResFile> fileDataList = new ArrayList<>();
        // A leading '/' is added so this entry's name takes the same form as the listed names it
        // precedes.
        String orderFileName = "/" + ORDER_FILE_NAME;

        byte[] orderFileNameData = orderFileName.getBytes(StandardCharsets.UTF_8);
        NandResFile orderFileInfo = new NandResFile(orderFileName, orderFileNameData, orderFileData);
        fileDataList.add(orderFileInfo);

        for (String fileName : fileList) {
            // Plain concatenation with no separator, so listed names need a leading '/'. For
            // example, directory /cache and name /img/a.bin give /cache/img/a.bin.
            String fileAbsPath = orderFileDir + fileName;
            // A name such as /../x resolves outside the directory and is rejected with error 160
            // before any existence check or read.
            if (!isInsideDir(orderFileDir, fileAbsPath)) {
                SFLog.e(TAG, "nand res sub file is outside res dir.path=%s", fileAbsPath);
                throw new SFException(160, "nand res sub file is outside res dir");
            }
            if (!FileUtil.isFileExist(fileAbsPath)) {
                SFLog.e(TAG, "nand res sub file not exist.path=%s", fileAbsPath);
                throw new SFException(160, "nand res sub file not exist");
            }

            // Every listed file is read fully into memory and kept in the returned list.
            byte[] fileData = FileUtil.getFileData(fileAbsPath);
            if (fileData == null) {
                SFLog.e(TAG, "nand res sub file read error.path=%s", fileAbsPath);
                throw new SFException(150, "nand res sub file read error");
            }

            byte[] fileNameData = fileName.getBytes(StandardCharsets.UTF_8);
            NandResFile fileInfo = new NandResFile(fileName, fileNameData, fileData);
            fileDataList.add(fileInfo);
        }

        return fileDataList;
    }

    /**
     * Canonical paths resolve '..' and symbolic links before the prefix test. The added separator
     * stops base /cache from matching /cache2/x, and it also means the base directory itself
     * counts as outside. An IOException is treated as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
