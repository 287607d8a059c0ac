/*
 * Builds the shared Retrofit used by the library's service interfaces: an OkHttp client whose
 * interceptor adds the stored token to outgoing requests, a Gson converter for JSON replies and an
 * RxJava call adapter so calls return Observables. getRetrofit creates it on first use and keeps
 * it in the static field.
 */
package com.calrira.http;

import android.text.TextUtils;

import com.calrira.helper.UserHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The library's Retrofit client: the server of the setting "firecontrol.server", the token in a header.
 */
public class Http {
    public static Retrofit retrofit;

    public static String getBaseUrl() {
        // Read from a Java system property, with the loopback default when none is set; Retrofit
        // requires the base URL to end in a slash.
        return System.getProperty("firecontrol.server", "http://127.0.0.1:1608/");
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = newRetrofit();
        }
        return retrofit;
    }

    /** A new client of the server, sending the signed-in user's token in the header "token". */
    public static Retrofit newRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                // Read on each request rather than once, so a token saved after the client was
                // built is still sent; an empty token sends no header at all.
                String token = UserHelper.getToken();
                if (!TextUtils.isEmpty(token)) {
                    request.header("token", token);
                }
                return chain.proceed(request.build());
            }
        }).build();
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
