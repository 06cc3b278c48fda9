/*
 * Runs a settings screen with a game toggle and a call-intercept toggle, links to the call blocker
 * list and the message notice screen, and a dialog for joining a chat group. Switch changes go
 * through saveSetting, which sends the value to a service in another package and stores it in the
 * default preferences, where initViews reads it back. Enabling the game when PackageUtils does not
 * report it installed, but the package manager knows it, installs its APK. The PACKAGE_ADDED
 * receiver then posts message 1 to GameHandler, which closes the progress dialog, saves the
 * setting and launches the game.
 */
package com.torvetra.privacy.launcher;

import app.launcher.PackageUtils;
import app.launcher.ApkInstaller;
import app.core.BottomDialog;
import app.core.GroupInfo;
import app.core.ImportingDialog;
import app.core.NetworkUtils;
import app.core.OpenKingDialog;
import app.core.PrivacyLauncherDb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.torvetra.launcher.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class KingGloryActivity extends Activity implements OpenKingDialog.OpenKingCallback, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    Switch hyperframesSwitch, callBlockerSwitch;
    private Toast toast;

    LinearLayout menuLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_king_glory);
        findViews();
        initViews();
        bindListeners();

        // Margins are raw pixels, not dp: the bottom is 25 when a navigation bar is present and 90
        // otherwise, and each side is 50.
        boolean hasNavigationBar = PackageUtils.hasNavigationBar(this);

        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
        if (hasNavigationBar) {
            llp.bottomMargin = 25;
        } else {
            llp.bottomMargin = 90;
        }
        llp.leftMargin = 50;
        llp.rightMargin = 50;
        menuLayout.setLayoutParams(llp);
    }

    private SharedPreferences prefs;

    private InstallCompleteReceiver installReceiver;
    private ImportingDialog gameDownloadDialog;

    /**
     * Created during field initialization, before onCreate. GameHandler holds the activity only
     * through a weak reference, so queued messages do not keep a destroyed activity alive.
     */
    private GameHandler handler = new GameHandler(this);


    /**
     * Must run after findViews, since it uses the switches and gloryBgImage. Stored states are
     * applied before the listeners are attached, so restoring them does not fire onCheckedChanged,
     * which would save the setting again or launch the game.
     */
    private void initViews() {
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        int openSGameValue = prefs.getInt("openSGame", 0);

        // Shown as on only when the stored value is 1 and the game package is installed. A stored
        // 1 with the game missing shows off.
        if (openSGameValue == 1 && PackageUtils.isPackageInstalled(this, "com.tencent.tmgp.sgame")) {
            hyperframesSwitch.setChecked(true);
        } else {
            hyperframesSwitch.setChecked(false);
        }

        int callInterceptValue = prefs.getInt("callIntercept", 0);
        if (callInterceptValue == 1) {
            callBlockerSwitch.setChecked(true);
        } else {
            callBlockerSwitch.setChecked(false);
        }

        hyperframesSwitch.setOnCheckedChangeListener(this);
        callBlockerSwitch.setOnCheckedChangeListener(this);
        installReceiver = new InstallCompleteReceiver();
        // PACKAGE_ADDED broadcasts carry a package: data URI, so the filter needs the package
        // scheme to match them.
        IntentFilter intent = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        intent.addDataScheme("package");
        registerReceiver(installReceiver, intent);

        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.king_glory_bg);
        gloryBgImage.setImageBitmap(bgBitmap);

        qqGroupDialog = new BottomDialog(this, R.layout.dialog_add_qqgroup, new int[]{R.id.ll_add_external_qqgroup, R.id.ll_add_inside_qqgroup, R.id.setting_share_cancel});
    }

    Bitmap bgBitmap = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initViews.
        unregisterReceiver(installReceiver);

        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
            Runtime.getRuntime().gc();
        }
    }

    /**
     * Reuses one Toast, so a new message replaces the current text instead of queueing another
     * toast.
     */
    private void showToast(String txt) {
        toast.setText(txt);
        toast.show();
    }

    private ImageView gloryBgImage, addQqGroupImage;

    private void findViews() {
        gloryBgImage = (ImageView) findViewById(R.id.image_glory_bg);
        addQqGroupImage = (ImageView) findViewById(R.id.iv_add_qq_group);
        hyperframesSwitch = (Switch) findViewById(R.id.hyperframesSwitch);
        callBlockerSwitch = (Switch) findViewById(R.id.callBlockerSwitch);
        menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
        findViewById(R.id.messageBlocker).setOnClickListener(this);
        findViewById(R.id.callBlocker).setOnClickListener(this);
    }

    private void bindListeners() {
        addQqGroupImage.setOnClickListener(this);
    }

    /**
     * Finishes this screen right after starting the game's launch intent.
     */
    private void launchGame() {
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.tmgp.sgame");
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_qq_group:
                showQqGroupDialog();
                break;

            case R.id.callBlocker:
                Intent callBlockerIntent = new Intent();
                callBlockerIntent.setClass(this, CallBlockerListActivity.class);
                startActivity(callBlockerIntent);
                break;

            case R.id.messageBlocker:
                Intent messageBlocker = new Intent();
                messageBlocker.setClass(this, ClosureMessageNoticesActivity.class);
                startActivity(messageBlocker);
                break;
        }
    }

    private BottomDialog qqGroupDialog;
    private GroupInfo qqGroupInfo;

    /**
     * Needs the type 1 group record from the database, whose key openQqGroupChat uses later;
     * without it, only an error toast appears. The dialog is shown only if it is not already
     * showing, and its click listener is set again on each showing.
     */
    private void showQqGroupDialog() {
        qqGroupInfo = PrivacyLauncherDb.getInstance().getQqGroupByType(1);
        if (qqGroupInfo != null) {
            if (qqGroupDialog != null && !qqGroupDialog.isShowing()) {
                qqGroupDialog.show();
                qqGroupDialog.setOnItemClickListener(new BottomDialog.BottomDialogClickListener() {
                    @Override
                    public void onItemClick(BottomDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.ll_add_external_qqgroup:
                                joinQqGroup(1);
                                break;

                            case R.id.ll_add_inside_qqgroup:
                                joinQqGroup(0);
                                break;
                        }
                    }
                });
            }
        } else {
            showToast("啊喔~开小差了，请稍后再试");
        }
    }

    /**
     * type 1 or 0 is passed on to ApkInstaller.getPackageInfo and openQqGroupChat. qqGroupInfo is
     * non-null here because the calling dialog is shown only after showQqGroupDialog loaded it. If
     * info is found, the chat opens only when the network is available, and otherwise the error
     * toast shows. If no info is found, each type shows its own not-installed message.
     */
    private void joinQqGroup(int type) {
        PackageInfo info = null;

        if (type == 1) {
            info = ApkInstaller.getPackageInfo("com.tencent.mobileqq", 1);
        } else {
            info = ApkInstaller.getPackageInfo("com.tencent.mobileqq", 0);
        }

        if (info != null) {

            if (NetworkUtils.isNetworkAvailable(this)) {
                openQqGroupChat(qqGroupInfo.getGroup_key(), type);
            } else {
                showToast("啊喔~开小差了，请稍后再试");
            }
        } else {
            if (type == 1) {
                showToast("您还未安装QQ客户端");
            } else {
                showToast("分身内还未安装QQ客户端");
            }
        }
    }

    /**
     * Enabling stores 1 and then launches the game, which also finishes this activity. Disabling
     * only stores 0.
     */
    private void setGameEnabled(boolean enable) {
        if (enable) {
            saveSetting("openSGame", 1);
            launchGame();
        } else {
            saveSetting("openSGame", 0);
        }
    }

    private void setCallInterceptEnabled(boolean enable) {
        if (enable) {
            saveSetting("callIntercept", 1);
        } else {
            saveSetting("callIntercept", 0);
        }
    }

    /**
     * Sends the key and value as an extra to a service named by explicit class in another package.
     * It then commits the same pair to the default preferences; commit writes synchronously, so
     * the next initViews sees it.
     */
    private void saveSetting(String key, int value) {
        Intent intent = new Intent();
        intent.putExtra(key, value);
        intent.setClassName("com.torvetra.torvetra_private_space", "com.torvetra.virtual.client.stub.StubIntentService");
        startService(intent);
        prefs.edit().putInt(key, value).commit();
    }


    /**
     * Returns null when the package manager has no record of the name. The
     * GET_UNINSTALLED_PACKAGES flag widens the lookup to packages removed with their data kept.
     */
    private PackageInfo getPackageInfo(String packageName) {

        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

            if (packageInfo != null) {
                return packageInfo;
            }
            return null;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Path of the package's APK file, or null for a null argument.
     */
    private String getSourceDir(PackageInfo packageInfo) {
        if (packageInfo == null || packageInfo == null) {
            return null;
        }
        return packageInfo.applicationInfo.sourceDir;
    }

    /**
     * An ACTION_VIEW intent with the APK MIME type hands the file to the system package installer.
     * The FlagStatus extra 1 rides along for the receiver.
     */
    public void installApk(String apkPath) {
        Intent installIntent = new Intent();
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");

        installIntent.putExtra("FlagStatus", 1);

        startActivity(installIntent);
    }


    /**
     * Builds the deep link by appending key to a fixed URI prefix, and sets real_app to true only
     * for type 1. Returns false when startActivity throws, for example ActivityNotFoundException
     * when nothing handles the link.
     */
    public boolean openQqGroupChat(String key, int type) {
        boolean returnFlag;
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));

        if (type == 1) {
            intent.putExtra("real_app", true);
        } else {
            intent.putExtra("real_app", false);
        }

        try {
            startActivity(intent);
            returnFlag = true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            returnFlag = false;
        }

        return returnFlag;
    }

    /**
     * Game switch: if PackageUtils reports the game installed, the change is saved directly, and
     * enabling also launches it. Otherwise, if the package manager still knows the package, only
     * turning on acts. When bFirstTimeHF is 0, an OpenKingDialog asks for confirmation; later the
     * APK is installed at once, with a dialog that GameHandler closes after the install broadcast.
     * Turning off in that state saves nothing. With no package at all, the switch goes back off
     * and a toast shows.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.hyperframesSwitch:
                if (PackageUtils.isPackageInstalled(this, "com.tencent.tmgp.sgame")) {
                    setGameEnabled(b);

                } else {
                    PackageInfo packageInfo = getPackageInfo("com.tencent.tmgp.sgame");
                    if (packageInfo != null) {

                        if (b) {
                            int bFirstTime = prefs.getInt("bFirstTimeHF", 0);

                            if (bFirstTime == 0) {
                                OpenKingDialog openKingDialog = new OpenKingDialog(this);
                                openKingDialog.setListener(this);
                                openKingDialog.show();
                            } else {
                                installApk(getSourceDir(packageInfo));
                                gameDownloadDialog = new ImportingDialog(this);
                                gameDownloadDialog.setCanceledOnTouchOutside(false);
                                gameDownloadDialog.show();
                            }
                        }
                    } else {
                        hyperframesSwitch.setChecked(false);
                        showToast("请先下载王者荣耀，再来玩耍吧");
                    }
                }
                break;

            case R.id.callBlockerSwitch:
                setCallInterceptEnabled(b);
                break;
        }
    }

    @Override
    public void onConfirm(String from) {
        prefs.edit().putInt("bFirstTimeHF", 1).commit();

        PackageInfo packageInfo = getPackageInfo("com.tencent.tmgp.sgame");
        installApk(getSourceDir(packageInfo));
        gameDownloadDialog = new ImportingDialog(this);
        gameDownloadDialog.setCanceledOnTouchOutside(false);
        gameDownloadDialog.show();
    }

    @Override
    public void onCancel(String from) {
        // Unchecking fires onCheckedChanged with false, which in the not-installed branch stores
        // nothing.
        hyperframesSwitch.setChecked(false);
    }

    /**
     * Handles only message 1, which InstallCompleteReceiver sends once the game package is added.
     * Messages that arrive after the activity has been collected are dropped.
     */
    static class GameHandler extends Handler {
        WeakReference<KingGloryActivity> activityRef;

        public GameHandler(KingGloryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            KingGloryActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:

                        if (activity.gameDownloadDialog != null && activity.gameDownloadDialog.isShowing()) {
                            activity.gameDownloadDialog.dismiss();
                        }
                        activity.saveSetting("openSGame", 1);
                        activity.hyperframesSwitch.setChecked(true);
                        activity.showToast("开启成功");
                        activity.launchGame();

                        break;
                }
            }
        }
    }

    /**
     * Declared as an inner, non-static class so it can reach handler. It acts only on
     * PACKAGE_ADDED intents whose package name is the game's, and ignores intents with no data or
     * an empty package.
     */
    public class InstallCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && intent.getData() != null
                    && !TextUtils.isEmpty(intent.getData()
                    .getSchemeSpecificPart())) {
                if (intent.getAction().equals(
                        "android.intent.action.PACKAGE_ADDED")) {

                    if ("com.tencent.tmgp.sgame".equals(intent.getData()
                            .getSchemeSpecificPart())) {
                        handler.sendEmptyMessage(1);
                    }

                }
            }
        }
    }
}
