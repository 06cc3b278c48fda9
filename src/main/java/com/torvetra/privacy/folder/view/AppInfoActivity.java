/*
 * Shows the details of one catalogue app passed in the launch intent and drives its download,
 * install and launch from a single progress-bar button. onCreate binds views, then initFromIntent
 * fills the screen, then setListeners wires clicks; the order matters because the listeners use
 * the adapter that initFromIntent creates. The field body holds the app's state and is replaced by
 * the stored database record when one exists. Its install status string is then updated by
 * refreshDownloadState, by button clicks, by bus events arriving in onEventMainThread and by the
 * install broadcast receiver. Database writes and statistics reports run on a fixed thread pool.
 */
package com.torvetra.privacy.folder.view;

import app.launcher.AppSummary;
import app.launcher.PackageUtils;
import app.core.AppInfo;
import core.ActivityCallback;
import app.launcher.ApkInstaller;
import app.core.BriefAdapter;
import app.core.CallbackRegistry;
import core.Downloader;
import core.DownloaderImpl;
import app.launcher.ThreadPools;
import app.core.GameParkReporter;
import com.bumptech.glide.Glide;
import app.launcher.Logger;
import app.core.MessageDialog;
import app.core.NetworkStatus;
import app.core.NetworkUtils;
import app.core.PrivacyLauncherDb;
import app.core.ViewClickListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.bean.DownloadResult;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;
import com.torvetra.privacy.widget.event.GodinBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 应用详情界面
 *
 */

public class AppInfoActivity extends FragmentActivity implements ActivityCallback, View.OnClickListener {

    private RecyclerView iconList;
    private TextView briefView;
    /**
     * Holds the gallery image URLs in display order; openPictureViewer hands its items to the
     * full-screen viewer.
     */
    private BriefAdapter iconAdapter;
    /**
     * 网络请求返回的body
     */
    private GetGameParkResponseBean.Body body;
    /**
     * 下载工具类
     */
    private Downloader downloader;

    private ImageView logoView;
    private TextView nameView;

    private TextView versionView;
    private TextView sizeView;

    private RelativeLayout downloadLayout;
    private CustomProgressBar progressBar;
    private ImageButton backButton;
    private TextView briefTitleView;

    private Toast toast;

    private String sizeText;

    /**
     * Copied from the body. A value of 1 adds the external_app extra to the install intent and
     * makes launchApp refuse to start the app. A value of 0 lets the button show open instead of
     * install.
     */
    private int installPosition;

    /**
     * When non-empty this is gallery item 0, and tapping item 0 plays the game video instead of
     * opening the viewer.
     */
    private String videoPicture;
    /**
     * Kept from the intent body because body may later be swapped for the stored record.
     * handleDownloadClick puts it back before every download.
     */
    private String appLink;
    private AppReceiver receiver;
    /**
     * Custom broadcast action. The receiver also needs package-scheme data so that it can read the
     * installed package name from the URI.
     */
    private final String installedAction = "com.torvetra.out.app.installed.finished";

    /**
     * Chooses what a button click does: launch the app when true, otherwise run the download state
     * handling.
     */
    private boolean appInstalled = false;
    /**
     * Set only when initFromIntent inserts a new database record. It makes leaving the screen
     * return RESULT_OK.
     */
    private boolean newRecord = false;//福袋里面是否要新增一条应用

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        GodinBus.getDefault().register(this);

        // findViews must run first because initFromIntent writes into those views. initFromIntent
        // must run before setListeners because initPictures creates iconAdapter. reportStatus
        // reads body, so it comes last.
        findViews();
        initFromIntent();
        setListeners();
        reportStatus(0);
    }

    /**
     * Sends a statistics report for this app's id off the main thread. Status 0 is sent when the
     * screen opens and 2 on the first recorded launch. An IOException is only printed, so a failed
     * report never affects the screen.
     */
    private void reportStatus(final int status) {
        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GameParkReporter.reportGameStatistics(body.getId(), status);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus events and install broadcasts from reaching a destroyed activity.
        GodinBus.getDefault().unregister(this);
        unregisterInstallReceiver();
    }

    private void findViews() {
        iconList = (RecyclerView) findViewById(R.id.rv_icon);
        briefView = (TextView) findViewById(R.id.tv_brief);
        backButton = (ImageButton) findViewById(R.id.image_back);
        logoView = (ImageView) findViewById(R.id.iv_app_logo);
        nameView = (TextView) findViewById(R.id.tv_app_name);
        versionView = (TextView) findViewById(R.id.tv_app_version);
        sizeView = (TextView) findViewById(R.id.tv_app_size);
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_download);
        progressBar = (CustomProgressBar) findViewById(R.id.progress_bar);
        briefTitleView = (TextView) findViewById(R.id.tv_brief_title);
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        // The position defaults to -1. Only 0 and 3 change the brief title; any other value keeps
        // the layout's default.
        final int position = intent.getIntExtra("position", -1);
        if (position == 0) {
            briefTitleView.setText(R.string.app_brief);
        } else if (position == 3) {
            briefTitleView.setText(R.string.game_brief);
        }

        // Every later step reads this body, so the intent must carry it under the key "body".
        body = (GetGameParkResponseBean.Body) intent.getSerializableExtra("body");
        appLink = body.getApp_link();
        initPictures();
        // One toast instance is reused, so a new message replaces the text of the one on screen
        // instead of stacking.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        downloader = new DownloaderImpl(this);

        // Converts bytes to megabytes with one decimal. For example, 52428800 bytes gives
        // 52428800/1024/1024 = 50.0, shown as "50.0MB".
        sizeText = String.format("%.1f", (float) body.getApp_size() * 1.0f / 1024 / 1024) + "MB";
        versionView.setText(getString(R.string.app_version) + body.getApp_version());
        sizeView.setText(sizeText);
        briefView.setText(Html.fromHtml(body.getApp_description()));

        installPosition = body.getInstall_position();
        // A non-null result means the package is already installed at this install position.
        PackageInfo packageInfo = ApkInstaller.getPackageInfo(body.getPackage_name(), installPosition);
        if (packageInfo != null) {//若通过packageName来查询应用程序安装成功 则表明该应用已安装
            //该应用已安装的状态
            appInstalled = true;
            PackageManager pm = this.getPackageManager();
            // Prefers the installed app's own icon. The network icon is loaded only if that icon
            // comes back null.
            Drawable logoDrawable = packageInfo.applicationInfo.loadIcon(pm);
            if (logoDrawable != null) {
                logoView.setImageDrawable(logoDrawable);
            } else {
                Glide.with(this).load(body.getIcon()).placeholder(R.drawable.game_default_logo).diskCacheStrategy(DiskCacheStrategy.ALL).into(logoView);
            }
            nameView.setText(body.getName());
            if (installPosition == 0) {
                progressBar.setText(getString(R.string.app_open));
            } else if (installPosition == 1) {
                progressBar.setText(getString(R.string.app_install));
            }

            downloadLayout.setVisibility(View.VISIBLE);
            // Brings the database in line with the device. A missing record is created as
            // installed and activated. An existing record whose status is not "2" is updated to
            // "2".
            final GetGameParkResponseBean.Body folderBody = PrivacyLauncherDb.getInstance().getFolderApp(body.getPackage_name());
            if (folderBody == null) {
                newRecord = true;//需要新增一条记录
                body.setPackage_name(body.getPackage_name());
                body.setInstall_status("2");//已安装
                body.setPosition(position);
                body.setActivate(2);
                // The stored name is taken from the installed package rather than from the
                // catalogue entry.
                AppSummary info = PackageUtils.getAppInfo(AppInfoActivity.this, body.getPackage_name());
                body.setName(info.getAppName());
                PrivacyLauncherDb.getInstance().insertFolderAppIfAbsent(body);
            } else if (!"2".equals(folderBody.getInstall_status())) {
                body.setInstall_status("2");//已安装
                PrivacyLauncherDb.getInstance().updateInstallStatus("2", body.getPackage_name());
            }
        } else {
            // 此处判断应用是否已下载到外面包底 已下载的状态
            refreshDownloadState();
        }
        // Registered in both branches, so a later install completion is picked up whether or not
        // the app was installed when the screen opened.
        registerInstallReceiver();
    }

    private void initPictures() {
        ArrayList<String> images = new ArrayList<>();
        videoPicture = body.getVideo_picture();
        // Empty URLs are skipped, so the list holds at most six entries, with the video cover
        // first.
        if (!TextUtils.isEmpty(videoPicture)) {
            images.add(videoPicture);
        }
        String first_picture = body.getFirst_picture();
        if (!TextUtils.isEmpty(first_picture)) {
            images.add(first_picture);
        }
        String second_picture = body.getSecond_picture();
        if (!TextUtils.isEmpty(second_picture)) {
            images.add(second_picture);
        }
        String three_picture = body.getThree_picture();
        if (!TextUtils.isEmpty(three_picture)) {
            images.add(three_picture);
        }
        String four_picture = body.getFour_picture();
        if (!TextUtils.isEmpty(four_picture)) {
            images.add(four_picture);
        }
        String five_picture = body.getFive_picture();
        if (!TextUtils.isEmpty(five_picture)) {
            images.add(five_picture);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconList.setLayoutManager(layoutManager);
        // The flag tells the adapter whether item 0 is a video cover.
        iconAdapter = new BriefAdapter(this, images, !TextUtils.isEmpty(videoPicture));
        iconList.setAdapter(iconAdapter);
    }

    /**
     * Restores the button from the stored record's install status and repairs stale states. With
     * no record, or with status "0", it offers a download. Status "2" whose package is gone, and
     * status "4" without a complete APK file, are reset to "0" and saved.
     */
    private void refreshDownloadState() {
        Glide.with(this).load(body.getIcon()).placeholder(R.drawable.game_default_logo).diskCacheStrategy(DiskCacheStrategy.ALL).into(logoView);
        nameView.setText(body.getName());

        final GetGameParkResponseBean.Body folderBody = PrivacyLauncherDb.getInstance().getFolderApp(body.getPackage_name());
        if (folderBody != null) {
            final float appSize = folderBody.getApp_size();
            float progress = folderBody.getDown_progress();
            if (folderBody.getInstall_status().equals("0")) {
                progressBar.setText(getString(R.string.app_download) + "(" + sizeText + ")");
                downloadLayout.setVisibility(View.VISIBLE);
                // Adopting the stored record keeps its progress and local path for later clicks.
                body = folderBody;
            } else if (folderBody.getInstall_status().equals("2")) {
                if (ApkInstaller.getPackageInfo(body.getPackage_name(), installPosition) != null) {
                    body = folderBody;
                    if (installPosition == 0) {
                        progressBar.setText(getString(R.string.app_open));
                    } else if (installPosition == 1) {
                        progressBar.setText(getString(R.string.app_install));
                    }
                    downloadLayout.setVisibility(View.VISIBLE);
                } else {
                    // The record says installed but the package is missing, so the leftover APK is
                    // deleted and the record is reset to status "0" with the current install
                    // position.
                    PackageUtils.deleteFile(folderBody.getApp_local_path());
                    progressBar.setText(getString(R.string.app_download) + "(" + sizeText + ")");
                    downloadLayout.setVisibility(View.VISIBLE);
                    body.setDown_progress(0);
                    body.setInstall_status("0");
                    body.setInstall_position(installPosition);
                    PrivacyLauncherDb.getInstance().updateProgressAndPosition(body);
                }

            } else if (folderBody.getInstall_status().equals("1")) {
                body = folderBody;
                // Status "1" counts as a live download only while a callback for the package is
                // registered. Without one the download is treated as stalled and saved as paused
                // ("3").
                if (CallbackRegistry.find(folderBody.getPackage_name()) != null) {//正在下载  这里具体更新进度
                    if (folderBody.getInstall_status().equals("1")) {
                        String downloadProgress = String.format("%.1f", progress * 1.0f / 1024 / 1024) + "MB";
                        String totalText = String.format("%.1f", appSize * 1.0f / 1024 / 1024) + "MB";
                        progressBar.setText(downloadProgress + "/" + totalText);
                        // The bar runs from 0 to 1000. For example, 10 MB of 40 MB gives
                        // 10*1000/40 = 250.
                        progressBar.setProgress((int) (progress * 1000 / appSize));
                        downloadLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setText(getString(R.string.app_continue));
                    progressBar.setProgress((int) (progress * 1000 / appSize));
                    downloadLayout.setVisibility(View.VISIBLE);
                    body.setInstall_status("3");
                    PrivacyLauncherDb.getInstance().updateInstallStatus("3", body.getPackage_name());
                }
            } else if (folderBody.getInstall_status().equals("3")) {//暂停
                body = folderBody;
                progressBar.setText(getString(R.string.app_continue));
                progressBar.setProgress((int) (progress * 1000 / appSize));
                downloadLayout.setVisibility(View.VISIBLE);
            } else if (folderBody.getInstall_status().equals("4")) {
                body = folderBody;
                // An install state with no local file path cannot be installed, so the record
                // falls back to status "0".
                if (folderBody.getApp_local_path() == null || folderBody.getApp_local_path().length() <= 0) {
                    PackageUtils.deleteFile(folderBody.getApp_local_path());
                    progressBar.setText(getString(R.string.app_download) + "(" + sizeText + ")");
                    downloadLayout.setVisibility(View.VISIBLE);
                    folderBody.setDown_progress(0);
                    folderBody.setInstall_status("0");
                    PrivacyLauncherDb.getInstance().updateProgress(folderBody);

                } else {
                    File file = new File(folderBody.getApp_local_path());
                    if (file.exists() && file.isFile()) {
                        // The APK counts as complete only when it is non-empty and exactly
                        // app_size bytes long. In that case the installer is opened again instead
                        // of resetting.
                        if (file.length() > 0 && folderBody.getApp_size() == file.length()) {//文件正常存在
                            progressBar.setProgress(1000);
                            downloadLayout.setVisibility(View.VISIBLE);
                            progressBar.setText(getString(R.string.app_being_installed));
                            // The install intent is started from the application context on a
                            // separate thread. That is why FLAG_ACTIVITY_NEW_TASK is added.
                            new Thread() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(new File(folderBody.getApp_local_path())), "application/vnd.android.package-archive");
                                    if (installPosition == 1) {//安装在福袋里面
                                        intent.putExtra("external_app", true);
                                    }
                                    intent.putExtra("FlagStatus", 1);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    LauncherApplication.getInstance().startActivity(intent);
                                }
                            }.start();
                            // Returning here skips the reset below, which is only for a missing or
                            // partial file.
                            return;
                        }
                        // A wrong-sized file is deleted before the record is reset to status "0".
                        file.delete();
                    }
                    //文件不存在
                    PackageUtils.deleteFile(folderBody.getApp_local_path());
                    progressBar.setText(getString(R.string.app_download) + "(" + sizeText + ")");
                    downloadLayout.setVisibility(View.VISIBLE);
                    folderBody.setDown_progress(0);
                    folderBody.setInstall_status("0");
                    PrivacyLauncherDb.getInstance().updateProgress(folderBody);
                }

            }

        } else {
            // No stored record means nothing was ever downloaded, so only the download label is
            // shown.
            progressBar.setText(getString(R.string.app_download) + "(" + sizeText + ")");
            downloadLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {

        // The name view and the back button share one case in onClick, so both close the screen.
        findViewById(R.id.tv_name).setOnClickListener(this);
        backButton.setOnClickListener(this);
        progressBar.setOnClickListener(this);
        iconAdapter.setClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The adapter stores each item's index in the view tag.
                int position = (int) view.getTag();
                if (position == 0) {
                    final String game_video = body.getGame_video();
                    // Item 0 plays the video only when a cover exists. If the video link is empty,
                    // the tap does nothing. If no player can open it, a toast is shown and the
                    // viewer is not opened.
                    if (!TextUtils.isEmpty(videoPicture)) {
                        if (!TextUtils.isEmpty(game_video)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(game_video), "video/*");
                            intent.putExtra("real_app", true);
                            try {
                                startActivity(intent);
                                return;
                            } catch (Exception e) {
                                toast.setText(R.string.app_no_player);
                                toast.show();
                            }
                        }
                        return;
                    }
                }
                openPictureViewer(position);
            }
        });
    }

    /**
     * Passes the whole URL list plus the tapped index, so the viewer can page through every image.
     */
    private void openPictureViewer(int position) {
        Intent intent = new Intent(this, VPActivity.class);
        intent.putExtra("paths", iconAdapter.getItems());
        intent.putExtra("position", position);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
            case R.id.tv_name:
                //点击返回键的时候  需要把从福袋取出的应用添加到福袋
                if (newRecord) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.progress_bar:
                // For an installed app the button always launches. Otherwise the stored status
                // decides what happens.
                if (appInstalled) {
                    launchApp();
                } else {
                    handleDownloadClick();
                }
                break;
            default:
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed here and handled like the back button, so the result is set before
        // finishing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //点击返回键的时候  需要把从福袋取出的应用添加到福袋
            if (newRecord) {
                setResult(RESULT_OK);
            }
            this.finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void handleDownloadClick() {
        // Re-reads the record so the click acts on the latest stored status rather than on the one
        // loaded at start-up.
        final GetGameParkResponseBean.Body folderBody = PrivacyLauncherDb.getInstance().getFolderApp(body.getPackage_name());
        if (folderBody != null) {
            body = folderBody;
        }
        body.setApp_link(appLink);
        // Free space is measured on the data partition.
        File file = Environment.getDataDirectory();
        final long freeSpace = PackageUtils.getAvailableBytes(file.getAbsolutePath());

        if (body.getInstall_status().equals("0") || body.getInstall_status().equals("3")) {
            //未下载或下载暂停
            if (!NetworkStatus.isNetworkConnected()) {
                Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                return;
            }
            // A type of -1 only shows an error. A type of 1 downloads at once after the space
            // check. A type of 0 first asks for confirmation and shows the package size.
            if (NetworkUtils.getNetworkType(this) == -1) {
                Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            } else if (NetworkUtils.getNetworkType(this) == 1) {
                // The download needs room for twice the package plus 50 MB. For example, a 100 MB
                // package needs at least 250 MB free.
                if (freeSpace < 2L * body.getApp_size() + (1024 * 1024 * 50)) {
                    toast.setText(R.string.memory_full_not_download);
                    toast.show();
                } else {
                    // Connectivity is checked again right before the download starts.
                    if (NetworkStatus.isNetworkConnected()) {
                        downloader.download(body);
                    } else {
                        toast.setText(R.string.app_no_network);
                        toast.show();
                    }
                }
            } else if (NetworkUtils.getNetworkType(this) == 0) {
                // This local sizeText shadows the field and has no "MB" suffix, because the
                // message adds the unit itself.
                String sizeText = String.format("%.1f", (float) body.getApp_size() * 1.0f / 1024 / 1024);
                String message = "此安装包大小为" + sizeText + "MB,是否确认现在下载?";
                MessageDialog dialog = new MessageDialog(this, "", message, "确认", "取消", new MessageDialog.MessageActionListener() {
                    @Override
                    public void onOk() {
                        if (freeSpace < 2L * body.getApp_size() + (1024 * 1024 * 50)) {
                            toast.setText(R.string.memory_full_not_download);
                            toast.show();
                        } else {
                            if (NetworkStatus.isNetworkConnected()) {
                                downloader.download(body);
                            } else {
                                toast.setText(R.string.app_no_network);
                                toast.show();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        } else if (body.getInstall_status().equals("1")) {//正在下载click  cancel
            // Removing the registered callback means refreshDownloadState will later treat this
            // status-"1" record as paused.
            CallbackRegistry.unregister(body.getPackage_name());
        } else if (body.getInstall_status().equals("2")) {
            //已安装点击  打开
            launchApp();
        } else if (body.getInstall_status().equals("4")) {//安装钟的状态点击   不需要做什么操作了
        }
    }

    private void launchApp() {
        // Apps at install position 1 are not launched from here; a toast is shown instead.
        if (installPosition == 1) {
            //安装在福袋中的app
            toast.setText(R.string.app_install_system_launcher);
            toast.show();
            return;
        }

        //福袋外面的应用
        final File file = Environment.getDataDirectory();
        final long freeSpace = PackageUtils.getAvailableBytes(file.getAbsolutePath());

        // Low space below 100 MB only triggers a warning, and the launch still goes ahead.
        if (freeSpace < 1024 * 1024 * 100) {
            toast.setText(R.string.memory_full_not_run);
            toast.show();
        }
        // The intent is null when the package has no launchable activity, and then nothing
        // happens.
        Intent intent = PackageUtils.getLaunchIntent(body.getPackage_name(),
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        if (intent != null) {
            LauncherApplication.getInstance().startActivity(intent);
            //如果开启 就上次开启报告
            final GetGameParkResponseBean.Body folderBody = PrivacyLauncherDb.getInstance().getFolderApp(body.getPackage_name());
            // Activation is reported once. Activate 2 in the stored record marks it as already
            // reported, and a stored record is required.
            if (folderBody != null && folderBody.getActivate() != 2) {
                //反馈已经开启app
                reportStatus(2);
                // The in-memory body and the stored record are both marked so later launches skip
                // the report.
                body.setActivate(2);
                PrivacyLauncherDb.getInstance().updateActivate(body);
            }
        }
    }

    /**
     * Receives AppEvent objects from the bus registered in onCreate. Events for other packages are
     * ignored, except for the debug log in case 14. Status changes made here stay in memory only.
     */
    public void onEventMainThread(AppEvent event) {
        switch (event.getAction()) {
            case 13: {
                boolean isThisPackageName = event.getPckName().equals(body.getPackage_name());
                if (isThisPackageName) {
                    Object obj = event.getObj();
                    if (obj != null && obj instanceof DownloadResult) {
                        DownloadResult downloadResult = (DownloadResult) obj;
                        // "000000" carries progress, so the bar is updated and the download counts
                        // as running. "000001" and "000003" switch the button to continue and mark
                        // the download paused. "000002" fills the bar and marks it installing.
                        if (downloadResult.getSuccess_code().equals("000000")) {
                            updateDownloadProgress(downloadResult);
                            body.setInstall_status("1");
                        } else if (downloadResult.getSuccess_code().equals("000001")) {//网络连接异常
                            progressBar.setText(getString(R.string.app_continue));
                            body.setInstall_status("3");
                            toast.setText(R.string.net_error);
                            toast.show();
                            Logger.debug("AppInfoActivity", downloadResult.getMsg());
                        } else if (downloadResult.getSuccess_code().equals("000002")) {//正在安装
                            body.setInstall_status("4");
                            progressBar.setText(getString(R.string.app_being_installed));
                            progressBar.setProgress(1000);
                        } else if (downloadResult.getSuccess_code().equals("000003")) {
                            progressBar.setText(getString(R.string.app_continue));
                            body.setInstall_status("3");
                        }
                    } else {
                        Logger.debug("AppInfoActivity", "download error 2");
                    }
                }
                break;
            }
            case 14: {
                Logger.debug("AppInfoActivity", "appEvent:" + event.getPckName() + ","
                        + "mBody:" + body.getPackage_name());

                // Action 14 marks the app installed, so later clicks take the launch path.
                if (event.getPckName().equals(body.getPackage_name())) {
                    appInstalled = true;
                    body.setInstall_status("2");
                    progressBar.setText(getString(R.string.app_open));
                }
                break;
            }
            case 15: {
                // Action 15 marks the app not installed and offers the download again.
                if (event.getPckName().equals(body.getPackage_name())) {
                    appInstalled = false;
                    body.setInstall_status("0");
                    progressBar.setText(getString(R.string.app_download) + "(" + sizeText + ")");
                    downloadLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
        }
    }

    private void updateDownloadProgress(DownloadResult downloadResult) {
        float progress = downloadResult.getDownload_progress();
        float total = downloadResult.getTotal_size();
        String progressText = String.format("%.1f",
                progress * 1.0f / 1024 / 1024) + "MB";
        String totalText = String.format("%.1f", total * 1.0f / 1024 / 1024) + "MB";
        progressBar.setText(progressText + "/" + totalText);
        // Uses the same 0 to 1000 scale as refreshDownloadState, but takes the total from the
        // event instead of from the stored size.
        progressBar.setProgress((int) (progress * 1000 / total));
    }

    private void registerInstallReceiver() {
        receiver = new AppReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(installedAction);
        // Without a data scheme the filter would not match intents that carry a package URI.
        intentFilter.addDataScheme("package");
        registerReceiver(receiver, intentFilter);
    }

    private void unregisterInstallReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    public class AppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(installedAction)) {//安装完成 删掉这个app的安装源
                // The package is the scheme-specific part of the URI; for example,
                // "package:com.example.game" yields "com.example.game".
                final String packageName = intent.getData().getSchemeSpecificPart();
                // The screen is updated right away when its own app was installed. The database
                // write, the report and the file deletion run on the executor.
                if (packageName.equals(body.getPackage_name())) {
                    appInstalled = true;
                    body.setInstall_status("2");
                    progressBar.setText(getString(R.string.app_install));
                }

                // This work runs for any installed package, not only the one shown. It saves
                // status "2", sends report 1 and deletes the APK file for that package's record.
                ThreadPools.getFixedPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        PrivacyLauncherDb.getInstance().updateInstallStatus("2", packageName);
                        // This local variable shadows the field body and holds the stored record
                        // for the broadcast's package.
                        GetGameParkResponseBean.Body body = PrivacyLauncherDb.getInstance().getFolderApp(packageName);
                        if (body != null) {
                            try {
                                GameParkReporter.reportGameStatistics(body.getId(), 1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            PackageUtils.deleteFile(body.getApp_local_path());
                        }
                    }
                });
            }
        }
    }
}
