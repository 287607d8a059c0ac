/*
 * Shows a party-fee screen. On start it fetches a QR code from the server and loads it with
 * Picasso. The user picks a month count from a popup and enters a salary, and both are sent to the
 * server, which returns the amount to show. initView builds the month popup and initData starts
 * the QR request; both are hooks called by BaseActivity. A long press on the QR code asks for
 * confirmation, then writes the shown image into the device's media store. Replies are handled on
 * the main thread, and a request error or a non-zero code shows the shared error message.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.PartyCostBean;
import com.taldedor.firecontrol.bean.QrCodeBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.squareup.picasso.Picasso;
import com.calrira.helper.UserHelper;
import com.calrira.util.KeyBoardUtils;
import com.calrira.util.PictureUtils;
import com.calrira.util.T;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的党费
 */
public class PartyCostActivity extends BaseActivity {

    @BindView(R.id.img_qrcode)
    ImageView img_qrcode;
    @BindView(R.id.total_money)
    TextView total_money;//总金额
    @BindView(R.id.money)
    EditText money;//薪资
    @BindView(R.id.calculation)
    TextView calculation;//计算按钮
    /**
     * Holds the chosen month text in the form "N个月". calculationPartyCost parses the count back
     * out of it, so any text set here must keep that form.
     */
    @BindView(R.id.mouth)
    TextView mouth;//月份
    /**
     * Built once in initView; each tap on the month view re-anchors it to that view before showing
     * it.
     */
    private ListPopupWindow mPopup;
    private Context context;
    /**
     * Kept in a field rather than a local because its own scanner callbacks call scanFile and
     * disconnect on it.
     */
    MediaScannerConnection msc = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_party_cost;
    }


    @Override
    protected void initData() {
        loadQrCode();
    }

    @Override
    protected void initView() {
        context = this;
        initTitleBar("我的党费");
        mPopup = new ListPopupWindow(this);
        // Rows come from the R.array.mouth string array, and a row's position maps to the month
        // count position + 1.
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.mouth));
        mPopup.setAdapter(adapter);
        mPopup.setWidth(ListPopupWindow.WRAP_CONTENT);
        mPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_partycost_normal));
        // A modal popup takes focus, so a touch outside it dismisses it instead of reaching the
        // views below.
        mPopup.setModal(true);
        mPopup.setVerticalOffset(12);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the third row (position 2) sets "3个月", which the fee request
                // later reads back as 3.
                mouth.setText((position + 1) + "个月");
                mPopup.dismiss();
            }
        });
    }

    @OnClick({R.id.mouth, R.id.calculation})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calculation:
                // Hides the keyboard and drops focus from the salary field so the keyboard is
                // closed before the request starts.
                KeyBoardUtils.hideSoftInput(context, calculation);
                money.clearFocus();
                calculationPartyCost();
                break;
            case R.id.mouth:
                KeyBoardUtils.hideSoftInput(context, mouth);
                money.clearFocus();
                mPopup.setAnchorView(v);
                // The show is posted 60 ms later on the main thread rather than called at once, so
                // the keyboard hide starts first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPopup.show();
                    }
                }, 60);
                break;
        }
    }

    /**
     * 保存二维码
     */
    @OnLongClick(R.id.img_qrcode)
    public boolean saveQrcode(View view) {
        // Takes whatever drawable the view holds at the moment of the press, so the saved image is
        // what is on screen then.
        Drawable drawable = ((ImageView) view).getDrawable();
        showDialog(drawable);
        // Returning true consumes the long press, so no click is also delivered for it.
        return true;
    }

    private void showDialog(final Drawable drawable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("二维码保存到相册");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                savePic2Phone(drawable);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void savePic2Phone(Drawable drawable) {
        // insertImage returns the new entry's URI string, or null when the insert fails. Only a
        // non-empty result shows the success toast; a failure shows nothing.
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), PictureUtils.drawableToBitmap(drawable), "", "");
        if (!TextUtils.isEmpty(url)) {
            T.showShort(context, "二维码保存成功");
        }
        msc = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                msc.scanFile("/sdcard/image.jpg", "image/jpeg");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                msc.disconnect();
            }
        });
    }

    /**
     * 二维码
     */
    private void loadQrCode() {
        // Sends the stored token and sid. The call runs on an IO thread, and results are observed
        // on the main thread so the ImageView can be updated.
        Http.getRetrofit()
                .create(HttpService.class)
                .getQrCode(UserHelper.getToken(), UserHelper.getSid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QrCodeBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showShort(context, App.context.getResources().getString(R.string.error_msg));
                    }

                    @Override
                    public void onNext(QrCodeBean qrCodeBean) {
                        Log.e("code", "" + qrCodeBean.getCode());
                        // Code 0 means success. The image address is the server base URL followed
                        // by the returned code path.
                        if (qrCodeBean.getCode() == 0) {
                            Picasso.with(context)
                                    .load(Http.getBaseUrl() + qrCodeBean.getData().getCode())
                                    .into(img_qrcode);
                        } else {
                            T.showShort(context, App.context.getResources().getString(R.string.error_msg));
                        }

                    }
                });
    }

    /**
     * 计算党费
     */
    private void calculationPartyCost() {
        // An empty salary is checked first, then an empty month, so at most one prompt shows and
        // no request is sent.
        final String myMoney = money.getText().toString();
        if (TextUtils.isEmpty(myMoney)) {
            T.showShort(context, "请输入薪资");
            return;
        }
        String myMouth = mouth.getText().toString();
        if (TextUtils.isEmpty(myMouth)) {
            T.showShort(context, "请选择月份");
            return;
        }
        // The digits before "个月" are the month count. For example, "12个月" gives 12.
        int newMouth = Integer.parseInt(myMouth.substring(0, myMouth.indexOf("个")));
        Http.getRetrofit()
                .create(HttpService.class)
                .getPartyPost(UserHelper.getToken(), UserHelper.getSid(), Double.valueOf(myMoney), newMouth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PartyCostBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showShort(context, App.context.getResources().getString(R.string.error_msg));

                    }

                    @Override
                    public void onNext(PartyCostBean partyCostBean) {
                        if (partyCostBean.getCode() == 0) {
                            // A price of "-1" means the server has no formula for this salary, and
                            // a toast asks the user to contact an administrator. Any other value
                            // is shown as the total.
                            if (partyCostBean.getData().getPrice().equals("-1")) {
                                T.showShort(context, "输入薪资无法计算，请联系管理员添加计算公式");
                            } else {
                                total_money.setText(partyCostBean.getData().getPrice());
                            }


                        } else {
                            T.showShort(context, App.context.getResources().getString(R.string.error_msg));
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
