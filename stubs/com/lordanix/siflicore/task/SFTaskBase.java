/*
 * Stand-in for the SiFli core library's step task (com.lordanix.siflicore, not served by any
 * registry): holds the task callback and a timeout clock. startTimer starts the clock, setCountDown
 * re-arms a running clock to that many seconds, stopTimer cancels it; at expiry the task fails with
 * TIMEOUT. The clock runs on the main looper.
 */
package com.lordanix.siflicore.task;

import android.os.Handler;
import android.os.Looper;

import com.lordanix.siflicore.error.SFError;

public abstract class SFTaskBase {
    public static final int TIMEOUT = 4;

    protected SFTaskCallback callback;

    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable expiry = this::onTimeout;
    private volatile boolean timerRunning;
    private volatile int countDownSeconds = 60;

    public void setCallback(SFTaskCallback callback) {
        this.callback = callback;
    }

    public void startTimer() {
        timerRunning = true;
        arm();
    }

    public void stopTimer() {
        timerRunning = false;
        timerHandler.removeCallbacks(expiry);
    }

    public void setCountDown(int seconds) {
        countDownSeconds = seconds;
        if (timerRunning) {
            arm();
        }
    }

    private void arm() {
        timerHandler.removeCallbacks(expiry);
        timerHandler.postDelayed(expiry, countDownSeconds * 1000L);
    }

    private void onTimeout() {
        timerRunning = false;
        if (callback != null) {
            callback.bleTaskOnTaskCompete(this, false, new SFError(TIMEOUT, "task timeout after " + countDownSeconds + "s"));
        }
    }
}
