package com.calrira.base;

import android.app.Application;
import android.content.Context;

/**
 * Library application base: keeps the application context for the static helpers.
 */
public class BaseLibApp extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
