/*
 * Computes MD5 digests as hex text through HexDump.toHex, either from a string's UTF-8 bytes, from
 * a byte array, or from a file read in 4 KB chunks. The string and array forms rethrow any failure
 * as a RuntimeException, while the file form prints the error and returns null.
 */
package com.renletro.common.util.string;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * MD5转换
 *
 */
public class MD5 {

    public static String getStringMD5(String source) {
        String retString = null;
        // Null, empty or whitespace-only input such as "  " returns null without hashing; other
        // strings are hashed untrimmed, so " a" and "a" give different digests.
        if (source != null && source.trim().length() >= 1) {
            // 新建对象指定编码方式
            try {
                retString = getMD5(source.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return retString;
    }

    public static String getMD5(byte[] source) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(source);
            return HexDump.toHex(md5.digest());
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static String getStreamMD5(String filePath) {
        String retString = null;
        MessageDigest digest = null;
        byte[] buffer = new byte[1024 * 4];
        int len;
        BufferedInputStream bis = null;

        try {
            digest = MessageDigest.getInstance("MD5");
            bis = new BufferedInputStream(new FileInputStream(filePath));
            // Each pass feeds only the len bytes just read, so a short last chunk adds no stale
            // buffer bytes; the loop ends when read returns -1 at end of file.
            while ((len = bis.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            bis.close();
            retString = HexDump.toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return retString;
    }
}
