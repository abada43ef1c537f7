/*
 * Sends a "refresh_all_task_action" broadcast once a minute. A Timer thread fires the task, which
 * passes a message to a Handler, so the broadcast goes out from the Handler's thread; stop cancels
 * later runs.
 */
package com.vallelia.ntf.exception;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class RefreshTimer {


    private TimerTask task;
    private final Timer timer = new Timer();


    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs RefreshTimer, and that thread needs a Looper.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent("refresh_all_task_action");
            context.sendBroadcast(intent);
            super.handleMessage(msg);
        }
    };

    private Context context;


    public RefreshTimer(Context context) {
        this.context = context;
        // First run after 1000 ms, then every 60000 ms.
        timer.schedule(task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 1000, 1000 * 60);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            timer.cancel();
            task = null;
        }
    }


}
