/*
 * Wraps one shared Gson instance for converting objects to and from JSON, including lists of a
 * given element class, and reads a JSON text file from the app's assets.
 */
package com.calrira.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        // A raw List.class would lose the element type and yield maps; the parameterized type
        // makes Gson build cls instances.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    /**
     * The asset's text, or "" if it can't be read.
     */
    public static String getJsonFromAssets(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are gathered first and decoded once, so a multi-byte character split across
            // reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
