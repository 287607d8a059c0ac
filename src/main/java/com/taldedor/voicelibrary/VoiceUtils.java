package com.taldedor.voicelibrary;

import android.content.Context;

/**
 * The speech-recognition service behind this library can't be had here: init only keeps the app
 * id, and no voice input is offered.
 */
public class VoiceUtils {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }
}
