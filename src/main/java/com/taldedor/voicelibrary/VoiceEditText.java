package com.taldedor.voicelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search field that the voice input would fill; an ordinary EditText here.
 */
public class VoiceEditText extends EditText {

    public VoiceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
