/*
 * Stand-in for the ad SDK's ad view (com.db.ta.sdk), which is not served. Ad services are not
 * rebuilt: the view stays empty, takes no room, and no ad is ever received.
 */
package com.db.ta.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TMAwView extends View {
    private TmListener listener;

    public TMAwView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd(int slotId) {
    }

    public void setAdListener(TmListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
