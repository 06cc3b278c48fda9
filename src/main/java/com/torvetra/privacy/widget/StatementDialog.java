/*
 * A consent dialog that lists statement strings from a resource array and only lets the user
 * confirm after ticking a toggle. onCreate loads the strings, then initViews adds one item view
 * per string and wires both buttons. A ticked confirm calls the callback, stores a preference flag
 * and dismisses. An unticked confirm shows a hint toast and leaves the dialog open.
 */
package com.torvetra.privacy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvetra.launcher.R;
import app.core.PrefsHelper;

public class StatementDialog extends Dialog implements View.OnClickListener {

    ImageView selectButton;
    Button confirmButton;
    LinearLayout statementLayout;
    String[] statements;

    public ResultCallback callback;

    private Window window;

    /**
     * Starts unticked. Each selectButton click flips it and mirrors it into the button's activated
     * state; confirmButton reads it.
     */
    boolean selected = false;
    private Context context;

    public StatementDialog(Context context) {
        super(context, R.style.dialog1);
        this.context = context;
    }

    private void initViews() {
        selectButton = (ImageView) findViewById(R.id.selectButton);
        selectButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        statementLayout = (LinearLayout) findViewById(R.id.statementLayout);
        // Guards against a null array; with an empty array no item views are added.
        if(statements != null){
            for(int i = 0; i < statements.length; i++){
                RedWarsStatementItem item = new RedWarsStatementItem(context);
                item.setContentText(statements[i]);
                statementLayout.addView(item);
            }
        }

    }

    public void setCallback(ResultCallback callback){
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.selectButton:
                selected = !selected;
                selectButton.setActivated(selected);
                break;
            case R.id.confirmButton:
                if(selected){
                    if(callback != null){
                        // The callback gets an empty string as its result, and it runs before the
                        // preference is written and before the dialog closes.
                        callback.onResult("");
                    }
                    // Stores false under "firstTimeRedWars". This is reached only through a ticked
                    // confirm, not through back-press or an outside-touch cancel.
                    PrefsHelper.getInstance().put(context, "firstTimeRedWars", false);
                    dismiss();
                }else {
                    Toast.makeText(context, R.string.red_wars_statement_hint, Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_red_wars_statement);
        // Cancelling this way closes the dialog without running the callback or writing the
        // preference.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The array must be loaded before initViews, which builds one item view from each string.
        statements = context.getResources().getStringArray(R.array.red_wars_statement);
        initViews();
    }

    public interface ResultCallback{
        void onResult(Object object);
    }
}
