/*
 * A dialog pinned to the bottom of the screen that offers up to three map choices plus a cancel
 * entry. newInstance stores one callback per choice, and onCreateView sizes the window to full
 * width, wires each entry to run its callback and then dismiss, and hides any entry whose app
 * MapUtil reports as not installed. The callbacks live only in plain fields, so a dialog that the
 * system recreates has null listeners and its entries just dismiss. show commits with state loss
 * allowed, so it can be called late in the host's lifecycle.
 */
package com.taldedor.firecontrol.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.util.MapUtil;

public class BottomSelectPictureDialog extends DialogFragment {

    /**
     * tvDismiss only closes the dialog; the other three each map to one listener field.
     */
    private TextView tvDismiss, tvGaoDe, tvBaiDu, tvTengXun;

    /**
     * These fields are not saved in the arguments Bundle, so they are lost on recreation; each
     * click handler checks for null before calling.
     */
    private OnGaoDeClickListener mOnGaodeClickListener;
    private OnBaiDuClickListener mOnBaiDuClickListener;
    private OnTengXunClickListener mOnTengXunClickListener;

    public interface OnGaoDeClickListener {
        void onGaoDeClick();
    }
    public interface OnBaiDuClickListener {
        void onBaiDuClick();
    }
    public interface OnTengXunClickListener {
        void onTengXunClick();
    }

    /**
     * The arguments Bundle stays empty, and all configuration goes into the listener fields. Any
     * listener may be null; its entry then only dismisses.
     */
    public static BottomSelectPictureDialog newInstance(OnGaoDeClickListener onGaodeClickListener, OnBaiDuClickListener onBaiDuClickListener, OnTengXunClickListener onTengXunClickListener) {
        Bundle bundle = new Bundle();
        BottomSelectPictureDialog pictureDialog = new BottomSelectPictureDialog();
        pictureDialog.setArguments(bundle);
        pictureDialog.mOnGaodeClickListener = onGaodeClickListener;
        pictureDialog.mOnBaiDuClickListener = onBaiDuClickListener;
        pictureDialog.mOnTengXunClickListener = onTengXunClickListener;
        return pictureDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called here, before DialogFragment sets the returned view as the dialog content, because
        // a window feature can't be requested after content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window=getDialog().getWindow();
        // Zero decor padding lets the MATCH_PARENT width reach both screen edges instead of
        // leaving the default inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Bottom gravity anchors the sheet at the screen bottom, and BottomDialogAnimation
        // supplies its enter and exit animation.
        lp.gravity= Gravity.BOTTOM;
        lp.windowAnimations=R.style.BottomDialogAnimation;
        window.setAttributes(lp);
        // A transparent window background leaves only the layout's own drawing visible, without
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflating with a null parent drops the root's layout_ attributes, so the window
        // attributes set above control the size.
        View view=inflater.inflate(R.layout.dialog_bottom_select_picture_hint,null);
        tvDismiss = view.findViewById(R.id.tvDismiss);
        tvGaoDe = view.findViewById(R.id.tvGaoDe);
        tvBaiDu = view.findViewById(R.id.tvBaiDu);
        tvTengXun = view.findViewById(R.id.tvTengXun);
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvGaoDe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it executes while the dialog is still
                // attached.
                if (mOnGaodeClickListener != null) {
                    mOnGaodeClickListener.onGaoDeClick();
                }
                dismiss();
            }
        });
        tvBaiDu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBaiDuClickListener != null) {
                    mOnBaiDuClickListener.onBaiDuClick();
                }
                dismiss();
            }
        });
        tvTengXun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTengXunClickListener != null) {
                    mOnTengXunClickListener.onTengXunClick();
                }
                dismiss();
            }
        });
        // Each choice is shown only when MapUtil finds its app. If none is found, only tvDismiss
        // is visible.
        if (MapUtil.isGdMapInstalled()) {
            tvGaoDe.setVisibility(View.VISIBLE);
        } else {
            tvGaoDe.setVisibility(View.GONE);
        }
        if (MapUtil.isBaiduMapInstalled()) {
            tvBaiDu.setVisibility(View.VISIBLE);
        } else {
            tvBaiDu.setVisibility(View.GONE);
        }
        if (MapUtil.isTencentMapInstalled()) {
            tvTengXun.setVisibility(View.VISIBLE);
        } else {
            tvTengXun.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss avoids the IllegalStateException that a normal commit throws
        // after the host has saved its state; in that case the dialog may not be restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
