/*
 * Encrypts a UTF-8 string with Triple DES in CBC mode, using a key and an IV held as constants,
 * and returns the ciphertext as single-line Base64; any crypto or encoding exception propagates to
 * the caller.
 */
package com.renletro.common.util.string;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加密（DESede/CBC/PKCS5Padding），结果为 Base64 文本
 */
public class DES3 {
    /** 密钥，24个字符 */
    private static final String SECRET_KEY = "abcdefghijklmnopqrstuvwx";
    /** 向量，8个字符 */
    private static final String IV = "12345678";
    private static final String ENCODING = "UTF-8";

    /**
     * 加密
     *
     * @param plainText 明文（UTF-8）
     * @return Base64（NO_WRAP，不换行）密文
     */
    public static String encode(String plainText) throws Exception {
        SecretKeySpec key = new SecretKeySpec(SECRET_KEY.getBytes(ENCODING), "DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // CBC needs an 8-byte IV, the DES block size. With PKCS5 padding the ciphertext is always
        // a multiple of 8 bytes: 5 plaintext bytes give 8, and 8 give 16.
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV.getBytes(ENCODING)));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(ENCODING));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
