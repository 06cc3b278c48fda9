/*
 * Lets the user disguise an installed app with a different icon, name and border, or restore it.
 * onCreate builds the views first. initData then fills the icon grid and reads the saved disguise
 * record to prefill the head image, name and border, and only after that are the click listeners
 * bound. Picking a grid icon, or passing image bytes to setHeadFromBytes, sets headBitmap.
 * saveModify writes that image as a PNG along with a record through PrivacyLauncherDb, and
 * recoverPretend deletes both. Each of these two then refreshes the shortcut, dismisses the dialog
 * and sends LauncherModer an AppEvent with action 3.
 */
package app.core;

import app.launcher.AppSummary;
import app.launcher.Logger;
import app.launcher.PackageUtils;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.data.LauncherModer;
import com.torvetra.privacy.widget.event.GodinBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class PretendDialog extends Dialog implements PretendIconAdapter.OnIconClickListener, View.OnClickListener {
    private RelativeLayout headNameLayout;
    private RelativeLayout headLayout;
    private ImageView headImage;
    private EditText nameEdit;
    private RecyclerView appIconList;
    private TextView recoverButton;
    private TextView modifyButton;
    private ImageView cancelView;

    /**
     * Bitmaps shown in the grid; onIconClick indexes this list with the tapped view's tag. The
     * handler and initData refill this same list object rather than replacing it.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private PretendIconAdapter iconAdapter;
    private RelativeLayout userDefinedLayout;
    private RadioGroup borderGroup;
    private RadioButton hasBorderButton;
    private RadioButton noBorderButton;

    private Context context;
    /**
     * Image that saveModify writes; while it is null, the saved record gets no icon path.
     */
    private Bitmap headBitmap;
    private String packageName;
    private String iconDir;
    /**
     * Passed on as the action of the event postUserDefined posts, when it is 11 or 12.
     */
    private int pretendType;

    /**
     * -1 means no grid icon is selected.
     */
    private Integer selectedIndex = -1; //记录当前选中的图标
    /**
     * Set by the record lookup in initData and read by its callback to decide how to prefill the
     * views.
     */
    private boolean isPretend = false; // 判断是否已经在伪装状态
    private AppPretendInfo pretendInfo;
    private AppSummary appInfo;

    private RxThreadPool scheduler = RxThreadPool.getInstance();
    private String iconPath;
    /**
     * Built without a Looper argument, so messages are handled on the thread that created the
     * dialog. Message 1 carries a full replacement icon list; other what values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    bitmaps.clear();
                    bitmaps.addAll((ArrayList<Bitmap>) msg.obj);
                    updateAdapter();
                    break;
            }
        }
    };

    public PretendDialog(Context context, String packageName, int pretendType) {
        // Only stores the arguments; the views don't exist until onCreate.
        super(context, R.style.Dialog_bocop);
        this.context = context;
        this.packageName = packageName;
        this.pretendType = pretendType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pretend);
        // initViews must run first, because initData and bindListeners use the views it finds.
        initViews();
        initData();
        bindListeners();
    }

    private void bindListeners() {
        userDefinedLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        // Keeps the head frame in step with the radio choice as the user switches it; once bound,
        // setBorder's check calls also fire it.
        borderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_has_border:
                        hasBorderButton.setChecked(true);
                        headLayout.setBackgroundResource(R.drawable.pretend_head_bg);
                        break;
                    case R.id.rb_no_border:
                        noBorderButton.setChecked(true);
                        headLayout.setBackgroundDrawable(null);
                        break;
                }
            }
        });
    }

    private void updateAdapter() {
        iconAdapter.setBitmaps(bitmaps);
    }

    private void initData() {
        // The adapter is given the same list object that later updates refill.
        iconAdapter = new PretendIconAdapter(context, bitmaps);
        iconAdapter.setIconClickListener(this);
        appIconList.setAdapter(iconAdapter);
        // 图标也可能稍后通过 handler 异步送达
        ArrayList<Bitmap> bitmaps = PretendIconLoader.loadPretendIcons(context, handler);
        if (bitmaps != null) {
            this.bitmaps.clear();
            this.bitmaps.addAll(bitmaps);
            updateAdapter();
        }
        scheduler.applySchedulers(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                // The record and the app info are both fetched here, so the callback below can use
                // them without further lookups.
                pretendInfo = PrivacyLauncherDb.getInstance().getPretendApp(packageName);
                appInfo = PackageUtils.getAppInfo(context, packageName);
                if (pretendInfo == null) {
                    isPretend = false;
                } else {

                    // "1" marks an active disguise and "2" an inactive one; any other value leaves
                    // isPretend as it was.
                    String is_pretend = pretendInfo.getIs_pretend();

                    if ("2".equals(is_pretend)) {
                        isPretend = false;
                    } else if ("1".equals(is_pretend)) {
                        isPretend = true;
                    }
                }

                // The single emitted value only signals that the lookup is done.
                subscriber.onNext(true);

            }
        }))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (isPretend) {
                            // A missing or empty saved name falls back to the real app name as a
                            // hint, so the field stays empty unless the user types.
                            if (pretendInfo.getPretend_name() == null || "".equals(pretendInfo.getPretend_name())) {
                                nameEdit.setHint(appInfo.getAppName());
                            } else {
                                nameEdit.setText(pretendInfo.getPretend_name());
                            }
                            // A saved icon path is decoded into headBitmap, so saving again
                            // without changes rewrites the same image.
                            if (pretendInfo.getIcon_pretend_path() == null || "".equals(pretendInfo.getIcon_pretend_path())) {
                                headImage.setImageDrawable(appInfo.getDrawable());
                            } else {
                                headBitmap = BitmapFactory.decodeFile(pretendInfo.getIcon_pretend_path());
                                headImage.setImageBitmap(headBitmap);
                            }
                            // "2" means no border, any other non-null value means a border, and a
                            // missing value means none; saveModify writes "1" and "2" to match.
                            if (pretendInfo.getHas_border() != null) {

                                if ("2".equals(pretendInfo.getHas_border())) {
                                    setBorder(false);
                                } else {
                                    setBorder(true);
                                }
                            } else {
                                setBorder(false);
                            }
                        } else {
                            // Without an active disguise, the real icon and name are shown and
                            // headBitmap stays null.
                            setBorder(false);
                            headImage.setImageDrawable(appInfo.getDrawable());
                            nameEdit.setHint(appInfo.getAppName());
                        }
                    }
                });
    }

    /**
     * Sets both the frame background and the radio state, so the two cannot disagree.
     */
    private void setBorder(boolean hasBorder) {
        if (hasBorder) {
            headLayout.setBackgroundResource(R.drawable.pretend_head_bg);
            borderGroup.check(R.id.rb_has_border);
        } else {
            headLayout.setBackgroundDrawable(null);
            borderGroup.check(R.id.rb_no_border);
        }
    }

    private void initViews() {
        cancelView = (ImageView) findViewById(R.id.iv_cancel);
        headNameLayout = (RelativeLayout) findViewById(R.id.rl_head_portrait_name);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head_portrait);
        headImage = (ImageView) findViewById(R.id.iv_head_portrait);
        nameEdit = (EditText) findViewById(R.id.et_name);
        appIconList = (RecyclerView) findViewById(R.id.rv_app_icon);
        recoverButton = (TextView) findViewById(R.id.btn_recover);
        modifyButton = (TextView) findViewById(R.id.btn_modify);
        userDefinedLayout = (RelativeLayout) findViewById(R.id.rl_user_defined);
        // Five icons per row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(context, 5);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        appIconList.setLayoutManager(manager);
        borderGroup = (RadioGroup) findViewById(R.id.rg_border);
        hasBorderButton = (RadioButton) findViewById(R.id.rb_has_border);
        noBorderButton = (RadioButton) findViewById(R.id.rb_no_border);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel://取消按钮
                this.dismiss();
                break;
            case R.id.rl_user_defined://用户自定义图片
                postUserDefined();

                break;
            case R.id.btn_recover://恢复按钮

                recoverPretend();

                break;
            case R.id.btn_modify://修改按钮
                saveModify();


                break;
        }
    }

    /**
     * Builds a fresh record each time, so any field not set below is left unset in what is saved.
     */
    private void saveModify() {
        scheduler.applySchedulers(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                AppPretendInfo apiTojson = new AppPretendInfo();
                if (headBitmap != null) {
                    FileOutputStream fileOutputStream = null;
                    // The file name comes from the package name alone, so each app has one icon
                    // file, which a later save overwrites.
                    String iconName = Md5Util.md5(packageName) + ".png";

                    try {
                        // Icons live under the app's private files directory; the folder is
                        // created on first use.
                        iconDir = context.getFilesDir().getAbsolutePath()
                                + File.separator + "torvetra/icon";
                        File pathFile = new File(iconDir);
                        if (!pathFile.exists()) {
                            pathFile.mkdirs();
                        }
                        File iconFile = new File(iconDir, iconName);
                        fileOutputStream = new FileOutputStream(iconFile);
                        fileOutputStream.write(IconLoader.bitmapToBytes(headBitmap));
                        // The path is set on the record only after the write succeeds; if writing
                        // throws, the record is saved without an icon path.
                        iconPath = iconDir + File.separator + iconName;
                        apiTojson.setIcon_pretend_path(iconPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                String editText = nameEdit.getText().toString().trim();
                // A name that is blank after trimming is not stored, so initData shows the real
                // app name as a hint next time.
                if (!Md5Util.isEmpty(editText)) {
                    apiTojson.setPretend_name(editText);
                }

                // If neither radio button is checked, the border field stays unset, which initData
                // reads as no border.
                int checkId = borderGroup.getCheckedRadioButtonId();
                if (checkId == R.id.rb_has_border) {
                    apiTojson.setHas_border("1");
                } else if (checkId == R.id.rb_no_border) {
                    apiTojson.setHas_border("2");
                }

                // Marks the record active, the "1" value that initData checks.
                apiTojson.setIs_pretend("1");
                apiTojson.setApp_package(packageName);

                Logger.info("PretendDialog", "---apiTostring--" + apiTojson.toString());
                // The record, keyed by packageName, is saved even when the icon write failed.
                PrivacyLauncherDb.getInstance().savePretendApp(apiTojson);

                subscriber.onNext(true);
            }
        }))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                        Toast.makeText(context, "伪装成功", Toast.LENGTH_SHORT).show();
                        ShortcutHelper.refreshShortcut(context, packageName);
                        PretendDialog.this.dismiss();
                        // Action 3 is sent after both saving and restoring.
                        LauncherModer.getInstance().handleAppLaunch(createEvent(packageName, 3));

                    }
                });


    }

    /**
     * Builds an event holding only the package name and the action; used by both save and restore.
     */
    public static AppEvent createEvent(String packageName, int action) {
        AppEvent problemEvent = new AppEvent();
        problemEvent.setPckName(packageName);
        problemEvent.setAction(action);
        return problemEvent;
    }

    private void recoverPretend() {
        scheduler.applySchedulers(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {


                // Reads the record first, so its icon file can be removed before the row is
                // deleted.
                AppPretendInfo appPretendInfo = PrivacyLauncherDb.getInstance().getPretendApp(packageName);
                if (appPretendInfo != null) {
                    String iconPath = appPretendInfo.getIcon_pretend_path();
                    if (iconPath != null) {
                        File iconFile = new File(iconPath);
                        // Only a regular file is deleted; a missing path or a directory is
                        // skipped.
                        if (iconFile.isFile() && iconFile.exists()) {
                            iconFile.delete();
                        }
                    }
                }

                // The delete runs whether or not a record existed, so restoring an undisguised app
                // still reports success.
                PrivacyLauncherDb.getInstance().deletePretendApp(packageName);

                subscriber.onNext(true);
            }
        }))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                        Toast.makeText(context, "恢复成功", Toast.LENGTH_SHORT).show();
                        PretendDialog.this.dismiss();
                        LauncherModer.getInstance().handleAppLaunch(createEvent(packageName, 3));
                        ShortcutHelper.refreshShortcut(context, packageName);
                    }
                });

    }

    private void postUserDefined() {
        AppEvent appEvent = new AppEvent();
        // For any type other than 11 or 12, the event is posted with its default action.
        if (pretendType == 11) {
            appEvent.setAction(11);
        } else if (pretendType == 12) {
            appEvent.setAction(12);
        }

        GodinBus.getDefault().post(appEvent);
    }


    /**
     * 点击图标回调
     */
    @Override
    public void onIconClick(View view) {
        // The tag is the item's index into bitmaps. Example: tapping the item tagged 4 loads
        // bitmaps.get(4) and highlights the child whose adapter position is 4.
        selectedIndex = (Integer) view.getTag();
        headBitmap = bitmaps.get(selectedIndex); //保存当前选中的图片
        headImage.setImageBitmap(headBitmap);
        RecyclerView parent = (RecyclerView) view.getParent();
        int childCount = parent.getChildCount();
        // Only currently attached children are restyled; items scrolled off screen are not touched
        // here.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RelativeLayout iconLayout = (RelativeLayout) child.findViewById(R.id.rl_icon);
            // Matches the item index against the adapter position the child shows.
            if (selectedIndex.intValue() == parent.getChildAdapterPosition(child)) {
                iconLayout.setBackgroundResource(R.drawable.pretend_icon_selected_bg);
            } else {
                iconLayout.setBackground(null);
            }
        }
    }

    public void setHeadFromBytes(byte[] data) {
        // The bytes must be an encoded image that BitmapFactory can decode.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        float radius = 30.0F;
        // Corners are rounded with a 30 pixel radius, and this rounded image is both shown and
        // later saved.
        headBitmap = IconLoader.toRoundCorner(bitmap, radius);
        headImage.setImageBitmap(headBitmap);
        // 清除之前选中状态
        clearIconSelection();
        // Reset so that no grid icon counts as chosen once a custom image replaces it.
        selectedIndex = -1;
    }

    private void clearIconSelection() {
        int childCount = appIconList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = appIconList.getChildAt(i);
            // Clears the background of each attached child view itself.
            RelativeLayout iconLayout = (RelativeLayout) child;
            iconLayout.setBackground(null);
        }
    }


    @Override
    public void show() {
        // Window attributes are changed after super.show, once the window is set up: centred, full
        // width, with height wrapping the content.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 16 dp on each side keeps the full-width dialog off the screen edges.
        int padding = DensityUtils.dpToPx(LauncherApplication.getInstance(), 16.0F);
        getWindow().getDecorView().setPadding(padding, 0, padding, 0);

        getWindow().setAttributes(layoutParams);
    }
}
