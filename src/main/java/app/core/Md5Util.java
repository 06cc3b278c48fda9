/*
 * Computes the MD5 digest of a string's bytes and renders it as lowercase hexadecimal, two
 * characters per byte, so every non-empty input yields a 32-character result.
 */
package app.core;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * @param str_source 加密的字符串
     * @return 加密后的字符串
     * @description 加密方法
     */
    public static String md5(String str_source) {
        MessageDigest md5 = null;
        StringBuffer buf = null;
        String str_result = "";
        // Null or empty input skips hashing and returns the empty string, the same value returned
        // when MD5 is unavailable.
        if (TextUtils.isEmpty(str_source)) {
            return str_result;
        }
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(str_source.getBytes());
            // 此处得到二进制的加密后的值
            byte[] digest = md5.digest();
            buf = new StringBuffer();
            // 此处将2进制转换成10进制，10进制转换成16进制
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0–255, for example -1 becomes 255
                // and prints as "ff" rather than a sign-extended value.
                int i = b & 0xff;
                // 转换成16进制
                String hexString = Integer.toHexString(i);
                // A value below 16, such as 10, prints as "a" and is padded to "0a" so that every
                // byte keeps two characters.
                if (hexString.length() == 1) {
                    // 如果是1位，前面+0
                    hexString = 0 + hexString;
                }
                // 此处不断拼接得到二进制加密后的16进制字符串
                buf.append(hexString);
            }
            // 返回加密后的16进制字符串
            str_result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return str_result;
    }

    /**
     * True for null or a zero-length sequence.
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

}
