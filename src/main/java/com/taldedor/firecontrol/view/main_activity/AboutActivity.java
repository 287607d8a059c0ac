/*
 * Shows the installed app's version name and links two rows to the version history and privacy
 * screens, with the activity itself as the click listener for both rows.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.taldedor.firecontrol.R;

/**
 * 关于: the app's version, the version history and the privacy policy.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        initTitleBar("关于");
        findViewById(R.id.llVersionHistory).setOnClickListener(this);
        findViewById(R.id.llPrivacy).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        try {
            // Looks up this app's own package entry. If the lookup throws, the stack trace is
            // printed and the version view keeps whatever text the layout gives it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tvVersion)).setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id other than the two rows falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.llVersionHistory:
                VersionUpdateHistoryActivity.startActivity(this);
                break;
            case R.id.llPrivacy:
                PermissionIntroduceActivity.startActivity(this);
                break;
        }
    }
}
