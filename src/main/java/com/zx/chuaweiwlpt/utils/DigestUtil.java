/*
 * Produces the lowercase hexadecimal SHA-1 digest of a string's UTF-8 bytes. hash() goes through a
 * lazily created single instance. That instance computes the 20 digest bytes and then writes each
 * byte as two hex characters, giving a 40-character result.
 */
package com.zx.chuaweiwlpt.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要
 * 
 */
public class DigestUtil {

    // 用来将字节转换成 16 进制表示的字符
    public static final char HEX_DIGITS[] =
        { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private static DigestUtil instance = null;

    /**
     * Creation is checked twice. The unlocked test skips locking once the instance exists, and the
     * test inside the lock stops two threads that both saw null from each creating one.
     */
    public static DigestUtil getInstance() {

        if (instance == null) {
            synchronized (DigestUtil.class) {
                if (instance == null) {
                    instance = new DigestUtil();
                }
            }
        }
        return instance;
    }

    private DigestUtil() {

    }
    
    public static String hash(String sourceString){
        DigestUtil digest = DigestUtil.getInstance();
        
        String result = digest.toHex(digest.sha1Bytes(sourceString));
        return result;

    }

    /**
     * Takes the raw bytes from the digest and formats them correct.
     * 
     * @param bytes the raw bytes from the digest.
     * @return the formatted bytes.
     */
    private String toHex(byte[] bytes) {

        StringBuilder hexadecimalBuilder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The masks strip the sign extension of negative bytes. For byte 0xAB (-85), (0xAB &
            // 0xf0) >>> 4 is 10, giving 'a', and 0xAB & 0x0f is 11, giving 'b', so the pair is
            // "ab".
            hexadecimalBuilder.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            hexadecimalBuilder.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return hexadecimalBuilder.toString();
    }

    /**
     * get bytes which is a 20 byte long
     * 
     * @param string
     * @return
     */
    private byte[] sha1Bytes(String string) {

        byte[] sha1Bytes = null;
        try {
            // The "SHA" algorithm name resolves to SHA-1, whose digest is 20 bytes. A failure is
            // only logged, and null is left as the result.
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(string.getBytes("UTF-8"));
            sha1Bytes = md.digest();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.debug("MD5", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LogUtil.debug("MD5", e.getMessage());
        }
        return sha1Bytes;
    }
}
