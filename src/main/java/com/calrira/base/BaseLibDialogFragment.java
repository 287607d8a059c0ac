/*
 * Gives dialog fragments one reusable, non-cancelable ProgressDialog tied to the host activity.
 * The dialog is created on the first show call, and later calls update its text and show it again.
 */
package com.calrira.base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatDialogFragment;

import com.calrira.R;

public class BaseLibDialogFragment extends AppCompatDialogFragment {



    public ProgressDialog dialog;


    public void showProgressDialog(String title, String message) {
        if (dialog == null) {
            // getActivity() is the context, so this must run while the fragment is attached.
            dialog = ProgressDialog.show(getActivity(), title, message, false, false);
        } else {
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.show();
        }
    }

    public void showDownloadProgressDialog() {
        if (dialog == null) {
            dialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.app_name), "正在获取数据，请稍候...", false, false);
        } else {
            // The title is reset to the app name so that a custom title from showProgressDialog
            // does not carry over.
            dialog.setTitle(getResources().getString(R.string.app_name));
            dialog.setMessage("正在获取数据，请稍候...");
            dialog.show();
        }
    }

    public void showUploadProgressDialog() {
        if (dialog == null) {
            dialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.app_name), "正在提交数据，请稍候...", false, false);
        } else {
            dialog.setTitle(getResources().getString(R.string.app_name));
            dialog.setMessage("正在提交数据，请稍候...");
            dialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
