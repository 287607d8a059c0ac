/*
 * Shows one message passed in the intent: its title, time, optional creator, HTML body in a
 * WebView, and a grid of attachments. initView reads the MessageBean and sets up the attachment
 * section, then initData fills in the text and web content from it. initData reads the field that
 * initView sets, so it can only run after initView.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.MessageBean;
import com.taldedor.firecontrol.view.main_adapter.MessageDetailEnclosureListAdapter;
import com.calrira.view.GridViewForScrollView;

public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.tv_message_title)
    TextView tvMessageTitle;
    @BindView(R.id.tv_message_creater)
    TextView tv_message_creater;
    @BindView(R.id.tv_message_des)
    WebView tvMessageDes;
    @BindView(R.id.tv_message_time)
    TextView tvMessageTime;
    @BindView(R.id.gv_enclosureList)
    GridViewForScrollView gvEnclosureList;
    @BindView(R.id.linear_files)
    LinearLayout linear_files;

    private MessageBean data;

    @Override
    protected void initView() {
        initTitleBar("消息详情");
        // Cast from a Serializable extra; the caller must put a MessageBean under
        // "message_detail".
        data = (MessageBean) getIntent().getSerializableExtra("message_detail");
        // With no attachments, whether the list is null or empty, the whole file section is hidden
        // rather than showing an empty grid.
        if (data.enclosure == null||data.enclosure.size()==0) {
            linear_files.setVisibility(View.GONE);
        } else {
            gvEnclosureList.setAdapter(new MessageDetailEnclosureListAdapter(this, data.enclosure));
        }
    }

    @Override
    protected void initData() {
        tvMessageTitle.setText("标题：" + data.title);
        tvMessageTime.setText("时间：" + data.time);
        // With no creator, the creator view keeps its layout text.
        if (!TextUtils.isEmpty(data.creater)) {
            tv_message_creater.setText("创建人:" + data.creater);
        }


        String content = data.content;
        if (!TextUtils.isEmpty(content)) {
            loadWeb(content);
        } else {
            // An empty or null body still loads a placeholder, so the WebView never shows blank.
            loadWeb("无内容");
        }
    }

    private void loadWeb(String content) {
        // With a WebViewClient set, links tapped in the message open inside this WebView instead
        // of being passed to another app.
        tvMessageDes.setWebViewClient(new WebViewClient());
        // The content is treated as UTF-8 HTML with no base URL.
        tvMessageDes.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }
}
