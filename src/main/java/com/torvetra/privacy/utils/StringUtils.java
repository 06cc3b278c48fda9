/*
 * Static string helpers that format a byte count as megabytes or kilobytes, test for null or empty
 * text, and return the MD5 hex digest of a string.
 */
package com.torvetra.privacy.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils
{

    public static String formatFileSize(long size) {
        BigDecimal bg  = new BigDecimal(size);
        // Divides to two decimals with rounding mode 0 (round up). For example, 1536 bytes gives
        // 0.01, which is not above 1, so the kilobyte branch returns 1.5KB.
        float result  = bg.divide(new BigDecimal((1024*1024)),2, 0).floatValue();

        // The test is strictly greater, so exactly 1048576 bytes gives 1.0 and is reported as
        // 1024.0KB.
        if(result > 1){
            return result +"MB" ;
        }else{
            result = bg.divide(new BigDecimal(1024),2, 0).floatValue();
            return result +"KB" ;
        }

    }

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    public static String md5(String string) {
        // Null or empty input returns this empty string. Otherwise each digest byte adds two
        // lowercase hex digits, giving 32 characters.
        String md5Value = "";
        if (!TextUtils.isEmpty(string)) {
            try {
                byte[] hash = MessageDigest.getInstance("MD5").digest(
                        string.getBytes());
                for (byte b : hash) {
                    int i = b & 0xFF;
                    String hex = Integer.toHexString(i);
                    if (hex.length() == 1) {
                        hex = "0" + hex;
                    }
                    md5Value += hex;
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return md5Value;
    }
}
