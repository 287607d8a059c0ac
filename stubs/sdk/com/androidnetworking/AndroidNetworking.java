// Stand-in for Fast Android Networking (com.androidnetworking.AndroidNetworking): file downloads handed to OkHttp.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient client;

    public static void initialize(Context context) {
        // The context is ignored here; the library uses it to build its cache.
        client = new OkHttpClient();
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(client, url, dirPath, fileName);
    }
}
