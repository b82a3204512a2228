/*
 * Verifies a signed JSON response text against an RSA public key held as Base64 X.509 data.
 * verifySigner finds the signature value with a regular expression built from the configured field
 * name and removes that field from the text. It then checks the rest either with MD5withRSA
 * signature verification or by comparing the MD5 digest of the rest with the RSA-decrypted
 * signature, both rendered as decimal byte strings. On success it returns the text without the
 * signature field, and every failure is raised as a SignatureException. The static factories fix
 * the key, field name, field position and check mode.
 */
package com.ju.lib.datacommunication.network.http.core.signature;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class JsonSignature implements ISignature {

    private static final String COMMON_KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK26F0+yIWMxpW4WW7vsrwLl8kp8isCarBGv54xOK468ZD6FbOMZAOSj8JBr0IpUzv5w+hURR6W4oINsI4o5CEMCAwEAAQ==";
    private static final String EDUCATION_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC84rAAUNyDJsGC4fP81oDLNnl0\n"
            + "AgKEGCc0YNj5b/F4yh/yFKDGpJggSiwRJaU04FvN99lb+J3LljqnjsCE+V3/s9af\n"
            + "6kqvDFm3rhNSxvtrzPkmtU6Vulvbw8VFkAyyZ7IFUTtNyePU4KMRWqR82nMuhr5b\n"
            + "isU0Hgx0yWqBd6/0kQIDAQAB";

    public static final String SIGN_ALGORITHMS = "MD5withRSA";// 签名方式

    /**
     * Decoded X.509 public key bytes, parsed again into a PublicKey on every verification.
     */
    private final byte[] key;
    private final String mJsonKey;
    private int keyPos; //0 signature field follows other fields, 1 signature field is followed by other fields
    private int verifyType; //0 decrypted MD5 digest, 1 MD5withRSA signature

    /**
     * Create common signature.
     */
    public static final JsonSignature createJsonSignature() {
        return new JsonSignature(COMMON_KEY, "signatureServer", 0, 0);
    }

    /**
     * Create education signature.
     */
    public static final JsonSignature crerateEducationSignature() {
        return new JsonSignature(EDUCATION_KEY, "signature", 0, 0);
    }

    /**
     * Create appstore share signature.
     */
    public static final JsonSignature createAppStoreSignature() {
        return new JsonSignature(COMMON_KEY, "signature", 1, 0);
    }

    /**
     * Create common signature.
     */
    public static final JsonSignature createGoSignature() {
        return new JsonSignature(COMMON_KEY, "signatureServer", 0, 1);
    }

    /**
     * Empty key text or an empty field name is rejected; malformed Base64 makes Base64.decode
     * throw IllegalArgumentException.
     */
    public JsonSignature(String signature, String jsonKey, int keyPos, int verifyType) {
        if (TextUtils.isEmpty(signature)) {
            throw new IllegalArgumentException("SecretKey is empty! ");
        }
        if (TextUtils.isEmpty(jsonKey)) {
            throw new IllegalArgumentException("JsonKey is empty! ");
        }

        this.key = Base64.decode(signature, Base64.DEFAULT);
        this.mJsonKey = jsonKey;
        this.keyPos = keyPos;
        this.verifyType = verifyType;
    }

    @Override
    public final String verifySigner(String responseString) throws SignatureException {

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(key));
            if (publicKey == null)
                throw new SignatureException("PublicKey is null! ");
            // With keyPos 0 the pattern needs a leading comma, so in {"a":1,"sig":"xyz"} it
            // matches ,"sig":"xyz" and removing it leaves {"a":1}; with keyPos 1 it needs a
            // trailing comma, so {"sig":"xyz","a":1} also becomes {"a":1}.
            String reg = ",\\s*\"" + mJsonKey + "\":\\s*\"(.*?)\"";
            if (keyPos == 1)
                reg = "\\s*\"" + mJsonKey + "\":\\s*\"(.*?)\",";

            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(responseString);

            String temp = null;
            // When several fields match, the value captured last is used as the signature.
            while (matcher.find()) {
                temp = matcher.group(1);
            }
            String sigInput1 = temp;
            if (TextUtils.isEmpty(sigInput1))
                throw new SignatureException("Signature verify error ! " + mJsonKey + " is null");

            // replaceAll resets the matcher and removes every match, not only the one whose value
            // was kept.
            String replace = matcher.replaceAll("");
            if (verifyType == 1) {
                // Checks the UTF-8 bytes of the stripped text against the Base64-decoded
                // signature; false falls through to the exception below.
                if (doCheck(replace, sigInput1, publicKey, "utf-8")) {
                    return replace;
                }

            } else {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();

                byte[] bytes = messageDigest.digest(replace.getBytes());
                // Both sides are compared as strings of signed decimal bytes, so digest bytes {1,
                // -2} give "1-2".
                String sigInput2 = getString(bytes);

                // decypt Base64-decodes the signature and RSA-decrypts it with the public key
                // under PKCS#1 padding; a mismatch falls through to the exception below.
                if (decypt(sigInput1, publicKey).equals(sigInput2))
                    return replace;
            }

            throw new SignatureException("Signature verify error! ");
        } catch (Exception e) {
            throw new SignatureException("Signature verify error! ", e);
        }
    }

    /**
     * Appends each byte's signed decimal value with no separator, e.g. {16, -1, 5} becomes
     * "16-15".
     */
    private String getString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(bytes[i]);
        }
        return sb.toString();
    }

    private String decypt(String sigInput, Key publicKey) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        byte[] decBytes = cipher.doFinal(Base64.decode(sigInput, Base64.DEFAULT));
        String str = getString(decBytes);
        return str;
    }

    /**
     * 验证签名
     */
    public static boolean doCheck(String content, String sign, PublicKey publicKey, String encode) {
        try {
            Signature signature = Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initVerify(publicKey);
            signature.update(content.getBytes(encode));

            boolean bverify = signature.verify(Base64.decode(sign, Base64.DEFAULT));
            Log.d("doCheck", "doCheck=" + bverify);
            return bverify;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
