/*
 * Tests QrisParser.parse on payloads built here from tag-length-value fields. One payload is
 * static with no amount and one is dynamic with an amount; the tests check the merchant, account,
 * bill and amount fields the parser fills. A plain string must not parse.
 */
package app.qris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QrisParserTest {

    /**
     * The length is two decimal digits between tag and value, e.g. tlv("53", "360") gives
     * "5303360"; every value used here is under 100 characters, so the length always fits.
     */
    private static String tlv(String tag, String value) {
        return tag + String.format("%02d", value.length()) + value;
    }

    /**
     * Tag 01 takes the point of initiation ("11" or "12" in the tests); tag 54 is left out when
     * amount is null; tags 26, 51 and 62 nest TLV fields of their own.
     */
    private static String qris(String pointOfInitiation, String amount) {
        String body = tlv("00", "01") + tlv("01", pointOfInitiation)
                + tlv("26", tlv("00", "ID.CO.BCA.WWW") + tlv("01", "936000140000012345"))
                + tlv("51", tlv("00", "ID.CO.QRIS.WWW") + tlv("02", "ID1020000000123") + tlv("03", "UMI"))
                + tlv("52", "5812") + tlv("53", "360") + (amount == null ? "" : tlv("54", amount))
                + tlv("58", "ID") + tlv("59", "TOKO MAJU JAYA") + tlv("60", "JAKARTA PUSAT")
                + tlv("61", "10110") + tlv("62", tlv("01", "INV-77") + tlv("07", "A01"));
        return body + "6304ABCD";
    }

    @Test
    public void staticQrisGivesMerchantAndIssuer() {
        QrisParser.QrisData d = QrisParser.parse(qris("11", null));
        assertTrue(d.valid);
        assertFalse(d.dynamicQr);
        assertEquals("Toko Maju Jaya", d.merchantName);
        assertEquals("Jakarta Pusat", d.merchantCity);
        assertEquals("10110", d.postalCode);
        assertEquals("", d.amount);
        assertEquals(2, d.merchantAccounts.size());
        // the QRIS template's merchant criteria is its sub-tag 03; 02 holds the merchant id
        assertEquals("UMI", d.merchantAccounts.get(1).merchantCriteria);
        assertEquals("Bank BCA", d.issuerName);
        // the merchant PAN fails Luhn, so a check digit is added
        assertTrue(d.merchantId.startsWith("936000140000012345"));
        // The 18 digits of the PAN plus one check digit.
        assertEquals(19, d.merchantId.length());
        assertEquals("INV-77", d.billNumber);
        assertEquals("A01", d.terminalLabel);
        assertEquals(8, d.shortHash().length());
    }

    @Test
    public void dynamicQrisCarriesItsAmount() {
        QrisParser.QrisData d = QrisParser.parse(qris("12", "150000"));
        assertTrue(d.dynamicQr);
        assertEquals("150000", d.amount);
        assertEquals("Rp 150.000", QrisParser.formatRupiah(d.amount));
        assertFalse(QrisParser.parse("hello world").valid);
    }
}
