package com.taldedor.firecontrol.view.main_activity;

import android.widget.EditText;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.MessageBean;
import com.taldedor.firecontrol.view.main_adapter.AddMessageEnclosureAdapter;
import com.calrira.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布消息: title, content, recipients and attachments. The attachment grid ends with the "add" slot
 * (an entry of a type AddMessageEnclosureAdapter does not know).
 */
public class AddMessageActivity extends BaseActivity {
    private EditText etTitle;
    private EditText etContent;
    private TextView tvReceiver;
    private GridViewForScrollView gvEnclosure;
    private List<MessageBean.Enclosure> enclosureList = new ArrayList<>();
    private AddMessageEnclosureAdapter enclosureAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_message;
    }

    @Override
    protected void initView() {
        initTitleBar("发布消息");
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        gvEnclosure = (GridViewForScrollView) findViewById(R.id.gv_enclosure);
    }

    @Override
    protected void initData() {
        MessageBean.Enclosure add = new MessageBean.Enclosure();
        add.type = "add";
        enclosureList.add(add);
        enclosureAdapter = new AddMessageEnclosureAdapter(this, enclosureList);
        gvEnclosure.setAdapter(enclosureAdapter);
    }
}
