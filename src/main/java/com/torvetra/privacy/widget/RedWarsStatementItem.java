/*
 * Text line with the dialog's text colour and a bottom gap; setContentText only sets its text.
 */
package com.torvetra.privacy.widget;

import android.content.Context;
import android.widget.TextView;

import com.torvetra.launcher.R;

/**
 * One line of the red-wars usage statement.
 */
public class RedWarsStatementItem extends TextView {

    public RedWarsStatementItem(Context context) {
        super(context);
        setTextColor(context.getResources().getColor(R.color.bottom_dialog_text));
        // The padding is in pixels, so the gap differs with screen density.
        setPadding(0, 0, 0, 12);
    }

    public void setContentText(String text) {
        setText(text);
    }
}
