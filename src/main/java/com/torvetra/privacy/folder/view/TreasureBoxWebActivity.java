/*
 * Opens a full-screen WebView with JavaScript on and loads the tool page for the package passed in
 * the extra pkgName, with the address passed through ServerConfig.resolve.
 */
package com.torvetra.privacy.folder.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.ServerConfig;

/**
 * The web page of a treasure-box tool, the one named by the extra pkgName.
 */
public class TreasureBoxWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ServerConfig.resolve("http://promo.example/tool/" + getIntent().getStringExtra("pkgName")));
    }
}
