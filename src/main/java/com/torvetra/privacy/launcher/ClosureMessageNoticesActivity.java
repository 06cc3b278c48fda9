/*
 * Shows the message-notice explanation: the explain string is loaded from resources, part of it is
 * recoloured with a span, and it is appended to the text view. The back button finishes the
 * activity.
 */
package com.torvetra.privacy.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.torvetra.launcher.R;

public class ClosureMessageNoticesActivity extends Activity implements View.OnClickListener {
    TextView explainText;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_message_notices);

        explainText=(TextView)findViewById(R.id.explainText);

        String explainString=getString(R.string.close_message_explain);
        SpannableString spannableString=new SpannableString(explainString);
        // Colours characters 85 through 137, since the end index 138 is exclusive. setSpan throws
        // IndexOutOfBoundsException if the resource string is shorter than 138 characters.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color2)),85,138,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        explainText.append(spannableString);
        findViewById(R.id.backButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backButton:
                finish();
                break;
        }
    }
}
