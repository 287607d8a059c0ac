/*
 * Shows a centered dialog after a file download with share, open and close controls. newInstance
 * stores the open and share callbacks, and the click handlers wired in onCreateView call them.
 * Share calls its callback and then dismisses, open calls its callback and leaves the dialog
 * showing, and close only dismisses. Every dismissal clears both callbacks in onDismiss. Each time
 * onStart runs, it sizes the window to 80% of the screen width.
 */
package com.taldedor.firecontrol.view.car_manage.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.taldedor.firecontrol.R;

public class DownloadFileSucceedDialogFragment extends AppCompatDialogFragment {


    private ImageView ivClose;
    private View root;
    /**
     * The listeners are static and are not put in the arguments bundle. Each newInstance call
     * replaces them for every instance, and they are cleared when the dialog is dismissed.
     */
    private static OnOpenFileListener mOnOpenFileListener;
    private static OnShareFileListener mOnShareFileListener;
    private Button btnShare;
    private Button btnSubmit;


    /**
     * Either listener may be null; every click handler checks for null before calling.
     */
    public static DownloadFileSucceedDialogFragment newInstance(OnOpenFileListener onOpenFileListener,OnShareFileListener onShareFileListener) {
        Bundle args = new Bundle();
        DownloadFileSucceedDialogFragment fragment = new DownloadFileSucceedDialogFragment();
        fragment.setArguments(args);
        mOnOpenFileListener = onOpenFileListener;
        mOnShareFileListener = onShareFileListener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initView must fill the view fields from root before initListener
        // attaches handlers to them.
        root = inflater.inflate(R.layout.dialog_download_file_succeed_hint, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initIntentData();
        initView();
        initListener();
        return root;
    }

    private void initIntentData() {
    }

    private void initView() {
        ivClose=root.findViewById(R.id.ivClose);
        btnShare=root.findViewById(R.id.btnShare);
        btnSubmit=root.findViewById(R.id.btnSubmit);
    }

    private void initListener() {
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnShareFileListener!=null){
                    mOnShareFileListener.onShareFileClick();
                }
                // Dismissing runs onDismiss, which clears both static listeners, so any instance
                // still shown afterwards has no callbacks until newInstance is called again.
                dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike share, open does not dismiss, so the button can be pressed again while
                // the dialog stays up.
                if(mOnOpenFileListener!=null){
                    mOnOpenFileListener.onOpenFileClick();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The static fields outlive the fragment, so clearing them here drops the references to
        // the callers' listeners.
        mOnOpenFileListener = null;
        mOnShareFileListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        //去除dialog默认边框
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is 80% of the display width in pixels, e.g. 1080 px gives 864, and the
        // truncating cast drops any fraction. The height stays as the layout sets it.
        params.width = (int) (dm.widthPixels * 0.8);
        window.setAttributes(params);
    }

    public interface OnOpenFileListener {
        void onOpenFileClick();
    }
    public interface OnShareFileListener {
        void onShareFileClick();
    }
}
