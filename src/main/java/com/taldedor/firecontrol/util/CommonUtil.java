package com.taldedor.firecontrol.util;

import android.hardware.Camera;

public class CommonUtil {

    /**
     * Whether the back camera can be opened now (false without the permission or when it is in
     * use).
     */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
