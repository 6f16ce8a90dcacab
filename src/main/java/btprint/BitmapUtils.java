/*
 * Turns text into a QR or Code 128 bitmap, and loads, pads and scales images so they fit the
 * printer's pixel width. createBitmap asks createCode for a ZXing matrix. It copies the matrix as
 * black and white pixels into a white bitmap that spans the full width, at the left offset from
 * getCodeOffset. loadImage decodes an image from a file or content Uri, whitens fully transparent
 * pixels and centres the image through addMargin. In createBitmap and loadImage an empty
 * printer_ukuran means 384 pixels and any other value means 512.
 */
package btprint;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public abstract class BitmapUtils {

    /**
     * Returns null for any qr_barcode other than "qrcode" or "barcode". It also returns null when
     * ZXing rejects the input with IllegalArgumentException, which is logged. WriterException
     * still reaches the caller. The QR hints ask ZXing for a zero margin.
     */
    private static BitMatrix createCode(String qr_barcode, String strData, String printer_ukuran) throws WriterException {
        try {
            if ("qrcode".equals(qr_barcode)) {
                var hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
                hints.put(EncodeHintType.MARGIN, 0);
                return new MultiFormatWriter().encode(strData, BarcodeFormat.QR_CODE, 110, 110, hints);
            } else if ("barcode".equals(qr_barcode)) {
                return new MultiFormatWriter().encode(strData, BarcodeFormat.CODE_128, 350, 80, null);
            }
        } catch (IllegalArgumentException e) {
            Log.e("PrintBitmapUtils", "Format tidak didukung: "+qr_barcode, e);
        }

        return null;
    }

    /**
     * Returns null whenever createCode does. The matrix is drawn at x = min(offset, w - width), so
     * it moves left rather than overrun the right edge. For a 350-wide barcode on 384 pixels,
     * min(17, 34) gives 17.
     */
    public static Bitmap createBitmap(String qr_barcode, String codeStr, String printer_ukuran) throws WriterException {
        BitMatrix bitMatrix = createCode(qr_barcode, codeStr,printer_ukuran);

        if (bitMatrix == null) return null;
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int pixeloffset = getCodeOffset(qr_barcode,printer_ukuran);

        int w = "".equals(printer_ukuran) ? 384 : 512;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                boolean active = bitMatrix.get( x, y);
                pixels[offset + x] = active ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(w, height, Bitmap.Config.ARGB_8888);
        // A new bitmap starts transparent, so the whole width is painted white first and only the
        // matrix area is overwritten.
        new Canvas(bitmap).drawColor(Color.WHITE);
        bitmap.setPixels(pixels, 0, width, Math.min(pixeloffset, w - width), 0, width, height);
        return bitmap;
    }

    /**
     * Each offset centres a code of the requested size on its width: (384 - 110) / 2 = 137 and
     * (512 - 110) / 2 = 201 for QR codes, (384 - 350) / 2 = 17 and (512 - 350) / 2 = 81 for
     * barcodes.
     */
    private static int getCodeOffset(String qr_barcode, String printer_ukuran) {
        boolean is58 = "".equals(printer_ukuran);
        if ("barcode".equals(qr_barcode)) {
            return is58 ? 17 : 81;
        } else {
            return is58 ? 137 : 201;
        }
    }


    /**
     * Returns null for a null or empty path, or when the path is neither an existing file nor a
     * content Uri. An image narrower than the width gets half the free space as its left margin: a
     * 200-pixel image on 384 gives (384 - 200) / 2 = 92. A wider image gets 0 and is not shrunk.
     */
    public static Bitmap loadImage(Context c,String lokasigambar, String printer_ukuran) throws IOException{

        if(lokasigambar == null || lokasigambar.isEmpty()) return null;

        Uri uri = Uri.parse(lokasigambar);
        File file = new File(uri.getPath());
        if (!file.exists() && !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;

        Bitmap bitmap = null;

        ContentResolver resolver = c.getContentResolver();


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        {
            bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
        }
        else
        {
            ImageDecoder.Source source = ImageDecoder.createSource(resolver, uri);
            bitmap = ImageDecoder.decodeBitmap(source);
        }

        int w = "".equals(printer_ukuran) ? 384 : 512;
        int margin = Math.max(0, (w - bitmap.getWidth()) / 2) ;

        // setPixel needs a mutable bitmap, hence the copy. Only pixels exactly equal to
        // Color.TRANSPARENT turn white; partly transparent pixels keep their value.
        Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < bmp.getWidth(); i++) {
            for (int j = 0; j < bmp.getHeight(); j++) {
                int pixel = bmp.getPixel(i, j);
                if (pixel == Color.TRANSPARENT) {
                    bmp.setPixel(i, j, Color.WHITE);
                }
            }
        }


        return  addMargin(bmp, margin, 0);
    }

    /**
     * Returns a new bitmap enlarged by both margins, with the source drawn at (leftMargin,
     * topMargin) over opaque white. A 200 by 100 source with margins 92 and 0 gives 292 by 100.
     */
    public static Bitmap addMargin(Bitmap srcBitmap, int leftMargin, int topMargin) {
        Bitmap dstBitmap = Bitmap.createBitmap(
                srcBitmap.getWidth() + leftMargin,
                srcBitmap.getHeight() + topMargin,
                Bitmap.Config.ARGB_8888);
        for (int i = 0; i < dstBitmap.getWidth(); i++) {
            for (int j = 0; j < dstBitmap.getHeight(); j++) {
                int pixel = dstBitmap.getPixel(i, j);
                if (pixel == Color.TRANSPARENT) {
                    dstBitmap.setPixel(i, j, Color.WHITE);
                }
            }
        }
        Canvas canvas = new Canvas(dstBitmap);
        canvas.drawARGB(255, 255, 255, 255);
        canvas.drawBitmap(srcBitmap, leftMargin, topMargin, null);
        return dstBitmap;
    }

    /**
     * Takes 130 off the requested width for an empty printer_ukuran and 180 otherwise, then keeps
     * the aspect ratio. printImage passes 500, giving 370, so a 1000 by 2000 image becomes 370 by
     * 740.
     */
    public static Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth,String printer_ukuran){
        if(originalBitmap == null)
            return null;
        newWidth -= "".equals(printer_ukuran) ? 130 : 180;
        float ratio = (float) originalBitmap.getHeight() / (float) originalBitmap.getWidth();
        int newHeight = Math.round(newWidth * ratio);
        return Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
    }


}
