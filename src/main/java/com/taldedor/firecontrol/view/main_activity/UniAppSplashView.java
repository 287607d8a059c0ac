/*
 * Supplies the splash view for a uni-app mini program: getSplashView inflates the layout and keeps
 * it in a field, and onCloseSplash later removes that same stored view from the container it is
 * handed.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldedor.firecontrol.R;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class UniAppSplashView implements IDCUniMPAppSplashView {

    FrameLayout splashView ;
    private View view;

    @Override
    public View getSplashView(Context context, String appID) {
        view = LayoutInflater.from(context).inflate(R.layout.activity_uniapp_splash_layout,null);
        return view;
    }

    @Override
    public void onCloseSplash(ViewGroup splashView) {
        if(splashView != null){
            splashView.removeView(view);
        }
    }
}
