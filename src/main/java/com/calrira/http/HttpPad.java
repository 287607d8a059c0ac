package com.calrira.http;

import retrofit2.Retrofit;

/**
 * The tablet screens' Retrofit client: the same server and token header as Http.
 */
public class HttpPad {
    public static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = Http.getRetrofit().newBuilder().build();
        }
        return retrofit;
    }
}
