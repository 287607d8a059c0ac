// Stand-in for the EZVIZ SDK's screen-info holder.
package com.videogo.util;

public class LocalInfo {
    private static final LocalInfo INSTANCE = new LocalInfo();
    private int screenHeight;

    public static LocalInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Width is dropped here; the SDK keeps it.
     */
    public void setScreenWidthHeight(int width, int height) {
        screenHeight = height;
    }

    public void setNavigationBarHeight(int height) {
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
