/*
 * An Activity that shows a web page whose address comes from LauncherModer.getActivityInfo(), plus
 * a share button and a back button. When the activity status is 2, the base load URL is opened as
 * is and sharing is hidden. Otherwise a user id is first read from a content provider through an
 * Observable passed to executor.applySchedulers. That id is then appended to both the page URL and
 * the share URL. The WebView keeps all navigation inside itself, except links containing "tel:",
 * and the loading label is hidden once progress reaches 100.
 */
package com.torvetra.privacy.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.data.LauncherModer;
import app.core.RxThreadPool;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class PartyActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private TextView loadingText;
    private Button shareButton;
    private String godinId;

    private ImageView backButton;
    private void shareToFriends() {
        Intent intent = new Intent();
        intent.putExtra("activity_id", LauncherModer.getActivityInfo().getActivity_id());
        intent.putExtra("title", LauncherModer.getActivityInfo().getTitle());
        intent.putExtra("description", LauncherModer.getActivityInfo().getDescription());
        intent.putExtra("share_url", LauncherModer.getActivityInfo().getShare_url() + "/" + godinId);
        intent.putExtra("local_share_photo", LauncherModer.getActivityInfo().getLocal_share_photo());
        ComponentName component = new ComponentName("com.youtang.youtang_private_space_multi","com.torvetra.torvetra_private_space.ShareFriendsActivity");
        intent.setComponent(component);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Clicks on views with any other id are ignored.
        switch (view.getId()) {
            case R.id.share:
                shareToFriends();
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_party);

        shareButton = (Button) findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        webView = (WebView) findViewById(R.id.webview);
        webView.setBackgroundColor(0);
        // Status 2 skips the id lookup entirely, so godinId stays null for this instance.
        if (LauncherModer.getActivityInfo().getActivity_status() == 2) {
            shareButton.setVisibility(View.GONE);
            webView.loadUrl(LauncherModer.getActivityInfo().getLoad_url());
        } else {
            shareButton.setEnabled(true);
            executor.applySchedulers(Observable.create(new Observable.OnSubscribe<String>() {
                                          @Override
                                          public void call(Subscriber<? super String> subscriber) {
                                              // This local shadows the field and stays null when
                                              // the cursor is null or empty, or when the query
                                              // throws. onNext is still called with null in those
                                              // cases, so the page then loads with "/null"
                                              // appended.
                                              String godinId = null;
                                              Uri uri = Uri.parse("content://X_settings/user_info");
                                              Cursor userCursor = null;
                                              try {
                                                  userCursor = getApplicationContext().getContentResolver().query(uri, null, null,
                                                          null, null);
                                                  // Only the first row is read, even if the provider
                                                  // returns several.
                                                  if (userCursor != null && userCursor.getCount() > 0 && userCursor.moveToFirst()) {
                                                      godinId = userCursor.getString(userCursor.getColumnIndex("godin_id"));
                                                  }
                                              } catch (Exception e) {
                                                  e.printStackTrace();
                                              } finally {
                                                  // Closing in finally releases the cursor on both the
                                                  // success and the exception path.
                                                  if (userCursor != null) {
                                                      userCursor.close();
                                                  }
                                              }
                                              subscriber.onNext(godinId);
                                          }
                                      }

            )).

                    subscribe(new Action1<String>() {
                                  @Override
                                  public void call(String gid) {
                                      // Copies the result into the field so that shareToFriends
                                      // can append the same id later.
                                      godinId = gid;
                                      webView.loadUrl(LauncherModer.getActivityInfo().getLoad_url() + "/" + godinId);
                                  }
                              }

                    );
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true consumes every URL. Any URL containing "tel:" anywhere is
                // therefore neither loaded nor passed to another app, and all other URLs are
                // reloaded in this same WebView.
                if (!url.contains("tel:")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Intermediate progress values leave the label visible; it is hidden only at 100.
                if (progress == 100) {
                    loadingText.setVisibility(View.GONE);
                }
            }
        });

        backButton = (ImageView) findViewById(R.id.image_back);
        backButton.setOnClickListener(this);
    }

    /**
     * Instance field initializers run during construction, so executor is already set before
     * onCreate uses it.
     */
    private RxThreadPool executor = RxThreadPool.getInstance();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView stays null if onCreate failed before findViewById assigned it.
        if (webView != null) {
            webView.destroy();
        }
    }
}
