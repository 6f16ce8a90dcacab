/*
 * Parses a QRIS payload string into a QrisData record. The payload is a chain of fields, each made
 * of a two-character tag, a two-digit decimal length and a value. parse checks the header, then
 * parseFields walks the top level. It hands tags 26 to 51 to parseMerchantAccount and tag 62 to
 * parseAdditionalData, which read the same layout nested inside the value and write into the same
 * QrisData. After parsing, parse picks one merchant account to supply the record's issuer name and
 * merchant ID. Helpers append a Luhn check digit to merchant IDs, map registry IDs to display
 * names, title-case names, format amounts and derive a short decimal hash of the payload.
 */
package app.qris;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

// ============================================================
//  QRIS ANALYZER ENGINE
// ============================================================

public abstract class QrisParser {


    /**
     * One merchant account template. Each field stays empty when its sub-tag is absent, and
     * issuerName is derived from registryId by bankName.
     */
    public static class MerchantAccount {
        public String registryId   = "";
        public String merchantId   = "";
        public String merchantCriteria    = "";
        public String issuerName   = "";
    }

    /**
     * Result of parse. Fields keep these defaults when their tag is missing, so currency and
     * countryCode read 360 and ID unless tags 53 and 58 replace them.
     */
    public static class QrisData {
        // Merchant Info
        public String merchantName  = "";
        public String merchantCity  = "";
        public String postalCode    = "";
        public String currency      = "360"; // IDR
        public String countryCode   = "ID";
        // Transaksi
        public String amount        = "";
        /**
         * Set from tag 01, and true only when its value is exactly 12.
         */
        public boolean dynamicQr     = false;
        // Internal
        public boolean valid   = false;
        // Derived
        public String merchantId    = "";
        /**
         * Copied together with merchantId from one entry of merchantAccounts after the fields are
         * parsed.
         */
        public String issuerName    = "";

        /**
         * Holds one entry for each template found under tags 26 to 51, in payload order.
         */
        public List<MerchantAccount> merchantAccounts = new ArrayList<>();
        // Data Tambahan (Tag 62)
        public String referenceLabel = "";
        public String billNumber     = "";
        public String storeLabel     = "";
        public String terminalLabel  = "";
        public String customerLabel                                             = "";
        public String mobileNumber   = "";

        /**
         * Holds the whole input, stored only once the header check passes, so it stays empty when
         * the header check fails.
         */
        public String rawPayload = "";

        /**
         * Gives eight decimal digits taken from the SHA-256 of rawPayload through sha256Digits, or
         * a run of zeros when the payload is empty.
         */
        public String shortHash() {
            return sha256Digits(rawPayload, 8);
        }


    }

    // ----------------------------------------------------------
    //  PUBLIC API
    // ----------------------------------------------------------

    public static QrisData parse(String qrisString) {
        QrisData qd = new QrisData();

        // Six characters is the length of the required header. Null or shorter input returns the
        // default record with valid still false.
        if (qrisString == null || qrisString.length() < 6) return qd;

        // Validasi header QRIS
        if (!qrisString.startsWith("000201")) return qd;

        // valid is set before the fields are parsed, so it reflects only the header check and not
        // whether the later fields parsed.
        qd.valid = true;
        qd.rawPayload = qrisString;

        // Parsing TLV
        try {
            // Any exception from the walk is printed and swallowed, and fields written before it
            // are kept.
            parseFields(qrisString, qd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ambil issuer & merchant ID dari akun pertama yang bukan QRIS
        for (MerchantAccount acc : qd.merchantAccounts) {
            // Accounts whose registry ID contains QRIS in any letter case are skipped, so the
            // first other account supplies the issuer and merchant ID.
            boolean isQris = acc.registryId.toUpperCase().contains("QRIS");
            if (!isQris) {
                qd.issuerName  = acc.issuerName;
                qd.merchantId  = acc.merchantId;
                break;
            }
        }
        // Fallback ke akun pertama
        if (qd.issuerName.isEmpty() && !qd.merchantAccounts.isEmpty()) {
            qd.issuerName  = qd.merchantAccounts.get(0).issuerName;
            qd.merchantId  = qd.merchantAccounts.get(0).merchantId;
        }

        return qd;
    }

    private static void parseFields(String data, QrisData qd) {
        int idx = 0;
        int len = data.length();

        // At least four characters must remain for a tag and a length, and any shorter tail is
        // ignored.
        while (idx <= len - 4) {
            String tag    = data.substring(idx, idx + 2);
            String lenStr = data.substring(idx + 2, idx + 4);
            int    tlen;
            try {
                // The length is two decimal digits, so one value holds at most 99 characters. A
                // non-numeric length ends the walk.
                tlen = Integer.parseInt(lenStr);
            } catch (NumberFormatException e) {
                break;
            }

            int vStart = idx + 4;
            int vEnd   = vStart + tlen;
            // A value that would run past the end of the string stops parsing, and the fields
            // already read are kept.
            if (vEnd > data.length()) break;
            String val = data.substring(vStart, vEnd);
            // The index is advanced before dispatch, so every branch resumes at the next field.
            idx = vEnd;

            // The value -1 keeps a non-numeric tag out of the merchant account range.
            int tagNum = -1;
            try {
                tagNum = Integer.parseInt(tag);
            } catch (NumberFormatException ignored) {}

            // Each tag in this range is a merchant account template with its own nested fields,
            // and a repeated tag adds another entry.
            if (tagNum >= 26 && tagNum <= 51) {
                MerchantAccount acc = parseMerchantAccount(val);
                qd.merchantAccounts.add(acc);
            } else if (tag.equals("62")) {
                // A later tag 62 overwrites any sub-field that an earlier one set.
                parseAdditionalData(val, qd);
            } else {
                switch (tag) {
                    case "01":
                        // For example, the field 010212 gives tag 01, length 02 and value 12, so
                        // the QR counts as dynamic. Any other value leaves dynamicQr false.
                        qd.dynamicQr = "12".equals(val);
                        break;
                    case "53":
                        qd.currency = val;
                        break;
                    case "54":
                        qd.amount = val;
                        break;
                    case "58":
                        qd.countryCode = val;
                        break;
                    case "59":
                        // Names and cities are normalised, so "  TOKO   MAJU " becomes "Toko
                        // Maju".
                        qd.merchantName = toTitleCase(val);
                        break;
                    case "60":
                        qd.merchantCity = toTitleCase(val);
                        break;
                    case "61":
                        qd.postalCode = val;
                        break;
                }
            }
        }
    }

    /**
     * Reads the nested fields of one account template with the same stopping rules as parseFields.
     * Unknown sub-tags are skipped, and a repeated sub-tag overwrites the earlier value.
     */
    private static MerchantAccount parseMerchantAccount(String data) {
        MerchantAccount acc = new MerchantAccount();
        int idx = 0;
        while (idx <= data.length() - 4) {
            String tag    = data.substring(idx, idx + 2);
            String lenStr = data.substring(idx + 2, idx + 4);
            int    tlen;
            try { tlen = Integer.parseInt(lenStr); } catch (NumberFormatException e) { break; }
            int vStart = idx + 4;
            int vEnd   = vStart + tlen;
            if (vEnd > data.length()) break;
            String val = data.substring(vStart, vEnd);
            idx = vEnd;

            switch (tag) {
                case "00":
                    acc.registryId = val;
                    acc.issuerName = bankName(val);
                    break;
                case "01":
                    // An all-digit ID that fails the Luhn test gets a computed check digit
                    // appended, and any other ID is kept as read.
                    acc.merchantId = appendCheckDigit(val);
                    break;
                case "03":
                    acc.merchantCriteria    = val;
                    break;
            }
        }
        return acc;
    }

    // Tag 62 — additional data
    private static void parseAdditionalData(String data, QrisData qd) {
        int idx = 0;
        while (idx <= data.length() - 4) {
            String tag    = data.substring(idx, idx + 2);
            String lenStr = data.substring(idx + 2, idx + 4);
            int    tlen;
            try { tlen = Integer.parseInt(lenStr); } catch (NumberFormatException e) { break; }
            int vStart = idx + 4;
            int vEnd   = vStart + tlen;
            if (vEnd > data.length()) break;
            String val = data.substring(vStart, vEnd);
            idx = vEnd;

            switch (tag) {
                case "01": qd.billNumber     = val; break;
                case "02": qd.mobileNumber   = val; break;
                case "03": qd.storeLabel     = val; break;
                case "05": qd.referenceLabel = val; break;
                case "07": qd.terminalLabel  = val; break;
                case "06": qd.customerLabel  = val; break;
                default:
                    break;
            }
        }
    }

    // ----------------------------------------------------------
    //  ALGORITMA LUHN — hitung dan tambahkan check digit
    // ----------------------------------------------------------
    static boolean isLuhnValid(String num) {
        int sum = 0;
        boolean alt = false;
        for (int i = num.length() - 1; i >= 0; i--) {
            int n = num.charAt(i) - '0';
            if (alt) {
                n *= 2;
                if (n > 9) n -= 9;
            }
            sum += n;
            alt = !alt;
        }
        return sum % 10 == 0;
    }

    /**
     * Returns null, empty, non-digit and already Luhn-valid strings unchanged. Otherwise it
     * appends the one digit that makes the result pass isLuhnValid.
     */
    static String appendCheckDigit(String temp) {
        if (temp == null || temp.isEmpty()) return temp;
        for (char c : temp.toCharArray()) {
            if (!Character.isDigit(c)) return temp;
        }
        if (isLuhnValid(temp)) return temp;

        int sum = 0;
        // alt starts true because the appended digit takes the rightmost slot, shifting every
        // existing digit one place left. For 7992739871 the weighted sum is 67, so the digit is 3
        // and the result is 79927398713.
        boolean alt = true;
        for (int i = temp.length() - 1; i >= 0; i--) {
            int n = temp.charAt(i) - '0';
            if (alt) {
                n *= 2;
                if (n > 9) n -= 9;
            }
            sum += n;
            alt = !alt;
        }
        // The outer modulo turns a sum already ending in 0 into the digit 0 instead of 10.
        int mod = (10 - (sum % 10)) % 10;
        return temp + mod;
    }


    /**
     * Groups the integer part with a dot every three digits, so 150000.00 becomes Rp 150.000. The
     * fraction is dropped by the long cast, and unparsable input is returned unchanged after the
     * prefix.
     */
    public static String formatRupiah(String amountStr) {
        if (amountStr == null || amountStr.isEmpty()) return "";
        try {
            double amount = Double.parseDouble(amountStr);
            long amt = (long) amount;
            String s = String.valueOf(amt);
            int n = s.length();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++) {
                sb.append(s.charAt(i));
                // rem counts the digits still to come, and a dot goes in whenever that count is a
                // positive multiple of three.
                int rem = n - i - 1;
                if (rem > 0 && rem % 3 == 0) sb.append('.');
            }
            return "Rp " + sb.toString();
        } catch (NumberFormatException e) {
            return "Rp " + amountStr;
        }
    }

    /**
     * Maps a registry ID to a display name by keyword search on the upper-cased ID. The first
     * matching check wins, so a keyword that contains a shorter keyword must be tested before it.
     * An ID that matches nothing is returned as given.
     */
    private static String bankName(String registryId) {
        // Null or empty input yields a fixed unknown label rather than an empty name.
        if (registryId == null || registryId.isEmpty()) return "Tidak Diketahui";
        String r = registryId.toUpperCase();
        if (r.contains("MANDIRI"))      return "Bank Mandiri";
        if (r.contains("BRI") &&
                !r.contains("BRISYARIAH"))  return "Bank BRI";
        if (r.contains("BCA"))          return "Bank BCA";
        if (r.contains("BNI"))          return "Bank BNI";
        if (r.contains("BTN"))          return "Bank BTN";
        if (r.contains("CIMB"))         return "Bank CIMB Niaga";
        if (r.contains("DANAMON"))      return "Bank Danamon";
        if (r.contains("PERMATA"))      return "Bank Permata";
        if (r.contains("MEGA"))         return "Bank Mega";
        if (r.contains("OCBC"))         return "Bank OCBC NISP";
        if (r.contains("PANIN"))        return "Bank Panin";
        if (r.contains("BUKOPIN"))      return "Bank Bukopin";
        if (r.contains("MAYBANK"))      return "Maybank Indonesia";
        if (r.contains("HSBC"))         return "HSBC Indonesia";
        if (r.contains("CITIBANK"))     return "Citibank";
        if (r.contains("COMMONWEALTH")) return "Bank Commonwealth";
        if (r.contains("STANDARD"))     return "Standard Chartered";
        if (r.contains("UOB"))          return "Bank UOB Indonesia";
        if (r.contains("DBS"))          return "Bank DBS Indonesia";
        if (r.contains("NOBU"))         return "Nobu Bank";
        if (r.contains("JAGO"))         return "Bank Jago";
        if (r.contains("NEO"))          return "Bank Neo Commerce";
        if (r.contains("ALLO"))         return "Allo Bank";
        if (r.contains("SAHABAT"))      return "Bank Sahabat Sampoerna";
        if (r.contains("SINARMAS"))     return "Bank Sinarmas";
        if (r.contains("ARTHA"))        return "Bank Artha Graha";
        if (r.contains("MUAMALAT"))     return "Bank Muamalat";
        if (r.contains("BSI"))          return "Bank Syariah Indonesia";
        if (r.contains("BRISYARIAH"))   return "BRI Syariah";
        // The longer keyword is tested first so that the shorter check below does not catch it.
        if (r.contains("BJBS"))         return "BJB Syariah";
        if (r.contains("BJB"))          return "Bank BJB";
        if (r.contains("BPD"))          return "BPD";
        if (r.contains("BENGKULU"))     return "Bank Bengkulu";
        if (r.contains("JATENG"))       return "Bank Jateng";
        if (r.contains("JATIM"))        return "Bank Jatim";
        if (r.contains("SULSELBAR"))    return "Bank Sulselbar";
        if (r.contains("SUMUT"))        return "Bank Sumut";
        if (r.contains("KALBAR"))       return "Bank Kalbar";
        if (r.contains("SUMSEL"))       return "Bank Sumsel Babel";
        if (r.contains("ACEH"))         return "Bank Aceh";
        if (r.contains("PAPUA"))        return "Bank Papua";
        if (r.contains("RIAU"))         return "Bank Riau Kepri";
        if (r.contains("GO-JEK") ||
                r.contains("GOJEK"))        return "GoPay";
        if (r.contains("OVO"))          return "OVO";
        if (r.contains("DANA"))         return "DANA";
        if (r.contains("SHOPEE") ||
                r.contains("SHOPEEPAY"))    return "ShopeePay";
        if (r.contains("LINKAJA"))      return "LinkAja";
        if (r.contains("FLIP"))         return "Flip";
        if (r.contains("ISAKUAPP") ||
                r.contains("ISAKU"))        return "iSaku";
        if (r.contains("SAKUKU"))       return "Sakuku (BCA)";
        if (r.contains("JENIUS"))       return "Jenius (BTPN)";
        if (r.contains("BTPN"))         return "Bank BTPN";
        if (r.contains("ESPAY"))        return "Espay";
        if (r.contains("NETZME"))       return "Netzme";
        if (r.contains("DOKU"))         return "DOKU";
        if (r.contains("KREDIVO"))      return "Kredivo";
        if (r.contains("AKULAKU"))      return "Akulaku";
        // This check is reached only when no earlier keyword matched.
        if (r.contains("QRIS"))         return "QRIS";
        return registryId;
    }

    /**
     * Reads the SHA-256 of the UTF-8 text as a decimal number and keeps its leading range digits,
     * padding with zeros on the left if the number is shorter.
     */
    static String sha256Digits(String hashableData, int range) {
        // Null or empty input gives range zeros without hashing.
        if (hashableData == null || hashableData.isEmpty())
            return StringRepeat.repeat("0", range);
        // getInstance and getBytes declare checked exceptions, which the catch below handles.
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] result = md.digest(hashableData.getBytes("UTF-8"));
            StringBuilder hexStr = new StringBuilder();
            for (byte b : result) {
                hexStr.append(String.format("%02x", b));
            }
            // The hex string is read as an unsigned 256-bit value, so the decimal form is never
            // negative and has at most 78 digits.
            String decimalStr = new BigInteger(hexStr.toString(), 16).toString();
            if (decimalStr.length() >= range) return decimalStr.substring(0, range);
            while (decimalStr.length() < range) decimalStr = "0" + decimalStr;
            return decimalStr;
        } catch (Exception e) {
            // Fallback simple hash
            int h = Math.abs(hashableData.hashCode());
            String s = String.valueOf(h);
            while (s.length() < range) s = "0" + s;
            return s.length() > range ? s.substring(0, range) : s;
        }
    }

    /**
     * Trims the input, collapses whitespace runs to single spaces and capitalises each word's
     * first letter while lower-casing the rest. Whitespace-only input becomes an empty string.
     */
    private static String toTitleCase(String str) {
        if (str == null || str.isEmpty()) return str;
        String[] words = str.trim().split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (!word.isEmpty()) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(Character.toUpperCase(word.charAt(0)));
                if (word.length() > 1) {
                    sb.append(word.substring(1).toLowerCase());
                }
            }
        }
        return sb.toString();
    }

}
