/*
 * Shows a dialog, then after the given delay dismisses it on a single background thread and sends
 * MSG_LOGO_END to the caller's handler. Each instance can time only one close.
 */
package com.dranorel.xxl;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AutoCloseDialog {

    private Dialog dialog;
    private ScheduledExecutorService executor = Executors
            .newSingleThreadScheduledExecutor();
    private Handler handler;

    public static int MSG_LOGO_END = 1;

    public AutoCloseDialog(Dialog dialog, Handler handler) {
        super();
        this.dialog = dialog;
        this.handler = handler;
    }

    public void show(long duration) {
        final Runnable runner = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();

                Message msg = new Message();
                msg.what = MSG_LOGO_END;
                handler.sendMessage(msg);
            }
        };
        executor.schedule(runner, duration, TimeUnit.MILLISECONDS);
        // By the default ScheduledThreadPoolExecutor policy, shutdown still runs the task already
        // scheduled but rejects new ones, so a second show on this instance throws.
        executor.shutdown();
        dialog.show();
    }
}
