/*
 * Small string helpers: an MD5 hex digest, a null-or-empty test and a byte count shown as MB or
 * KB.
 */
package app.launcher;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串操作
 */

public class StringUtils {

    /**
     * MD5摘要
     */
    public static String md5(String content) {
        String ret = "";

        // Null or empty input returns the empty string without hashing.
        if (TextUtils.isEmpty(content)) {
            return ret;
        }

        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(content.getBytes());

            for (byte b : hash) {
                // Masking with 0xFF turns negative bytes into 0 to 255, and a single hex digit
                // gets a leading zero. Each byte thus gives two lower-case characters, 32 in all.
                String str = Integer.toHexString(b & 0xFF);
                if (str.length() == 1) {
                    str = "0" + str;
                }

                ret += str;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }


        return ret;
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static String formatSize(long size) {
        BigDecimal big = new BigDecimal(size);
        // Example: 1536000 bytes is 1.4648... MB, rounded up to 1.47, giving "1.47MB". Exactly
        // 1048576 gives 1.00, which is not above 1.0, so it prints "1024.0KB".
        BigDecimal bigM = big.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP);
        float m = bigM.floatValue();
        if (m > 1.0) {
            return m + "MB";
        } else {
            BigDecimal bigK = big.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP);
            return bigK.floatValue() + "KB";
        }
    }
}
