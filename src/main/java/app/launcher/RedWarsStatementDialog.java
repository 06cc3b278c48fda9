/*
 * Shows a centred terms dialog that lists every string of the red_wars_statement array as a
 * RedWarsStatementItem. The user must tick a select button before confirming. Confirming while
 * ticked notifies the optional listener with an empty string, stores false under firstTimeRedWars
 * and dismisses. Confirming without the tick shows a hint toast and keeps the dialog open.
 */
package app.launcher;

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
import com.torvetra.privacy.widget.RedWarsStatementItem;

public class RedWarsStatementDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Window window;
    /**
     * Starts false for each new dialog, so the user has to tick again whenever one is created.
     */
    boolean agreed = false;
    ImageView selectView;
    Button confirmButton;
    LinearLayout statementLayout;
    String[] statements;

    /**
     * Can be set directly or through setListener. Null means no callback on confirm.
     */
    public OnConfirmListener listener;

    public RedWarsStatementDialog(Context context) {
        super(context, R.style.dialog1);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_red_wars_statement);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Loaded before initViews, which reads this array to build one row per statement.
        statements = context.getResources().getStringArray(R.array.red_wars_statement);
        initViews();
    }

    private void initViews() {
        selectView = (ImageView) findViewById(R.id.selectButton);
        selectView.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        statementLayout = (LinearLayout) findViewById(R.id.statementLayout);
        if (statements != null) {
            for (int i = 0; i < statements.length; i++) {
                RedWarsStatementItem statementItem = new RedWarsStatementItem(context);
                statementItem.setContentText(statements[i]);
                statementLayout.addView(statementItem);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectButton:
                // Each tap flips agreed, and the select view's activated state is set to match it.
                agreed = agreed ? false : true;
                selectView.setActivated(agreed);
                break;

            case R.id.confirmButton:
                if (agreed) {
                    // Only the callback is optional. The preference write and dismiss happen on
                    // every agreed confirm.
                    if (listener != null) {
                        listener.onConfirm("");
                    }
                    // 写入false，标识服务条款已阅读
                    PreferencesHelper.getInstance().putValue(context, "firstTimeRedWars",
                            Boolean.valueOf(false));
                    RedWarsStatementDialog.this.dismiss();
                } else {
                    Toast.makeText(context, R.string.red_wars_statement_hint, Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            default:
                break;
        }
    }

    public interface OnConfirmListener {
        public void onConfirm(Object o);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
