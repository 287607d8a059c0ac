/*
 * Lets the user pick one of three text-size labels and set a Wi-Fi name used for clock-in. Tapping
 * the size row opens a dropdown with the current label first. Picking an entry stores both the
 * label and a scale factor, then rebuilds the activity so the new label is shown.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.ui.view.SpinerPopWindow;
import com.taldedor.firecontrol.util.DensityUtils;
import com.taldedor.firecontrol.util.SpUtils;
import com.calrira.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener {


    public static final int RESULT_CODE = 1674;
    @BindView(R.id.ll_size_layout)
    LinearLayout sizeLayout;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.et_setting_wifi_ssid)
    EditText etWifiSSID;
    private List<String> typeList;
    private SpinerPopWindow<String> mSpinerPopWindow;

    @Override
    protected void initView() {
        // Falls back to the standard label when nothing has been stored yet.
        String s = (String) SPUtils.get(this, "text_size", "标准");
        tvSize.setText(s);
        initTitleBar("系统设置");
        sizeLayout.setOnClickListener(this);
    }

    @OnClick(R.id.btn_setting_wifi_ssid)
    public void settingWifiSSID(View view) {
        // Saves the field text as typed, including an empty string, and confirms with a toast.
        SPUtils.put(this, "wifiSSID", etWifiSSID.getText().toString());
        Toast.makeText(this, "已成功设置打卡wifi名称", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_size_layout:
                notity(tvSize.getText().toString(), tvSize);
                break;
        }
    }

    /**
     * Builds the dropdown list with the current label first, followed by the other two. For
     * example, current "较大" gives [较大, 标准, 较小]. An unrecognised label leaves the list empty.
     */
    private void notity(String type, TextView view) {
        typeList = new ArrayList<>();
        if ("标准".equals(type)) {
            typeList.add("标准");
            typeList.add("较大");
            typeList.add("较小");
        } else if ("较大".equals(type)) {
            typeList.add("较大");
            typeList.add("标准");
            typeList.add("较小");
        } else if ("较小".equals(type)) {
            typeList.add("较小");
            typeList.add("标准");
            typeList.add("较大");
        }
        mSpinerPopWindow = new SpinerPopWindow<>(this, 0, typeList, itemClickListener);
        mSpinerPopWindow.setOnDismissListener(dismissListener);
        // The popup matches the row's width and is shifted up by 30 dp so it overlaps the row.
        mSpinerPopWindow.setWidth(sizeLayout.getWidth());
        mSpinerPopWindow.showAsDropDown(sizeLayout, 0, DensityUtils.dip2px(this, -30));
    }

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();
            // Two stores happen: the label through `SPUtils` for this screen, and a float factor
            // through `SpUtils` (1, 1.15 or 0.85 for standard, larger or smaller).
            SPUtils.put(SystemSettingsActivity.this, "text_size", typeList.get(position));
            tvSize.setText(typeList.get(position));
            switch (typeList.get(position)) {
                case "标准":
                    SpUtils.put("text_size_float", 1f);
                    break;
                case "较大":
                    SpUtils.put("text_size_float", 1.15f);
                    break;
                case "较小":
                    SpUtils.put("text_size_float", 0.85f);
                    break;
            }
            // Recreating the activity runs `initView` again, which re-reads the stored label into
            // `tvSize`.
            recreate();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_settings;
    }

    @Override
    protected void initData() {

    }
}
