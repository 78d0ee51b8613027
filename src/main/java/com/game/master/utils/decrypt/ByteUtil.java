/*
 * Converts between bytes and standard Base64 text with no line breaks, and passes null straight
 * through in both directions.
 */
package com.game.master.utils.decrypt;

import android.util.Base64;

/**
 * sdk.properties 配置值的格式：压缩后的字节以标准 Base64（不换行）表示
 */
public class ByteUtil {

    /**
     * Base64 文本转字节
     */
    public static byte[] StringToByte(String str) {
        if (str == null) {
            return null;
        }
        // android.util.Base64.decode throws IllegalArgumentException on malformed input, so bad
        // config text fails here.
        return Base64.decode(str, Base64.NO_WRAP);
    }

    /**
     * 字节转 Base64 文本
     */
    public static String ByteToString(byte[] bt) {
        if (bt == null) {
            return null;
        }
        return Base64.encodeToString(bt, Base64.NO_WRAP);
    }
}
