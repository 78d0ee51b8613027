/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the hex text built by DecryptUtil.byte2hex.
 * If the runtime has no MD5 provider, it returns an empty string.
 */
package com.game.master.utils;

import com.game.master.utils.decrypt.DecryptUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名用的 MD5
 */
public class MD5 {

    /**
     * @return 字符串 UTF-8 字节的 MD5，32位小写十六进制
     */
    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return DecryptUtil.byte2hex(md.digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("MD5", e.toString());
            // Callers get an empty string instead of an exception, and the failure is only logged,
            // so a signature built from it will not match on the server.
            return "";
        }
    }
}
