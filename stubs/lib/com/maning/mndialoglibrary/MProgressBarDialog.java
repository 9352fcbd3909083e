// Stand-in for the unserved MNDialog library: a dialog with a horizontal progress bar and a message.
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MProgressBarDialog {
    private final Dialog dialog;
    private final ProgressBar bar;
    private final TextView message;

    private MProgressBarDialog(Builder builder) {
        Context context = builder.context;
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(padding, padding, padding, padding);
        // Every dialog gets this horizontal bar, since the style given to the Builder is never
        // read, whereas MNDialog can also draw its progress as a circle.
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        column.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        column.addView(message);
        dialog = new Dialog(context);
        dialog.setContentView(column);
        dialog.setCancelable(false);
    }

    /** Shows the dialog (if not yet shown) at progress percent, 0 to 100, with the message. */
    public void showProgress(int progress, String message) {
        showProgress(progress, message, false);
    }

    public void showProgress(int progress, String message, boolean animate) {
        bar.setProgress(Math.max(0, Math.min(100, progress)), animate);
        this.message.setText(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private int style;

        public Builder(Context context) {
            this.context = context;
        }

        /** Kept for the callers; this stand-in has one look. */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public MProgressBarDialog build() {
            return new MProgressBarDialog(this);
        }
    }
}
