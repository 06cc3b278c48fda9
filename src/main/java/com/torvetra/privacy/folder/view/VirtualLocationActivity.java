package com.torvetra.privacy.folder.view;

import android.app.Activity;

/**
 * The virtual-location screen of the suite; the place list closes it once a location is set.
 */
public class VirtualLocationActivity extends Activity {
    /** The open screen, or null. */
    public static VirtualLocationActivity instance;
}
