/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, using the caller's key bytes and
 * an IV built from a constant string. The byte methods throw on failure; the String wrappers use
 * UTF-8 for text and key, carry ciphertext as Base64, and return an empty string on any caught
 * error.
 */
package com.melberix.mengxin.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static byte[] decrypt(byte[] bytes, byte[] key) throws Exception {
        return cipher(bytes, key,Cipher.DECRYPT_MODE);
    }

    public static String decryptString(String text, String key) {
        // Base64 decoding sits outside the try, so malformed input throws to the caller instead of
        // yielding an empty string.
        byte[] bytes = Base64.decode(text,Base64.DEFAULT);
        try {
            byte[] decrypt = decrypt(bytes,key.getBytes("UTF-8"));
            return new String(decrypt,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static byte[] encrypt(byte[] bytes,byte[] key) throws Exception {
        return cipher(bytes, key, Cipher.ENCRYPT_MODE);
    }

    public static String encryptString(String text, String key) {
        try {
            byte[] encrypt = encrypt(text.getBytes("UTF-8"), key.getBytes("UTF-8"));
            return Base64.encodeToString(encrypt,Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static byte[] cipher(byte[] content, byte[] keyBytes, int encryptMode) throws Exception {
        // Cipher.init rejects a key whose length is not 16, 24 or 32 bytes.
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        String iv = "A-16-Byte-String";
        // Both directions build the same IV, so text from encrypt decrypts with the same key.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
        Cipher cipher =
                Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(encryptMode, secretKeySpec, ivParameterSpec);
        byte[] result = cipher.doFinal(content);
        return result;
    }
}
