// Stand-in for the unserved MNDialog library: one shared "busy" dialog with a spinner.
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

public final class MProgressDialog {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Dialog dialog;

    private MProgressDialog() {
    }

    /** Shows the spinner over context's window, replacing one that is already up. */
    public static void showProgress(Context context) {
        runOnMain(() -> {
            dismissNow();
            Dialog busy = new Dialog(context);
            busy.setContentView(new ProgressBar(context));
            busy.setCancelable(false);
            if (busy.getWindow() != null) {
                busy.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            busy.show();
            dialog = busy;
        });
    }

    public static void dismissProgress() {
        runOnMain(MProgressDialog::dismissNow);
    }

    private static void dismissNow() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }
}
