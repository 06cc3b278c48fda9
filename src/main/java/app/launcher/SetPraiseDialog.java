/*
 * Shows a centred, full-width dialog with two buttons. Every click dismisses it. bt_sure first
 * starts BuyVipActivity in the settings package by explicit component name, while bt_no or any
 * other id just closes.
 */
package app.launcher;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torvetra.launcher.R;

public class SetPraiseDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Window window ;

    public SetPraiseDialog(Context context) {
            // 指定对话框样式
        super(context, R.style.DialogBase);
        this.context = context;
    }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_setpraise_layout);
            window = getWindow() ;
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Tapping outside also closes the dialog without starting anything.
            setCanceledOnTouchOutside(true);
            findViewById(R.id.bt_sure).setOnClickListener(this);
            findViewById(R.id.bt_no).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.bt_sure:
                    Intent intent = new Intent();
                    // The explicit ComponentName points straight at an activity in another
                    // package. The intent carries no extras or flags.
                    intent.setComponent(new ComponentName(
                            "com.torvetra.settings",
                            "com.torvetra.settings.ui.BuyVipActivity"));
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
            // Reached for every id after the switch, so both buttons close the dialog.
            dismiss();
        }
}
