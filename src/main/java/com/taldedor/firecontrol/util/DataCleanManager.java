/*
 * Recursively deletes the app's cache directories, children before their directory, and reports
 * whether every delete succeeded.
 */
package com.taldedor.firecontrol.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DataCleanManager {

    /**
     * Deletes the internal and, when mounted, the external cache dir; true if all was deleted.
     */
    public static boolean clearAllCache(Context context) {
        boolean ok = deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // &= does not short-circuit, so the external cache is still cleared when the internal
            // one failed.
            ok &= deleteDir(context.getExternalCacheDir());
        }
        return ok;
    }

    private static boolean deleteDir(File dir) {
        // A missing directory counts as deleted; a plain file lists no children and goes straight
        // to delete. The first failure stops the walk.
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
