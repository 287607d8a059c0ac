/*
 * ImageView subclass with only the two-argument constructor used when inflating from XML layouts.
 */
package com.calrira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView used in recycled list rows.
 */
public class RecyclerImageView extends ImageView {

    public RecyclerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
