// Stand-in for the EZVIZ player: it plays nothing but answers through the Handler as a camera would
// (loading stages 125-127, then 102 playing and 134 video size, or 103/114 with an ErrorInfo); a
// snapshot is a black frame once playing has succeeded.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

public class EZPlayer {
    private static final int WIDTH = 1280, HEIGHT = 720;
    private final String serial, url;
    private Handler handler;
    private String verifyCode;
    private boolean played;

    EZPlayer(String serial, String url) {
        this.serial = serial;
        this.url = url;
    }

    /**
     * The holder is ignored here, so nothing is drawn, unlike the SDK, which renders the video
     * onto this surface.
     */
    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void startRealPlay() {
        ErrorInfo error = fault();
        if (error != null) {
            send(103, error);
            return;
        }
        played = true;
        for (int stage = 125; stage <= 127; stage++) send(stage, null);
        send(102, null);
        send(134, WIDTH + ":" + HEIGHT);
    }

    /**
     * Does nothing here, unlike the SDK, which ends the stream.
     */
    public void stopRealPlay() {
    }

    public void release() {
        handler = null;
    }

    public void openSound() {
    }

    public void closeSound() {
    }

    public void startVoiceTalk() {
        ErrorInfo error = fault();
        if (error != null) send(114, error);
    }

    public void stopVoiceTalk() {
    }

    public void setVoiceTalkStatus(boolean talking) {
    }

    public Bitmap capturePicture() {
        return played ? Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.RGB_565) : null;
    }

    private ErrorInfo fault() {
        if (TextUtils.isEmpty(url != null ? url : serial)) return new ErrorInfo(400901, "设备不存在");
        if (url != null) return null;
        if (!EZOpenSDK.isOnline(serial)) return new ErrorInfo(EZOpenSDK.OFFLINE, "设备不在线");
        return TextUtils.isEmpty(verifyCode) ? new ErrorInfo(400902, "设备验证码错误") : null;
    }

    private void send(int what, Object obj) {
        if (handler != null) handler.obtainMessage(what, obj).sendToTarget();
    }
}
