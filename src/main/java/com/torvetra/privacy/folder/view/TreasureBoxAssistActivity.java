/*
 * A settings screen with one switch for the tool package named by the "pkgName" extra. The layout
 * is picked by package, the switch starts from the matching store, and each flip is written back
 * there. Praise, recall and voice forward use AdManager; window hiding uses BinderProvider calls
 * where "0" means on and "1" off; the design lock reads and clears the GESTURE_URI row. onResume
 * re-reads that row, so the switch matches the stored state after returning from the lock editor.
 */
package com.torvetra.privacy.folder.view;

import app.core.AdManager;
import app.launcher.Logger;
import app.core.PrivacyLauncherDb;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;

public class TreasureBoxAssistActivity extends Activity implements
        CompoundButton.OnCheckedChangeListener {
    private Switch switchView;
    private String pkgName;
    private boolean enabled;
    /**
     * These hold string values from the gesture row; the defaults apply when the query gives no
     * row.
     */
    private String pwdSetted = "false";
    private String lockOn = "close";

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the gesture row is read
        // twice.
        if(switchView!=null && !TextUtils.isEmpty(pkgName)
                && "com.torvetra.design.lock".equals(pkgName)){
            Cursor cursor = getContentResolver().query(PrivacyLauncherDb.GESTURE_URI,null,null,null,null);
            if(cursor!=null){
                if(cursor.moveToNext()){
                    pwdSetted = cursor.getString(cursor.getColumnIndex("pwd_setted"));
                    lockOn = cursor.getString(cursor.getColumnIndex("is_lockon"));
                }
                cursor.close();
            }
            // The listener is detached so the programmatic setChecked does not reach
            // onCheckedChanged and write back or open the editor.
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked("true".equals(pwdSetted));
            switchView.setOnCheckedChangeListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){
            pkgName = intent.getStringExtra("pkgName");
        }
        if("com.torvetra.set.praise".equals(pkgName)||"com.torvetra.set.transpond".equals(pkgName)){
            setContentView(R.layout.activity_setpraise_layout);
        }else if("com.torvetra.message.withdrawal".equals(pkgName)){
            setContentView(R.layout.activity_message_layout);
        }else if("com.torvetra.voice.forward".equals(pkgName)){
            setContentView(R.layout.activity_voice_layout);
        }else if("com.torvetra.window.hidden".equals(pkgName)){
            setContentView(R.layout.activity_windowhidde_layout);
        }else if("com.torvetra.design.lock".equals(pkgName)){
            setContentView(R.layout.activity_designlock_layout);
        }
        switchView = (Switch) findViewById(R.id.callBlockerSwitch);
        View back = findViewById(R.id.image_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if("com.torvetra.set.praise".equals(pkgName)||"com.torvetra.set.transpond".equals(pkgName)){
            enabled = AdManager.getInstance(LauncherApplication.getInstance()).isPraiseEnabled();
            switchView.setChecked(enabled);
        }else if("com.torvetra.message.withdrawal".equals(pkgName)){
            enabled = AdManager.getInstance(LauncherApplication.getInstance()).isRecallEnabled("com.tencent.mm", 0);
            Logger.error("xiaoming", "=mMsgNnRecall=" + enabled);
            switchView.setChecked(enabled);
        }else if("com.torvetra.voice.forward".equals(pkgName)){
            enabled = AdManager.getInstance(LauncherApplication.getInstance()).isVoiceForwardEnabled("com.tencent.mm", 0);
            Logger.error("xiaoming", "=mVociceForward=" + enabled);
            switchView.setChecked(enabled);
        }else if("com.torvetra.window.hidden".equals(pkgName)) {
            Bundle b = null;
            // A failing provider call is caught and b stays null, so the switch keeps its default.
            try {
                b = getContentResolver().call(
                        Uri.parse("content://torvetra.virtual.service.BinderProvider"),
                        "getTaskState", null, null);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (b != null) {
                String activity_name = b.getString("taskState");
                // "0" checks the switch, "1" unchecks it, and any other value leaves it as it was.
                if ("0".equals(activity_name)) {
                    switchView.setChecked(true);
                } else if ("1".equals(activity_name)) {
                    switchView.setChecked(false);
                }
            }
        }else if("com.torvetra.design.lock".equals(pkgName)){
            Cursor cursor = getContentResolver().query(PrivacyLauncherDb.GESTURE_URI,null,null,null,null);
            if(cursor!=null){
                if(cursor.moveToNext()){
                    pwdSetted = cursor.getString(cursor.getColumnIndex("pwd_setted"));
                    lockOn = cursor.getString(cursor.getColumnIndex("is_lockon"));
                }
                cursor.close();
            }
            switchView.setChecked("true".equals(pwdSetted));
        }
        // Attached only after the initial setChecked calls, so loading the stored state writes
        // nothing back.
        switchView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if("com.torvetra.set.praise".equals(pkgName)||"com.torvetra.set.transpond".equals(pkgName)){
            AdManager.getInstance(LauncherApplication.getInstance()).setPraiseEnabled(isChecked);
        }else if("com.torvetra.message.withdrawal".equals(pkgName)){
            AdManager.getInstance(LauncherApplication.getInstance()).setRecallEnabled("com.tencent.mm", 0, isChecked);
        }else if("com.torvetra.voice.forward".equals(pkgName)){
            AdManager.getInstance(LauncherApplication.getInstance()).setVoiceForwardEnabled("com.tencent.mm", 0, isChecked);
        }else if("com.torvetra.window.hidden".equals(pkgName)) {
            if (isChecked) {
                getContentResolver().call(
                        Uri.parse("content://torvetra.virtual.service.BinderProvider"),
                        "setTaskState", "0", null);
            } else {
                getContentResolver().call(
                        Uri.parse("content://torvetra.virtual.service.BinderProvider"),
                        "setTaskState", "1",null);
            }
        }else if("com.torvetra.design.lock".equals(pkgName)){
            if (isChecked) {
                // Turning on with no password set opens the lock editor; nothing is written here,
                // and onResume re-syncs the switch from the stored row on return.
                if("false".equals(pwdSetted)){
                    startActivity(new Intent("com.torvetra.editlock"));
                }
            } else {
                ContentValues values = new ContentValues();
                // Turning off clears the row only when lockOn is "open". Otherwise nothing is
                // written, and onResume may set the switch back on from the stored "true".
                if("open".equals(lockOn)){
                    values.put("pwd","");
                    values.put("pwd_setted","false");
                    values.put("is_lockon","close");
                    getContentResolver().update(PrivacyLauncherDb.GESTURE_URI,values,null,null);
                    // The local copy is updated so a later switch-on opens the editor without
                    // waiting for onResume to re-read the row.
                    pwdSetted = "false";
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
