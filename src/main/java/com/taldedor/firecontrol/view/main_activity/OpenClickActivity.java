/*
 * Handles the user opening a push notification. It shows a plain text view and reads the
 * notification JSON carried in the intent's data URI. It then opens the message notice screen,
 * writes the parsed message id, title, content, extras and push channel into the text view, and
 * reports the open event to JPush. A missing or empty data URI ends the handling after the log
 * line, leaving only the fixed text on screen.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.taldedor.firecontrol.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickActivity extends BaseActivity {
    private static final String TAG = "OpenClickActivity";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    /**
     * Keys of the notification JSON carried in the intent data.
     */
    private static final String KEY_EXTRAS = "n_extras";

    private TextView mTextView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_click;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mTextView = new TextView(this);
        mTextView.setText("打开界面成功");
        // The content view is replaced by a TextView built in code. handleOpenClick writes into
        // that view, so the call must come after this.
        setContentView(mTextView);
        handleOpenClick();
    }

    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知---测试--");

        //获取附加数据
        if(this.getIntent().getData() ==null){
            return;
        }
        String data =this.getIntent().getData().toString();
        Log.w(TAG, "msg content is " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // Data that is not a JSON object throws here and ends in the catch below, before any
            // screen is started.
            JSONObject jsonObject = new JSONObject(data);
            String msgId = jsonObject.optString(KEY_MSGID);
            // optInt yields 0 when rom_type is missing, and getPushSDKName maps 0 to jpush.
            byte rom = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            String title = jsonObject.optString(KEY_TITLE);
            String content = jsonObject.optString(KEY_CONTENT);
            String extras = jsonObject.optString(KEY_EXTRAS);

            Intent intent=new Intent(OpenClickActivity.this,MessageNoticeActivity.class);
            // The notice screen is started before the text is set, and this activity is not
            // finished, so it stays below that screen in the back stack.
            startActivity(intent);

            String msgIdString = "msgId:" + String.valueOf(msgId);
            String titleString = "title:" + String.valueOf(title);
            String contentSTring = "content:" + String.valueOf(content);
            String extrasSTring = "extras:" + String.valueOf(extras);

            String pushSdkName = getPushSDKName(rom);
            mTextView.setText(msgIdString +"\n" + titleString +"\n" + contentSTring +"\n" + extrasSTring +"\n"+ "platform:" + pushSdkName);

            //上报点击事件
            JPushInterface.reportNotificationOpened(this,msgId,rom);
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }
    }

    private String getPushSDKName(byte rom) {
        String name;
        // Values other than 1, 2, 3 and 8 fall to the default; for example, rom 5 returns jpush,
        // as does 0.
        switch (rom) {
            case 1:
                name = "xiaomi";
                break;

            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;

            case 8:
                name = "fcm";
                break;
            case 0:
            default:
                name = "jpush";
        }
        return name;
    }
}
