package com.taldedor.firecontrol.http;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Holds the app's Retrofit client (the library's, with the token header). Logout and password
 * change set the public fields to null, so the getters build them again.
 */
public class Http {
    public static Retrofit retrofit;
    public static OkHttpClient client;
    public static HttpService httpService;

    public static String getBaseUrl() {
        return com.calrira.http.Http.getBaseUrl();
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = com.calrira.http.Http.newRetrofit();
        }
        return retrofit;
    }

    public static HttpService getHttpService() {
        if (httpService == null) {
            httpService = getRetrofit().create(HttpService.class);
        }
        return httpService;
    }
}
