/*
 * Handler subclass whose no-argument constructor binds to the main thread's Looper, from any
 * thread, while the other binds to the given one.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler extends Handler {
  private final Looper mainLooper = Looper.getMainLooper();

  public MainThreadHandler() {
    super(Looper.getMainLooper());
  }

  public MainThreadHandler(Looper loop) {
    super(loop);
  }
}
