/*
 * A centered dialog that lists each red_wars_statement string as a RedWarsStatementItem and
 * requires an agree toggle before confirm. The select button flips agreed and mirrors it in its
 * activated state. Confirming while agreed notifies the optional listener, stores
 * firstTimeRedWars=false through PrefsHelper, and dismisses. Confirming without agreement only
 * shows a hint toast. A back press or outside touch closes the dialog with no callback and no
 * stored preference.
 */
package app.core;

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

    ImageView selectButton;
    Button confirmButton;

    LinearLayout statementLayout;

    String[] statements;

    public interface StatementConfirmListener {
        public void onConfirm(Object o);
    }

    /**
     * Lives as long as the dialog object. onCreate does not reset it, so a reused instance keeps
     * its last toggle state.
     */
    boolean agreed = false;

    public RedWarsStatementDialog(Context context) {
        super(context, R.style.dialog1);
        this.context = context;
    }

    /**
     * Can be set directly or through setOnConfirmListener. A null listener is skipped on confirm.
     */
    public StatementConfirmListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        setContentView(R.layout.dialog_red_wars_statement);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Read before bindViews, which builds one row per string. A null array yields no rows.
        statements = context.getResources().getStringArray(R.array.red_wars_statement);
        bindViews();
    }

    private void bindViews() {
        selectButton = (ImageView) findViewById(R.id.selectButton);
        selectButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        statementLayout = (LinearLayout) findViewById(R.id.statementLayout);
        if (statements != null)
            for (int i = 0; i < statements.length; i++) {
                RedWarsStatementItem itemView = new RedWarsStatementItem(context);
                itemView.setContentText(statements[i]);
                statementLayout.addView(itemView);
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectButton:
                agreed = !agreed;
                selectButton.setActivated(agreed);
                break;
            case R.id.confirmButton:
                if (agreed) {
                    if (listener != null) {
                        // The listener always receives an empty string as its argument.
                        listener.onConfirm("");
                    }
                    // Written only on an agreed confirm, after the listener has run and before
                    // dismiss.
                    PrefsHelper.getInstance().put(context, "firstTimeRedWars", false);
                    dismiss();
                } else {
                    // The dialog stays open, so the user can toggle agreement and confirm again.
                    Toast.makeText(context, R.string.red_wars_statement_hint, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public void setOnConfirmListener(StatementConfirmListener listener) {
        this.listener = listener;
    }
}
