package com.obmenia.sdk.utils;

import java.security.MessageDigest;

public class HashUtils {

    public static String md5(String string) {
        return digest(string, "md5");
    }

    /**
     * 加密
     * 
     * @param strSrc
     *            加密前的字符串
     * @param encName
     *            加密方法名称
     * @return 加密后的字符串，输入为空时返回 null
     */
    private static String digest(String strSrc, String encName) {
        MessageDigest md = null;
        String strDes = null;

        if (strSrc == null || strSrc.trim().length() == 0) {
            return strDes;
        }
        try {
            byte[] bt = strSrc.getBytes("UTF-8");
            /**
             * 如果方法名称为空，则默认为 MD5 加密
             */
            if (encName == null || encName.trim().length() == 0) {
                encName = "MD5";
            }
            md = MessageDigest.getInstance(encName);
            md.reset();
            md.update(bt,0,bt.length);
            strDes = bytes2Hex(md.digest()); // to HexString
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDes;
    }

    /**
     * Takes the raw bytes from the digest and formats them correct.
     * 
     * @param bytes
     *            the raw bytes from the digest.
     * @return the formatted bytes.
     */
    private static String bytes2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String tmp = Integer.toHexString(0xFF & bytes[i] | 0x100);
            sb.append(tmp.substring(1,3));
        }
        return sb.toString();
    }

    public static String sha(String string) {
        return digest(string, "sha");
    }

}
