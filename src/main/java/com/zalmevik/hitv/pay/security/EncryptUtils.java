package com.zalmevik.hitv.pay.security;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The pay SDK's card-number crypto: AES with the SDK's own key for the card numbers sent to the
 * server (texts are lower-case hex), and the repeated hash that makes a card's PIN. Plain Java,
 * so the desktop card tool uses it too.
 */
public class EncryptUtils {
    private static final String KEY = "CARD_AES_KEY_PLACEHOLDER";

    public static String AESEncrypt(String data) {
        try {
            return toHex(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the plain text, or null when data is not a text that AESEncrypt made
     */
    public static String AESDecrypt(String data) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(fromHex(data)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hashes the text with the algorithm, then hashes the digest again, times in all.
     *
     * @return the last digest in hex
     */
    public static String hashEncryptMulti(String data, String algorithm, int times) throws Exception {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        byte[] value = data.getBytes("UTF-8");
        for (int i = 0; i < times; i++) {
            value = digest.digest(value);
        }
        return toHex(value);
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(KEY.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
