/*
 * Told the path of a file the SDK wrote.
 */
package com.norveto.brilelor.util;

public interface FileUtilCallBack {
    void callBack(String path);
}
