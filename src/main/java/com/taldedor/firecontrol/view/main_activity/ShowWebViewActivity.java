/*
 * Shows one fire-news article in a WebView. initData reads the article id from the intent's "id"
 * extra and builds the page address from the server base URL, a fixed path and the id. It then
 * loads the page with JavaScript and zoom enabled. initData calls initView itself before setData,
 * so webview is set before loading; with no id, a toast shows instead. A permission result for
 * request code 0 reports whether every permission was granted.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.http.Http;
import com.calrira.util.T;

/**
 * 加载WebView
 */
public class ShowWebViewActivity extends BaseActivity {

  /**
   * The article id is appended directly after this path's query parameter.
   */
  private static final String URL_NEWS = "PH_Patrol_html/NewDetail?NewID=";
  private static final String INTENT_TAG_NEW_ID = "id";
  private WebView webview;
  private String NewsID;
  private String titleStr;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_insurance_common_web_layout;
  }

  private BaseActivity.OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
    @Override
    public void onSingleClick(View v) {
      switch (v.getId()) {
        default:
          break;
      }
    }
  };

  /**
   * This helper adds no "id" extra, so a screen opened through it takes the no-data path in
   * setData.
   */
  public static void startActivity(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, ShowWebViewActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void initData() {
    initIntentData();
    initView();
    setData();
  }

  private void initIntentData() {

    Intent intent = this.getIntent();
    // A missing intent or missing extras leave NewsID null, which setData treats the same as an
    // empty id.
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        NewsID = bundle.getString(INTENT_TAG_NEW_ID);
      }

    }

  }

  @Override
  protected void initView() {
    titleStr = "消防新闻";
    initTitleBar(titleStr);
    webview = findViewById(R.id.webview);
  }

  private void setData() {
    if (!TextUtils.isEmpty(NewsID)) {
      // Example: id 42 gives the base URL followed by "PH_Patrol_html/NewDetail?NewID=42".
      String url = Http.getBaseUrl() + URL_NEWS + NewsID;
      loadWebView(url);
    } else {
      showToast("暂无数据");
    }
  }

  private void loadWebView(String url) {

    if (!TextUtils.isEmpty(url)) {
    } else {
      return;
    }
    WebSettings webSettings = webview.getSettings();
    webSettings.setJavaScriptEnabled(true);
    //设置支持缩放
    webSettings.setSupportZoom(true);
    webSettings.setBuiltInZoomControls(true);
    // A wide viewport with overview mode lays the page out at its declared width and starts zoomed
    // out to fit the screen.
    webSettings.setUseWideViewPort(true);//关键点
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webSettings.setLoadWithOverviewMode(true);
    webview.setWebViewClient(new WebViewClient() {
      /**
       * 防止加载网页时调起系统浏览器
       */
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets this WebView load the clicked link itself rather than handing it to
        // another app. Both overloads are overridden because older API levels call only the String
        // version.
        return false;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
      }
    });

    webview.loadUrl(url);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 0:
        boolean rel = true;
        // One denied entry is enough to report failure; an empty result array counts as granted.
        for (int r : grantResults) {
          if (r != PackageManager.PERMISSION_GRANTED) {
            //有未通过的权限 不能继续操作
            rel = false;
            break;
          }
        }
        if (rel) {
          T.showShort(context, "已授权");
        } else {//权限不足

          T.showShort(context, "请到设置开启电话权限");
        }
        break;
      default:
        break;

    }
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

}
