package com.taldedor.firecontrol.http;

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
 * Holds the app's Retrofit client. Logout and password change set the public fields to null, so the
 * getters build them again. The server's address is the setting "firecontrol.server".
 */
public class Http {
    public static Retrofit retrofit;
    public static OkHttpClient client;
    public static HttpService httpService;

    public static String getBaseUrl() {
        return System.getProperty("firecontrol.server", "http://127.0.0.1:1608/");
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The newer endpoints take no token argument: the token travels in a header.
                    Request.Builder request = chain.request().newBuilder();
                    String token = UserHelper.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        request.header("token", token);
                    }
                    return chain.proceed(request.build());
                }
            }).build();
        }
        return client;
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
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
