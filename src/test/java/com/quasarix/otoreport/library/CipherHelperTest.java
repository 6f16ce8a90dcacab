package com.quasarix.otoreport.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CipherHelperTest {

    @Test
    public void encryptedTextSurvivesAFormPostAndNeedsItsKey() throws Exception {
        CipherHelper c = new CipherHelper();
        String text = CipherHelper.encode(c.encrypt("081234567890 Rp 10.000", "reg-42"));
        assertEquals(text, URLEncoder.encode(text, "UTF-8"));
        assertEquals("081234567890 Rp 10.000", new String(c.decrypt(text, "reg-42"), StandardCharsets.UTF_8));
        assertFalse(text.contains("0812"));
        try {
            String wrong = new String(c.decrypt(text, ""), StandardCharsets.UTF_8);
            assertFalse(wrong.equals("081234567890 Rp 10.000"));
        } catch (Exception expected) {
            // a wrong key mostly fails the padding check
        }
    }
}
