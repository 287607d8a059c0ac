package com.taldedor.firecontrol.ui.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text of the loading progress over the video window.
 */
public class LoadingTextView extends TextView {

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
