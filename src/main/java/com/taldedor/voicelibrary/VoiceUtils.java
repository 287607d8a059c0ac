package com.taldedor.voicelibrary;

import android.content.Context;

/**
 * The speech-recognition service behind this library can't be had here: no voice input is offered.
 */
public class VoiceUtils {

    public static void init(Context context, String id) {
    }
}
