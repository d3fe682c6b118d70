/*
 * Static helpers; md5 gives the lower-case hex digest that the resource library uses as a
 * picture's content key.
 */
package com.brivavex.gameresource;

import java.security.MessageDigest;

/**
 * 资源管理工具使用的辅助方法
 * 
 */
public class Utils {

    /**
     * 计算数据的MD5值
     * 
     * @param data
     *            数据
     * @return 32位小写十六进制字符串
     */
    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives an int from 0 to 255, so byte 10 prints as 0a and byte -1 as ff;
                // sixteen digest bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("无法计算MD5", e);
        }
    }
}
