/*
 * A horizontal, centred compound view that inflates targetview_layout and shows a back icon, a
 * front icon and a label. Every constructor chains to the three-argument one, which runs setUp to
 * read styled attributes: icon defaults circle and lajitong, text, and back-icon visibility
 * defaulting to false. The setters can change each part afterwards.
 */
package com.torvetra.privacy.widget;

import app.launcher.Logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvetra.launcher.R;

public class TargetView extends LinearLayout {


    private ImageView iconBackView;
    private ImageView iconView;
    private TextView textView;

    public TargetView(Context context) {
        this(context, null);
    }

    public TargetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setUp(attrs);
    }
    /**
     * Inflation must come first so findViewById finds the children; attributes are read by their
     * index in the TargetView styleable.
     */
    private void setUp(AttributeSet attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.targetview_layout,this);
        iconBackView=(ImageView) findViewById(R.id.targetIconBack);
        iconView=(ImageView)findViewById(R.id.targetIcon);
        textView=(TextView)findViewById(R.id.targetText);
        TypedArray typedArray=getContext().obtainStyledAttributes(attrs, R.styleable.TargetView);
        setTargetIconBack(ContextCompat.getDrawable(getContext(),typedArray.getResourceId(0,R.drawable.circle)));
        setTargetIcon(ContextCompat.getDrawable(getContext(),typedArray.getResourceId(1,R.drawable.lajitong)));
        // A missing text attribute yields null, which setText receives as is.
        setTargetText(typedArray.getString(2));
        setTargetIconBackVisibility(typedArray.getBoolean(3,false));
        if(typedArray!=null){
            typedArray.recycle();
        }
    }


    /**
     * Sets the drawable as the view background, not its image, so it stretches to the view's size.
     */
    public void setTargetIconBack(Drawable iconBack){
        iconBackView.setBackgroundDrawable(iconBack);
    }

    public void setTargetIcon(Drawable icon){
        iconView.setBackgroundDrawable(icon);
    }

    public void setTargetText(String text){
        Logger.log(TargetView.class,"[setTargetText] text:" + text);

        textView.setText(text);

    }

    /**
     * INVISIBLE rather than GONE, so the hidden back icon still keeps its space in the layout.
     */
    public void setTargetIconBackVisibility(boolean visible){
        iconBackView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
