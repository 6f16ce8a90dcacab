/*
 * Builds a string made of str repeated the given number of times, which sha256Digits uses for zero
 * padding. A negative count throws, and a count of zero or an empty str gives an empty string.
 */
package app.qris;

// ============================================================
//  YARDIMCI SINIF PACKAGE (Repeat)
// ============================================================
public abstract class StringRepeat {
    public static String repeat(String str, int times) {
        if (times < 0) {
            throw new IllegalArgumentException("count is negative: " + times);
        }
        int len = str.length();
        if (times == 0 || len == 0) {
            return "";
        }
        if (times == 1) {
            return str;
        }
        // Checks that len * times fits in an int before the builder is sized with it.
        if (str.length() > Integer.MAX_VALUE / times) {
            throw new OutOfMemoryError("Repeating " + str.length() +
                    " bytes String " + times +
                    " times will produce a String exceeding maximum size.");
        }
        StringBuilder sb = new StringBuilder(len * times);
        for (int i = 0; i < times; i++) {
            sb.append(str);
        }
        return sb.toString();
    }

}
