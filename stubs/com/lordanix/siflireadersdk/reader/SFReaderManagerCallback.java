/*
 * Stand-in for the SiFli flash-log reader SDK's callback (vendor SDK, not served): completion with
 * its result or error, manager status, and progress as bytes done of total.
 */
package com.lordanix.siflireadersdk.reader;

import com.lordanix.siflireadersdk.error.SFError;
import com.lordanix.siflireadersdk.result.SFReaderResult;

public interface SFReaderManagerCallback {
  void onComplete(boolean success, SFReaderResult result, SFError error);

  void onManagerStatusChanged(int status);

  void onProgress(long done, long total);
}
