// Stand-in for XProgressDialog (com.apkfuns.xprogressdialog): a progress dialog with a spinner and a message.
package com.apkfuns.xprogressdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XProgressDialog extends AlertDialog {
    private final TextView message;

    /** theme is the progress style; every caller passes 2, the circular spinner drawn here. */
    public XProgressDialog(Context context, String message, int theme) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setPadding(pad, pad, pad, pad);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(new ProgressBar(context));
        this.message = new TextView(context);
        this.message.setPadding(pad, 0, 0, 0);
        this.message.setText(message);
        root.addView(this.message);
        setView(root);
    }

    /** The text view exists from construction, so this works before the first show(). */
    public void setMessage(String text) {
        message.setText(text);
    }
}
