/*
 * Shows a promo page in a WebView for the tool package named by the "pkgName" extra. When the page
 * calls shareActivity through the JavaScript bridge, it opens that tool's screen and closes
 * itself. The page URL is picked by package name and passed through ServerConfig.resolve, and an
 * unknown package loads nothing. A load error stores true under the package name in PrefsHelper.
 * The activity finishes on pause or on back, so it exists only while it is in front.
 */
package com.torvetra.privacy.folder.view;

import app.launcher.PackageUtils;
import app.core.LauncherPresenter;
import app.core.PrefsHelper;
import app.core.PrivacyLauncherDb;
import app.core.ServerConfig;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.launcher.KingGloryActivity;

public class TreasureAdvertiseActivity extends Activity {
    private WebView webView;
    private ProgressBar progressBar;
    private String pkgName;
    private boolean loadBlocked = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){
            pkgName = intent.getStringExtra("pkgName");
        }
        setContentView(R.layout.activity_advertise_layout);
        webView = (WebView) findViewById(R.id.advertise_view);
        progressBar = (ProgressBar)findViewById(R.id.myProgressBar);
        webView.setNetworkAvailable(true);
        // Colour 0 is fully transparent, so the layout behind shows until the page paints.
        webView.setBackgroundColor(0);
        // Page scripts reach this activity as nativeMethod; only methods marked
        // @JavascriptInterface, here shareActivity, are callable from them.
        webView.addJavascriptInterface(this, "nativeMethod");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportMultipleWindows(true);
        // A null or unmatched pkgName matches no branch, and the WebView stays blank.
        if("com.torvetra.contacts".equals(pkgName)){
            webView.loadUrl(ServerConfig.resolve("http://promo.example/propaganda/my"));
        }else if("com.torvetra.wechathiddenset".equals(pkgName)){
            webView.loadUrl(ServerConfig.resolve("http://promo.example/propaganda/wx"));
        }else if("com.torvetra.xavatarplus".equals(pkgName)){
            webView.loadUrl(ServerConfig.resolve("http://promo.example/propaganda/bs"));
        }else if("com.torvetra.pretend".equals(pkgName)){
            webView.loadUrl(ServerConfig.resolve("http://promo.example/propaganda/sbei"));
        }else if("com.torvetra.set.praise".equals(pkgName)){
            webView.loadUrl(ServerConfig.resolve("http://promo.example/propaganda/jz"));
        }else if("com.torvetra.set.transpond".equals(pkgName)){
            webView.loadUrl(ServerConfig.resolve("http://promo.example/propaganda/zf"));
        }else if("com.torvetra.message.withdrawal".equals(pkgName)){
            webView.loadUrl(ServerConfig.resolve("http://promo.example/propaganda/ch"));
        }else if("com.torvetra.voice.forward".equals(pkgName)){
            webView.loadUrl(ServerConfig.resolve("http://promo.example/propaganda/yy"));
        }else if("com.torvetra.window.hidden".equals(pkgName)){
            webView.loadUrl(ServerConfig.resolve("http://promo.example/propaganda/yc"));
        }else if("com.torvetra.design.lock".equals(pkgName)){
            webView.loadUrl(ServerConfig.resolve("http://promo.example/propaganda/js"));
        }else if("com.torvetra.virtual.location".equals(pkgName)){
            webView.loadUrl(ServerConfig.resolve("http://promo.example/propaganda/dw"));
        }else if("com.torvetra.app.pretend".equals(pkgName)){
            webView.loadUrl(ServerConfig.resolve("http://promo.example/propaganda/wz"));
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link is loaded in this same WebView; returning true stops the default
                    // handling after loading it by hand.
                    webView.loadUrl(url);
                return true;
            }
            @Override
            @TargetApi(23)
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError errip) {
                super.onReceivedError(webView, request, errip);
                // The flag is stored under the package name itself, so each package records its
                // own failure.
                PrefsHelper.getInstance().put(LauncherApplication.getInstance(), pkgName, true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From API 23 on, the newer callback above handles errors, and its super call can
                // reach this one; the version check keeps the write on a single path.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    PrefsHelper.getInstance().put(LauncherApplication.getInstance(), pkgName, true);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(progressBar!=null){
                    progressBar.setProgress(newProgress);
                    // The bar hides only at exactly 100; any lower value shows it again, for
                    // example when a followed link starts loading.
                    if(newProgress==100){
                        progressBar.setVisibility(View.GONE);
                    }else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void shareActivity() {
        if(LauncherApplication.treasureBoxWechatItems!=null && LauncherApplication.treasureBoxWechatItems.contains(pkgName)){
            if("com.torvetra.king.glory".equals(pkgName)){
                Intent intent = new Intent(this, KingGloryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("umengStatistic", true);
                bundle.putString("HostPackageName",
                        "com.torvetra.king.glory");
                intent.putExtras(bundle);
                startActivity(intent);
            }else if("com.torvetra.virtual.location".equals(pkgName) || "com.torvetra.app.pretend".equals(pkgName)) {
                Intent intent = new Intent(this, TreasureBoxWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("umengStatistic", true);
                bundle.putString("HostPackageName", pkgName);
                intent.putExtras(bundle);
                intent.putExtra("pkgName", pkgName);
                startActivity(intent);
            }else if("com.torvetra.design.lock".equals(pkgName) &&
                    PrivacyLauncherDb.getInstance().isGesturePwdSet()){
                Intent intent = new Intent(
                        "com.torvetraSpace.glauncher.lock");
                intent.putExtra("from", "wechatassistactivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The return skips finish here, but onPause still finishes this activity once the
                // lock screen covers it.
                return;
            }else {
                Intent intent = new Intent(this, TreasureBoxAssistActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("umengStatistic", true);
                bundle.putString("HostPackageName",
                        pkgName);
                intent.putExtras(bundle);
                intent.putExtra("pkgName", pkgName);
                startActivity(intent);
            }
        }else{
            if("com.torvetra.xavatarplus".equals(pkgName)){
                Intent intent = new Intent(this, TreasureBoxWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("umengStatistic", true);
                bundle.putString("HostPackageName", pkgName);
                intent.putExtras(bundle);
                intent.putExtra("pkgName", pkgName);
                startActivity(intent);
            }else {
                Intent intent = PackageUtils.getLaunchIntent(pkgName,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // With no launch intent, the method returns before the delete and before finish.
                if (intent == null)
                    return;
                // Started from the application context, which is why the launch intent carries
                // FLAG_ACTIVITY_NEW_TASK.
                LauncherApplication.getInstance().startActivity(intent);
            }
                // Runs for both branches of this else, so the xavatarplus web screen also clears
                // that package's message count.
                getContentResolver().delete(LauncherPresenter.MESSAGE_COUNT_URI,"pkg_name=?", new String[]{pkgName});
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means leaving the screen, including for an activity it starts,
        // always destroys it.
        finish();
    }
}
