/*
 * Stand-in for the SiFli flash-log reader SDK's read result (vendor SDK, not served): the file read
 * and how many bytes it held.
 */
package com.lordanix.siflireadersdk.result;

public class SFReaderResult {
  private final String filePath;
  private final long size;

  public SFReaderResult(String filePath, long size) {
    this.filePath = filePath;
    this.size = size;
  }

  @Override
  public String toString() {
    return filePath + " (" + size + " bytes)";
  }
}
