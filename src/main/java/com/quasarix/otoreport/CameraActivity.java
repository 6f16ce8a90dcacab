/*
 * On first creation the screen gives the device camera app a FileProvider URI for a file named
 * after the photo case, in the app's external pictures folder, and waits for the result.
 * onActivityResult reads the file's size and decodes it scaled down by a power of two. It then
 * recompresses the picture as JPEG at quality 80 and sends it, base64-encoded without line breaks,
 * with the member id and case through ReportSenderSingle.sendTriple. The server's answer goes to
 * VerifikasiAkunActivity.showResult; a failed send, a cancelled capture or an unreadable file
 * closes the screen.
 */
package com.quasarix.otoreport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AppRepository;
import com.quasarix.otoreport.network.ApiCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.request.ReportSenderSingle;
import base.BaseActivity;

/**
 * Takes the verification photo named by the extra "casefoto" ("idcard" or "selfie") with the
 * device's camera app, then uploads it as JPEG (base64) for the signed-in member.
 */
public class CameraActivity extends BaseActivity {
    private static final int TAKE_PHOTO = 1;
    private static final int MAX_SIDE = 1280;
    private String casefoto;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        casefoto = getIntent().getStringExtra("casefoto");
        // The path is rebuilt on every creation, including a recreation while the camera app is
        // open, so onActivityResult can still find the file. The same case always overwrites the
        // same file.
        photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), casefoto + ".jpg");
        // A recreated activity must not start a second capture; the pending result still arrives
        // through onActivityResult.
        if (savedInstanceState != null) return;
        photo.getParentFile().mkdirs();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.otoreport.karvppob", photo));
        // The camera app needs write permission on the content URI to store the full-size picture
        // there.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.nocamera, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PHOTO) return;
        if (resultCode != RESULT_OK || !photo.exists()) {
            finish();
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits MAX_SIDE. A 4000x3000 photo gives
        // 4000, then 2000, then 1000 at sample size 4, so it is decoded at about 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath(), options);
        if (bitmap == null) {
            finish();
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        String member = AppRepository.getInstance(this).getAccount().getMemberId();
        ReportSenderSingle.sendTriple(this, member, casefoto, Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP),
                new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        VerifikasiAkunActivity.showResult(CameraActivity.this, response, true);
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(CameraActivity.this, message, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
    }
}
