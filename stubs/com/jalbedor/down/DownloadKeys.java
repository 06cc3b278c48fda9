/*
 * Stand-in for the ad SDK's storage keys (com.jalbedor, not served).
 */
package com.jalbedor.down;

public class DownloadKeys {
    /** Where the campaign id of the running download is kept. */
    public static final String STORAGE_KEY = "storage_key";
}
