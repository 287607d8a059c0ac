/*
 * Asks the user to pick single-post or double-post handover in a centred dialog, then opens the
 * matching add screen and closes itself. onCreateView inflates the layout, then calls initView to
 * find the two buttons and initListener to wire them, in that order. onStart sizes the window to
 * 80% of the screen width with content height.
 */
package com.taldedor.firecontrol.view.handover_work.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.handover_work.activity.AddHandoverPostActivity;
import com.taldedor.firecontrol.view.handover_work.activity.AddHandoverPostForDoubleActivity;
import com.calrira.base.BaseLibDialogFragment;

public class HandoverPostDoubleOrSingleDialogFragment extends BaseLibDialogFragment {

    private View root;
    private Button btSingle;
    private Button btnDouble;

    /**
     * Creates the fragment with an empty argument Bundle; no data is passed in.
     */
    public static HandoverPostDoubleOrSingleDialogFragment newInstance() {

        Bundle args = new Bundle();
        HandoverPostDoubleOrSingleDialogFragment f = new HandoverPostDoubleOrSingleDialogFragment();
        f.setArguments(args);
        return f;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.dialog_handover_post_jiaojiegang_double_or_single, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
        // Runs after initView, since the listeners need both buttons to be found first.
        initListener();
        return root;
    }

    private void initView() {
        btSingle = root.findViewById(R.id.btSingle);
        btnDouble = root.findViewById(R.id.btnDouble);

    }

    private void initListener() {
        btSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 单岗自动转到新增交接岗页面
                startActivity(new Intent(getContext(), AddHandoverPostActivity.class));

                // Each choice closes the dialog right after starting its screen, so the user picks
                // only once.
                dismiss();
            }
        });
        btnDouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The double-post screen is opened through its own static starter with the
                // context, unlike the explicit Intent used for the single-post screen.
                AddHandoverPostForDoubleActivity.startActivity(getContext());
                dismiss();
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window settings match the detail dialog: transparent background, centred, 80% width
        // and wrap-content height.
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        // 一定要设置Background，如果不设置，window属性设置无效
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        // On a screen 720 pixels wide this gives 576 pixels; the cast drops any fraction.
        params.width = (int) (dm.widthPixels * 0.8);//宽度按屏幕大小的百分比设置
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }

}
