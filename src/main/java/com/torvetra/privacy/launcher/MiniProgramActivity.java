/*
 * Screen with a back button and a switch that turns score mode on or off through AdManager.
 * onCreate sets the switch from AdManager's current state. Turning it on first checks the
 * installed version code of one package, and only then enables score mode, launches that package
 * and closes this screen.
 */
package com.torvetra.privacy.launcher;

import app.launcher.PackageUtils;
import app.core.AdManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import com.torvetra.launcher.R;

public class MiniProgramActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

    private ImageView backImage;
    private Switch scoreModeSwitch;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_program);
        // One Toast is created here and reused by showToast, which only swaps its text before
        // showing it.
        toast=Toast.makeText(this,"",Toast.LENGTH_SHORT);
        backImage= (ImageView) findViewById(R.id.image_back);
        backImage.setOnClickListener(this);
        scoreModeSwitch= (Switch) findViewById(R.id.switch_score_mode);
        if(AdManager.getInstance(this).isEnabled()){
            scoreModeSwitch.setChecked(true);
        }else {
            scoreModeSwitch.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not run applyScoreMode.
        scoreModeSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.switch_score_mode:
                applyScoreMode(isChecked);
                break;
        }
    }

    private void applyScoreMode(boolean isChecked) {
        if (isChecked) {
            // A version code of 0 is handled as the package not being installed.
            int wxVerCode = PackageUtils.getPackageVersionCode(this, "com.tencent.mm");
            if (wxVerCode == 0) {
                showToast(getResources().getString(R.string.wxAppletInstallTip));
                // Unchecking here fires onCheckedChanged again with false, so disableScoreMode
                // also runs.
                scoreModeSwitch.setChecked(false);
            } else if (wxVerCode < 1220) {
                showToast(getResources().getString(R.string.wxAppletVersionTip));
                scoreModeSwitch.setChecked(false);
            } else {
                AdManager.getInstance(this).enableScoreMode();
                Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                startActivity(launchIntent);
                // Closing after the launch means returning does not land back on this switch.
                finish();
            }
        } else {
            AdManager.getInstance(this).disableScoreMode();
        }
    }


    private void showToast(String content) {
        toast.setText(content);
        toast.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back:
                finish();
                break;
        }
    }


}
