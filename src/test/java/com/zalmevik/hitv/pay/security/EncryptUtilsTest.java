package com.zalmevik.hitv.pay.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The card tool's conversions of a typed card number. */
public class EncryptUtilsTest {

    private static final String CARD = "1234567890123456789012";

    @Test
    public void cardNumberGivesCardPinAndRoundTrips() throws Exception {
        String pin = EncryptUtils.hashEncryptMulti(CARD, "SHA-1", 2);
        assertTrue(pin.matches("[0-9a-f]{40}"));
        assertNotEquals(EncryptUtils.hashEncryptMulti(CARD, "SHA-1", 1), pin);

        String encrypted = com.zalmevik.hitv.EncryptUtils.AESEncrypt(CARD);
        assertNotEquals(CARD, encrypted);
        assertEquals(CARD, EncryptUtils.AESDecrypt(encrypted));
    }

    @Test
    public void plainNumberDoesNotDecrypt() {
        assertNull(EncryptUtils.AESDecrypt(CARD));
        assertNull(EncryptUtils.AESDecrypt("not hex"));
    }
}
