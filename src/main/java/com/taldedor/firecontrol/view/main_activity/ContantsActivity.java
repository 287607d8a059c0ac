/*
 * Lists the contacts passed in the "list" extra through SearchContantsAdapter and can call a
 * number directly. callPhone needs the CALL_PHONE runtime permission, which PermissionsDispatcher
 * checks and requests through the ContantsActivityPermissionsDispatcher class. Permission results
 * are forwarded to that class so a waiting call goes ahead once the permission is granted.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.ListView;

import butterknife.BindView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.AllLinkmanBean;
import com.taldedor.firecontrol.view.main_adapter.SearchContantsAdapter;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ContantsActivity extends BaseActivity {

    private Context context;
    private SearchContantsAdapter searchContantsAdapter;
    @BindView(R.id.lv_search_contacts)
    ListView listView;
    private List<AllLinkmanBean.Emlist> data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contants;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        context = this;
        initTitleBar("人员详情");
        // An absent extra leaves data null, and the list then stays empty.
        data = (List<AllLinkmanBean.Emlist>) getIntent().getSerializableExtra("list");
        if (data!=null){
            searchContantsAdapter = new SearchContantsAdapter(this,data);
            listView.setAdapter(searchContantsAdapter);
        }
    }

    /**
     * The dispatcher runs this only when CALL_PHONE is held; calling it directly skips the check.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL starts the call without showing the dialer first, which is why CALL_PHONE is
        // required.
        intent.setData(Uri.parse("tel://" + phone));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, a callPhone that waits on the permission dialog would never run
        // after a grant.
        ContantsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
