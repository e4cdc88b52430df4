package com.beltavo.zhyl.staff.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, 32 characters.
     */
    public static String encryptMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sign of the SMS-code request: MD5 of the arguments joined in this order.
     */
    public static String createSign(String phone, String appTag, String mac, String timestamp) {
        return encryptMD5(phone + appTag + mac + timestamp);
    }

    /**
     * Sign of a third-party login or register: MD5 of the arguments joined in this order.
     */
    public static String createThirdLoginSign(String thirdType, String appTag, String mac, String timestamp,
                                              String accessToken, String openid) {
        return encryptMD5(thirdType + appTag + mac + timestamp + accessToken + openid);
    }
}
