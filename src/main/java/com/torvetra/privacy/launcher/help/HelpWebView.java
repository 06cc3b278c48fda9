/*
 * Shows a help guide page in a WebView and offers a customer-service button that opens a bottom
 * dialog for joining a chat group. onCreate resolves the guide address, binds views and configures
 * the WebView. A customer-service tap goes through showQqGroupDialog, then joinQqGroupByType, then
 * openQqGroupIntent. The group record fetched when the dialog opens is stored in groupInfo and
 * read again when a row is picked, so the dialog must be shown before a join is attempted. The
 * back key and the return button both step back through page history before leaving the activity.
 */
package com.torvetra.privacy.launcher.help;

import app.core.ServerConfig;
import app.launcher.ApkInstaller;
import app.launcher.BottomLinearDialog;
import app.launcher.GroupInfo;
import app.launcher.LauncherSqlManager;
import app.core.NetworkUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torvetra.launcher.R;

public class HelpWebView extends Activity {
    WebView webView;
    ImageView returnButton;
    public Unbinder unbinder;
    TextView customerServiceView;
    /**
     * One Toast is created once and reused, so each new message replaces the text of the current
     * toast instead of stacking separate ones.
     */
    private Toast toast;
    private BottomLinearDialog qqGroupDialog;
    private GroupInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_hint_webview_layout);

        // The fixed guide address goes through ServerConfig.resolve before loading, so the page
        // actually shown is whatever that call returns.
        String url = ServerConfig.resolve("https://www.vendor.example/multi/guide");
        // This binding is what wires myOnclick to the return button; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);
        returnButton = (ImageView) findViewById(R.id.help_hint_return);
        webView = (WebView) findViewById(R.id.webview);
        customerServiceView = (TextView) findViewById(R.id.tv_customer_service);
        customerServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQqGroupDialog();
            }
        });
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage let script-driven guide pages run, and wide viewport with
        // overview mode fits the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//调整到适应webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setBuiltInZoomControls(true);//显示出缩放按钮
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);//设置支持放大缩小

        //加载WebView背景透明
        webView.setBackgroundColor(0);
        //加载地址
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each clicked link in this same WebView and returning true keeps
                // navigation inside the activity, which is what lets canGoBack and goBack walk the
                // page history.
                view.loadUrl(url);
                return true;
            }
        });

        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // The three ids are the dialog's clickable rows: external join, inside join and cancel;
        // cancel reaches the default case of the item listener and does nothing there.
        qqGroupDialog = new BottomLinearDialog(this, R.layout.dialog_add_qqgroup,
                new int[]{R.id.ll_add_external_qqgroup, R.id.ll_add_inside_qqgroup, R.id.setting_share_cancel});

    }

    private void showQqGroupDialog() {
        // The group record of type 0 is re-queried on every tap and kept in the field that
        // joinQqGroupByType reads; when none exists the dialog stays hidden and a retry toast
        // appears instead.
        groupInfo = LauncherSqlManager.getInstance().queryQqGroupByType(0);
        if (groupInfo != null) {
            // isShowing prevents a second show while the dialog is already up, and the item
            // listener is attached again on each opening.
            if (qqGroupDialog != null && !qqGroupDialog.isShowing()) {
                qqGroupDialog.show();
                qqGroupDialog.setOnItemClickListener(new BottomLinearDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomLinearDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.ll_add_external_qqgroup:
                                // The external row passes type 1 and the inside row type 0; the
                                // type later selects both the package lookup and the real_app
                                // extra.
                                joinQqGroupByType(1);
                                break;

                            case R.id.ll_add_inside_qqgroup:
                                joinQqGroupByType(0);
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        } else {
            showToast("啊喔~开小差了，请稍后再试");
        }

    }

    private void showToast(String msgStr) {
        toast.setText(msgStr);
        toast.show();
    }

    private void joinQqGroupByType(int type) {
        PackageInfo packageInfo;
        if (type == 1) {
            // The type is forwarded as the second lookup argument, 1 for type 1 and 0 otherwise; a
            // null result shows a toast specific to that type.
            packageInfo = ApkInstaller.getPackageInfo("com.tencent.mobileqq", 1);
        } else {
            packageInfo = ApkInstaller.getPackageInfo("com.tencent.mobileqq", 0);
        }
        if (packageInfo != null) {
            // The join intent is fired only while a network is available; otherwise the generic
            // retry toast is shown.
            if (NetworkUtils.isNetworkAvailable(this)) {
                openQqGroupIntent(groupInfo.getGroup_key(), type);
            } else {
                showToast("啊喔~开小差了，请稍后再试");
            }
        } else {
            if (type == 1) {
                showToast("您还未安装QQ客户端");
            } else {
                showToast("多开助手内还未安装QQ客户端");
            }
        }
    }

    public boolean openQqGroupIntent(String key, int type) {
        boolean result = true;
        Intent intent = new Intent();
        // The group key is appended as is to a fixed URI prefix, so it must already be valid URI
        // text.
        intent.setData(Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        if (type == 1) {
            // real_app is true for type 1 and false for any other type, telling the receiving
            // client which variant was chosen.
            intent.putExtra("real_app", true);
        } else {
            intent.putExtra("real_app", false);
        }
        try {
            // Any failure to start, such as no activity handling the scheme, is caught and
            // reported only through the false return.
            startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            result = false;
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the page has history; otherwise default handling closes the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {   //表示按返回键
            webView.goBack(); //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.help_hint_return)
    public void myOnclick(View view) {
        switch (view.getId()) {
            case R.id.help_hint_return:
                // Same rule as the back key: go back one page if possible, else finish.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view references ButterKnife bound in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
