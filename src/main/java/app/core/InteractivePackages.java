/*
 * toPackageName and parseInteractiveId undo each other over a fixed prefix: ad 42 becomes PREFIX +
 * "42" and parses back to 42. cachedPackages is a shared plain ArrayList that other code fills,
 * and indexOf looks entries up in it.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Desktop entries of interactive ads carry a pseudo package made from the ad id; the social apps
 * are the ones whose first install shows the shortcut introduction.
 */
public class InteractivePackages {
    private static final String PREFIX = "com.torvetra.interactive.";

    /**
     * Arrays.asList gives a fixed-size list: set works, but add and remove throw.
     */
    public static final List<String> socialPackages = Arrays.asList(
            "com.tencent.mobileqq", "com.tencent.mm", "com.tencent.tmgp.sgame");

    /** Desktop entries whose icon is a resource, reloaded when the pages are redrawn. */
    public static final List<String> cachedPackages = new ArrayList<>();

    /** The place of the package among those with a resource icon, or -1. */
    public static int indexOf(String packageName) {
        return cachedPackages.indexOf(packageName);
    }

    public static String toPackageName(int adId) {
        return PREFIX + adId;
    }

    /**
     * The ad id of a pseudo package, or -1 for any other package.
     */
    public static int parseInteractiveId(String packageName) {
        if (packageName == null || !packageName.startsWith(PREFIX)) {
            return -1;
        }
        try {
            // A tail after the prefix that is not an int, such as an empty one or "12a", gives -1;
            // a tail of "-3" parses to -3.
            return Integer.parseInt(packageName.substring(PREFIX.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
