package com.quasarix.otoreport.library;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A receipt image as printer raster data: rows of dots, 8 dots a byte, most significant bit
 * first, a dark pixel printed as a dot; sent with the ESC/POS command GS v 0.
 */
public final class ReceiptRaster {

    private ReceiptRaster() {
    }

    /** The packed rows of the bitmap, or null when there is no image. */
    public static byte[][] toRows(Bitmap bmp) {
        if (bmp == null || bmp.getWidth() == 0 || bmp.getHeight() == 0) return null;
        int bytesPerRow = (bmp.getWidth() + 7) / 8;
        byte[][] rows = new byte[bmp.getHeight()][bytesPerRow];
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                int c = bmp.getPixel(x, y);
                int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) >= 128 && luminance < 128) {
                    rows[y][x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return rows;
    }

    /** GS v 0 (normal density): 1D 76 30 00, width in bytes and height in dots (low, high), then the rows. */
    public static byte[] toBytes(byte[][] rows) {
        int width = rows[0].length;
        byte[] out = new byte[8 + width * rows.length];
        out[0] = 0x1D;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = 0x00;
        out[4] = (byte) (width & 0xFF);
        out[5] = (byte) (width >> 8);
        out[6] = (byte) (rows.length & 0xFF);
        out[7] = (byte) (rows.length >> 8);
        for (int y = 0; y < rows.length; y++) {
            System.arraycopy(rows[y], 0, out, 8 + y * width, width);
        }
        return out;
    }
}
