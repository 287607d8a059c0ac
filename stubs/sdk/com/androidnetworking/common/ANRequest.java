// Stand-in for Fast Android Networking's request (com.androidnetworking.common.ANRequest): a download run by OkHttp on its own threads, reported on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final DownloadBuilder builder;
    private DownloadProgressListener progressListener;

    private ANRequest(DownloadBuilder builder) {
        this.builder = builder;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        builder.client.newCall(new Request.Builder().url(builder.url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(builder.dirPath, builder.fileName);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final long total = body.contentLength();
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final long sofar = done;
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressListener.onProgress(sofar, total);
                                }
                            });
                        }
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadComplete();
                        }
                    });
                } catch (IOException e) {
                    file.delete();
                    fail(listener, e);
                }
            }
        });
    }

    private static void fail(final DownloadListener listener, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Only the message and cause are set; the library's ANError also carries an error
                // code, body and detail, which callers never get from this stub.
                listener.onError(new ANError(e.getMessage(), e));
            }
        });
    }

    public static class DownloadBuilder {
        private final String url, dirPath, fileName;
        private final OkHttpClient client;

        public DownloadBuilder(OkHttpClient client, String url, String dirPath, String fileName) {
            this.client = client;
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /** Nothing cancels by tag, so the tag is not kept. */
        public DownloadBuilder setTag(Object tag) {
            return this;
        }

        /** Only MEDIUM is used; downloads go through OkHttp's dispatcher in the order started. */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
