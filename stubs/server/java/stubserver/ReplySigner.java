/*
 * Stand-in servers' half of the reply signature that the app checks
 * (com.zalmevik.httpclient.utils.HiCloudKey): the private key of the project's key pair, whose
 * public half HiCloudKey holds. The stand-in backends sign their replies with it.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public final class ReplySigner {

    private static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAIZxEB01dpUeo/Ig2dRdakw+WTpnZrCrQFtcM9frwZ2fDEmPsk3qz48G87KgkTY8JxtfcnejZstHUDHS8ONaqCK4NqC6A1iun8sVziDD17txVqF6cFgwO64d7XRPbPm7ITCOpfMU+bfKnHIr+UnBzQ+Q1+l3A/hdH7wqEAJSn0UbAgMBAAECgYAVbndSe1qt/DZyZh4+JljIUrVyrq0bbhFSVGkcpe6K1qHk0CLCcl4oFMRLLiGNSHA2LYmtMhU0Q+gFfp+mqVBdYWRJkWydEnrWdkip2j8hKFESubGwagL7rC+ITbF++wuZKLZhW/F3HRFJLadVzMHNyX6io/t0RCQH+3/DMXcnYQJBAJYdS1LHx8P7+it3ZRdoqc/mjCtD+Fl49IosA2NAZvkIpfZ6Wl2iU/cBdWioZh9LSR8LAp/yfIij20Tdy0mfwDMCQQDlRa2sWG+QhFR9brHM+80MufYa7/H4jt27iWWe6QH+ES9qhdFpAb9gVFhJTozbL5ecPz/v9j7kAxZ45TT2i995AkAkep3xUeczsyoKIguI8sBBa28onG3foEscwLFaDy522ikqinUnR+lLnyke871NYYg1aQGMSOsGcXs5cwSRsaaNAkBgDtt+8+Z6RBcqHnC8E1uL03X7P0DABQt9gUlkVPeSvRyCouJj/mlyMKR0wkZdpwj8W7usDB25ZlnJ+S5BhcTxAkBHKZcvR41SJpYTRfXQHbBr9ixGU7s/bDSr9JHSgrUzuJXkEJlqmyJExYQbqa42bRrjZ58kuOYJwY5LM2pLWtEx";

    private ReplySigner() {
    }

    /** Adds {@code "field":"<signature>"} as the JSON reply's last field. */
    public static String signJson(String json, String field) {
        int end = json.lastIndexOf('}');
        return json.substring(0, end) + ",\"" + field + "\":\"" + sign(json) + "\"" + json.substring(end);
    }

    /** Adds a signatureServer element at the end of the XML reply's response element. */
    public static String signXml(String xml) {
        int end = xml.lastIndexOf("</response>");
        return xml.substring(0, end) + "<signatureServer>" + sign(xml) + "</signatureServer>" + xml.substring(end);
    }

    /** The MD5 digest of the content, encrypted with the private key, in Base64. */
    private static String sign(String content) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(cipher.doFinal(digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
