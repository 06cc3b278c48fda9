/*
 * Full-screen image pager that reads the paths and position extras once in onCreate and shows the
 * images through ImagePagerAdapter.
 */
package com.torvetra.privacy.folder.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import app.core.ImagePagerAdapter;

/**
 * Shows a game's pictures (extra paths) one a page, from the extra position.
 */
public class VPActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        setContentView(pager);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        // A missing paths extra gives an empty pager rather than a null list.
        pager.setAdapter(new ImagePagerAdapter(this, paths == null ? new ArrayList<String>() : paths));
        // Without a position extra the first picture shows; ViewPager clamps an index past the end
        // to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
