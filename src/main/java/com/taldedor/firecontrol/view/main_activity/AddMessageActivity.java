/*
 * Composes a message and sends it as one multipart request. The attachment list always ends with
 * the "add" entry made in initData; picked files are inserted before it, and publish sends every
 * entry except that last one. Recipients come back from PickContactsActivity and replace the
 * earlier choice. A picked file is kept as its content Uri and read only when publish runs.
 * publish checks the title and recipients, reads each attachment into memory, posts everything,
 * and closes the screen on success.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.MessageBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.view.main_adapter.AddMessageEnclosureAdapter;
import com.calrira.bean.SelectBean;
import com.calrira.helper.UserHelper;
import com.calrira.view.GridViewForScrollView;
import com.calrira.view.TitleBar;
import com.calrira.view.activity.PickContactsActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发布消息: title, content, recipients and attachments. The attachment grid ends with the "add" slot
 * (an entry of a type AddMessageEnclosureAdapter does not know); an attachment's url holds the
 * picked file's Uri until it is sent.
 */
public class AddMessageActivity extends BaseActivity {
    /**
     * These request codes tell onActivityResult which screen returned: the contact picker or the
     * file picker.
     */
    private static final int REQUEST_RECEIVER = 66;
    private static final int REQUEST_FILE = 67;
    /** The document types AddMessageEnclosureAdapter draws. */
    private static final String[] FILE_TYPES = {"text/plain", "application/pdf", "application/msword",
            "application/vnd.ms-excel", "application/vnd.ms-powerpoint"};
    private EditText etTitle;
    private EditText etContent;
    private TextView tvReceiver;
    private GridViewForScrollView gvEnclosure;
    /**
     * Invariant: the last element is the add slot. The click handler, the insert in
     * onActivityResult and the subList in publish all rely on index size()-1.
     */
    private List<MessageBean.Enclosure> enclosureList = new ArrayList<>();
    private AddMessageEnclosureAdapter enclosureAdapter;
    /**
     * Passed to the picker so the previous choice can be shown there, then replaced as a whole by
     * the picker's result.
     */
    private List<SelectBean> receivers = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_message;
    }

    @Override
    protected void initView() {
        initTitleBar("发布消息");
        titlebar.addAction(new TitleBar.TextAction("发布") {
            @Override
            public void performAction(View view) {
                publish();
            }
        });
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        tvReceiver = findViewById(R.id.tv_receiver);
        gvEnclosure = findViewById(R.id.gv_enclosure);
        tvReceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickContactsActivity.start(AddMessageActivity.this, REQUEST_RECEIVER, 1, receivers);
            }
        });
        gvEnclosure.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the add slot, opens the picker; taps on attachments do
                // nothing. Example: with two files picked the size is 3, so only position 2
                // responds.
                if (position == enclosureList.size() - 1) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                    startActivityForResult(intent.putExtra(Intent.EXTRA_MIME_TYPES, FILE_TYPES), REQUEST_FILE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        MessageBean.Enclosure add = new MessageBean.Enclosure();
        add.type = "add";
        enclosureList.add(add);
        enclosureAdapter = new AddMessageEnclosureAdapter(this, enclosureList);
        gvEnclosure.setAdapter(enclosureAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result returns early and changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_RECEIVER) {
            // The new selection replaces the old one. The names are joined with 、 for display, so
            // picking A and B shows "A、B".
            receivers = (List<SelectBean>) data.getSerializableExtra("selectBeans");
            List<String> names = new ArrayList<>();
            for (SelectBean receiver : receivers) {
                names.add(receiver.getName());
            }
            tvReceiver.setText(TextUtils.join("、", names));
        } else if (requestCode == REQUEST_FILE && data.getData() != null) {
            MessageBean.Enclosure enclosure = new MessageBean.Enclosure();
            enclosure.name = fileName(data.getData());
            // The type is the text after the last dot, so report.pdf gives "pdf". A name with no
            // dot has lastIndexOf -1, so the whole name becomes the type.
            enclosure.type = enclosure.name.substring(enclosure.name.lastIndexOf('.') + 1);
            // The Uri is stored as a string in url and parsed back in publish when the bytes are
            // read.
            enclosure.url = data.getData().toString();
            // Inserting at size()-1 places the file just before the add slot, which keeps the slot
            // last.
            enclosureList.add(enclosureList.size() - 1, enclosure);
            enclosureAdapter.notifyDataSetChanged();
        }
    }

    private String fileName(Uri uri) {
        // Asks the provider for the display name, and try-with-resources closes the cursor. A null
        // cursor or an empty result falls back to the Uri's last path segment.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    private void publish() {
        // The title must be non-blank after trimming; the content may be empty.
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            showToast("请输入标题");
            return;
        }
        if (receivers == null || receivers.isEmpty()) {
            showToast("请选择接收人");
            return;
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        try {
            // subList leaves out the add slot. With no files picked the loop runs zero times and
            // the request carries no attachment parts.
            for (MessageBean.Enclosure enclosure : enclosureList.subList(0, enclosureList.size() - 1)) {
                // a file name in Chinese is sent as UTF-8, which OkHttp's createFormData refuses
                Headers headers = new Headers.Builder().addUnsafeNonAscii("Content-Disposition",
                        "form-data; name=\"enclosure\"; filename=\"" + enclosure.name + "\"").build();
                // The whole file is read into memory. If any attachment fails to read, the catch
                // below stops the publish with a toast before a request is made.
                parts.add(MultipartBody.Part.create(headers, RequestBody.create(MediaType.parse("application/octet-stream"), read(Uri.parse(enclosure.url)))));
            }
        } catch (IOException e) {
            showToast(getString(R.string.error_msg));
            return;
        }
        // Recipient ids are sent as one comma-joined field; ids 3 and 7 become "3,7".
        List<String> ids = new ArrayList<>();
        for (SelectBean receiver : receivers) {
            ids.add(receiver.getId());
        }
        // The loading dialog appears only after every file has been read. Both onError and onNext
        // dismiss it.
        showLoading("正在发布..");
        Http.getHttpService()
                .addMessage(text(UserHelper.getToken()), text(UserHelper.getSid()), text(etTitle.getText().toString().trim()),
                        text(etContent.getText().toString()), text(TextUtils.join(",", ids)), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                        showToast(getString(R.string.error_msg));
                    }

                    @Override
                    public void onNext(BaseHttpResult result) {
                        cancelLoading();
                        if (result.getCode() == 0) {
                            showToast("发布成功");
                            // Only code 0 closes the screen. Otherwise the server's message is
                            // shown and the draft stays for another try.
                            finish();
                        } else {
                            showToast(result.getMsg());
                        }
                    }
                });
    }

    /**
     * Copies the stream in 8 KB chunks and stops once read returns no bytes. try-with-resources
     * closes the stream even when read throws.
     */
    private byte[] read(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Each plain form field is sent as a text/plain part.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
