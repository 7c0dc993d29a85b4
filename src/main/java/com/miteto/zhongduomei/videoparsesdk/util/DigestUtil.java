/*
 * Hashes a string's UTF-8 bytes with the named MessageDigest algorithm and returns the digest as
 * lowercase hex, two characters per byte. It returns null after printing the stack trace when the
 * algorithm or the encoding is unavailable.
 */
package com.miteto.zhongduomei.videoparsesdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {

    /**
     * @param grist 要加密的内容
     *
     * @param algorithm
     *            加密算法，可用 md5,sha1,sha-256,sha-384,sha-512
     * @return 返回加密后的字符串
     */
    public static String digest(String grist, String algorithm) {

        // Null or blank input is rejected with IllegalArgumentException. A null algorithm throws
        // NullPointerException at trim.
        if (grist == null || "".equals(grist.trim())) {
            throw new IllegalArgumentException("请输入要加密的内容");
        }
        if ("".equals(algorithm.trim())) {
            algorithm = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(grist.getBytes("UTF8"));
            byte[] bs = md.digest();
            return toHexString(bs);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * OR-ing 0x100 forces three hex digits, e.g. byte 0x0A gives 0x10A, then "10a", then "0a", so
     * leading zeros are kept and a 16-byte digest becomes 32 characters.
     */
    private static String toHexString(byte[] bs) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bs.length; i++) {
            // 对字节数组中的每一个字节进行处理
            sb.append(Integer.toHexString(0x100 | bs[i] & 0xff).substring(1,
                    3));
            // 加上 0x100 保证每个字节都输出两位十六进制，再截掉最高位
        }
        return sb.toString();
    }

}
