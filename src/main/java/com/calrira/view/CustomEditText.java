/*
 * EditText with only the layout-inflation constructor, so it is created from XML.
 */
package com.calrira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
