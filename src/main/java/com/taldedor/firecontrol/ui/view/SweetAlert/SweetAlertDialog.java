/*
 * Builds a small dialog in code: a vertical, centred layout holding a spinner and a title text,
 * with the spinner shown only for alert type 5. setTitleText returns the dialog so calls can be
 * chained into show().
 */
package com.taldedor.firecontrol.ui.view.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialog with a title; type 5 (progress) also shows a spinner above it.
 */
public class SweetAlertDialog extends Dialog {
    private static final int PROGRESS_TYPE = 5;

    private final TextView titleView;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        // Must run before setContentView, since window features can't be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 24dp in pixels, e.g. 48 at density 2; the title gets half of it as top padding.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        layout.addView(progressBar);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setPadding(0, padding / 2, 0, 0);
        layout.addView(titleView);
        setContentView(layout);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }
}
