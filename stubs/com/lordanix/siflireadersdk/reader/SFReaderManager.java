/*
 * Stand-in for the SiFli flash-log reader SDK's manager (vendor SDK, not served; the real one reads
 * a watch's flash log). A read request reads the file at the given path on the main thread, after
 * the caller returns, in 4 KiB steps: progress after each step, then completion, to the callback
 * set last. Before init, or when the file can't be read, the read completes with an error.
 */
package com.lordanix.siflireadersdk.reader;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lordanix.siflireadersdk.error.SFError;
import com.lordanix.siflireadersdk.result.SFReaderResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SFReaderManager {
  private static final SFReaderManager INSTANCE = new SFReaderManager();

  private Application application;
  private SFReaderManagerCallback callback;

  public static SFReaderManager getInstance() {
    return INSTANCE;
  }

  public void init(Application application) {
    this.application = application;
  }

  public void setManagerCallback(SFReaderManagerCallback callback) {
    this.callback = callback;
  }

  public void readLogRequest(String filePath, String uniqueID) {
    read(filePath);
  }

  public void readAssetRequest(String filePath, String uniqueID) {
    read(filePath);
  }

  private void read(final String filePath) {
    final SFReaderManagerCallback target = callback;
    new Handler(Looper.getMainLooper()).post(() -> {
      if (application == null) {
        target.onComplete(false, null, new SFError("reader not initialised"));
        return;
      }
      File file = new File(filePath);
      long total = file.length();
      long done = 0;
      try (InputStream in = new FileInputStream(file)) {
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
          done += n;
          target.onProgress(done, total);
        }
        target.onComplete(true, new SFReaderResult(filePath, done), null);
      } catch (IOException e) {
        target.onComplete(false, null, new SFError(e.getMessage()));
      }
    });
  }
}
