/*
 * Renders a verification checklist in a ListView from string maps keyed by "iddata", and lets two
 * kinds of rows launch the camera. getView resets the row, then by iddata shows a label and value,
 * hides the value on photo rows whose status flag is "hide", or shows the selfie or ID-card
 * button; it then picks the value colour, weight and a striped background. Both buttons call the
 * photo handlers, which record the photo kind in photoCase, check for a camera and the CAMERA
 * permission, and then either start a camera activity with that kind as the "casefoto" extra or
 * ask for the permission first.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quasarix.otoreport.Camera2Activity;
import com.quasarix.otoreport.CameraActivity;
import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"Convert2MethodRef", "UnnecessaryLocalVariable"})
public class VerificationAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;
    // Static, so all instances share it; each constructor call replaces it with the newest
    // activity's inflater, and getView uses whichever was set last.
    private static LayoutInflater inflater = null;
    // Scratch value for the stripe drawable; getView assigns it on every call before use, so it
    // carries nothing between rows.
    int rowBackground;
    // Set to "idcard" or "selfie" by the photo handlers before any check runs, so it holds the
    // kind of the last button tapped even when no camera launches.
    String photoCase = "";

    public VerificationAdapter(Activity a, ArrayList d) {
        activity = a;
        items = d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // FEATURE_CAMERA_ANY is true when the device reports any camera, front, back or external, so a
    // front-only device still passes.
    private boolean hasCameraFeature(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    // Handles the ID-card button, checking first for a camera, then for the permission, then the
    // platform level. Without the permission it either explains first, when
    // shouldShowRequestPermissionRationale reports an earlier denial, or asks directly; both use
    // request code 1. The grant result goes to the host activity, and nothing here starts the
    // camera afterwards, so the user must tap again. The View argument is unused; the signature
    // fits setOnClickListener.
    public void AmbilFotoKTP(View v){
        photoCase = "idcard";
        if(hasCameraFeature(activity)) {
            if (ContextCompat.checkSelfPermission(this.activity,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // API 23 (M) and above launch Camera2Activity, and older releases launch
                // CameraActivity; both receive the same "casefoto" extra.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    Intent intent = new Intent(activity, Camera2Activity.class);
                    intent.putExtra("casefoto", photoCase);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, CameraActivity.class);
                    intent.putExtra("casefoto", photoCase);
                    activity.startActivity(intent);
                }
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity,
                        Manifest.permission.CAMERA)) {
                    // Explanation dialog: OK dismisses it and only then shows the system
                    // permission prompt, while the decline button just closes it.
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.ijinkameratitle))
                            .setMessage(activity.getString(R.string.ijinkamera))
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.CAMERA},
                                        1);
                            })
                            .setNegativeButton(R.string.tolak, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                            1);
                }
            }
        } else {
            // With no camera at all, a failure dialog is shown and no permission is requested.
            new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.gagal))
                    .setMessage(activity.getString(R.string.nocamera))
                    .setPositiveButton("OK", (dialog, which) -> dialog.cancel()).show();
        }
    }

    // Handles the selfie button with the same checks, dialogs and request code as AmbilFotoKTP;
    // only the photoCase value, "selfie", differs, and it reaches the camera activity as
    // "casefoto".
    public void AmbilFotoSelfie(View v){
        photoCase = "selfie";
        if(hasCameraFeature(activity)) {
            if (ContextCompat.checkSelfPermission(this.activity,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    Intent intent = new Intent(activity, Camera2Activity.class);
                    intent.putExtra("casefoto", photoCase);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, CameraActivity.class);
                    intent.putExtra("casefoto", photoCase);
                    activity.startActivity(intent);
                }
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity,
                        Manifest.permission.CAMERA)) {
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.ijinkameratitle))
                            .setMessage(activity.getString(R.string.ijinkamera))
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.CAMERA},
                                        1);
                            })
                            .setNegativeButton(R.string.tolak, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                            1);
                }
            }
        } else {
            new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.gagal))
                    .setMessage(activity.getString(R.string.nocamera))
                    .setPositiveButton("OK", (dialog, which) -> dialog.cancel()).show();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the row map; row data is read from the
        // constructor's list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // New rows are inflated only when the list offers no recycled view.
        if (vi == null)
            vi = inflater.inflate(R.layout.listverifikasi_row, null);

        TextView iddata = vi.findViewById(R.id.iddata);
        TextView infokiri = vi.findViewById(R.id.infokiri);
        TextView infokanan = vi.findViewById(R.id.infokanan);
        Button btnAmbilFotoSelfie = vi.findViewById(R.id.btnAmbilFotoSelfie);
        Button btnAmbilFotoKTP = vi.findViewById(R.id.btnAmbilFotoKTP);

        // Listeners are set on every bind because a recycled row may come from any position; both
        // point at this adapter, so photoCase is shared by all rows.
        btnAmbilFotoSelfie.setOnClickListener(this::AmbilFotoSelfie);
        btnAmbilFotoKTP.setOnClickListener(this::AmbilFotoKTP);

        View viParent = vi.findViewById(R.id.parentlist);

        // Unchecked cast: each element must be a HashMap<String, String>. Keys read are iddata,
        // setkiri, setkanan, status, status2, colortext, warna1 and warna2.
        HashMap<String, String> detailVerifikasi = (HashMap<String, String>) items.get(position);

        // Flag for the "fotoselfie" row, while valuehide2 is the flag for the "fotoktp" row; only
        // the exact string "hide" hides the value.
        String valuehide = detailVerifikasi.get("status");
        String valuehide2 = detailVerifikasi.get("status2");

        iddata.setText(detailVerifikasi.get("iddata"));
        infokiri.setText(detailVerifikasi.get("setkiri"));

        // Both buttons start hidden so a recycled button row does not leave its button on a text
        // row; only the button rows show one again.
        btnAmbilFotoSelfie.setVisibility(View.GONE);
        btnAmbilFotoKTP.setVisibility(View.GONE);

        // Value column by row id: photo rows hide it under their own flag, button rows blank both
        // columns and show their button, and any other row shows setkanan. Example: iddata
        // "fotoktp" with status2 "hide" gets an empty, hidden value.
        if("fotoselfie".equals(detailVerifikasi.get("iddata"))) {
            if("hide".equals(valuehide)) {
                infokanan.setText("");
                infokanan.setVisibility(View.GONE);
            } else {
                infokanan.setText(detailVerifikasi.get("setkanan"));
                infokanan.setVisibility(View.VISIBLE);
            }
        } else if("fotoktp".equals(detailVerifikasi.get("iddata"))) {
            if("hide".equals(valuehide2)) {
                infokanan.setText("");
                infokanan.setVisibility(View.GONE);
            } else {
                infokanan.setText(detailVerifikasi.get("setkanan"));
                infokanan.setVisibility(View.VISIBLE);
            }
        } else if("buttonselfie".equals(detailVerifikasi.get("iddata")) ||
                "buttonktp".equals(detailVerifikasi.get("iddata"))) {
            infokanan.setText("");
            // Overrides the label set above, leaving the button alone in the row.
            infokiri.setText("");
            infokanan.setVisibility(View.GONE);
            if("buttonselfie".equals(detailVerifikasi.get("iddata"))) {
                btnAmbilFotoSelfie.setVisibility(View.VISIBLE);
                btnAmbilFotoKTP.setVisibility(View.GONE);
            } else {
                if("buttonktp".equals(detailVerifikasi.get("iddata"))) {
                    btnAmbilFotoSelfie.setVisibility(View.GONE);
                    btnAmbilFotoKTP.setVisibility(View.VISIBLE);
                }
            }
        } else {
            infokanan.setText(detailVerifikasi.get("setkanan"));
            infokanan.setVisibility(View.VISIBLE);
        }

        // Colour for the "status" row: "-" means the default content colour, three fixed hex
        // strings map to colour resources instead of being parsed, and any other value goes to
        // Color.parseColor, which throws IllegalArgumentException for text it cannot read.
        // Example: "#236ca6" gets warnatextstatusproses, while "#ff8800" is parsed as that literal
        // colour.
        if("status".equals(detailVerifikasi.get("iddata"))) {
            if ("-".equals(detailVerifikasi.get("colortext"))) {
                infokanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
            } else {
                if ("#19862e".equals(detailVerifikasi.get("colortext"))) {
                    infokanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatussukses));
                } else {
                    if ("#236ca6".equals(detailVerifikasi.get("colortext"))) {
                        infokanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatusproses));
                    } else {
                        if ("#b53939".equals(detailVerifikasi.get("colortext"))) {
                            infokanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatusgagal));
                        } else {
                            infokanan.setTextColor(Color.parseColor(detailVerifikasi.get("colortext")));
                        }
                    }
                }
            }
        } else {
            // Photo rows take their colour from their own key, warna1 for the selfie row and
            // warna2 for the ID-card row, mapped the same way but with no "-" case.
            if("fotoselfie".equals(detailVerifikasi.get("iddata"))) {
                if ("#19862e".equals(detailVerifikasi.get("warna1"))) {
                    infokanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatussukses));
                } else {
                    if ("#236ca6".equals(detailVerifikasi.get("warna1"))) {
                        infokanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatusproses));
                    } else {
                        if ("#b53939".equals(detailVerifikasi.get("warna1"))) {
                            infokanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatusgagal));
                        } else {
                            infokanan.setTextColor(Color.parseColor(detailVerifikasi.get("warna1")));
                        }
                    }
                }
            } else {
                if("fotoktp".equals(detailVerifikasi.get("iddata"))) {
                    if ("#19862e".equals(detailVerifikasi.get("warna2"))) {
                        infokanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatussukses));
                    } else {
                        if ("#236ca6".equals(detailVerifikasi.get("warna2"))) {
                            infokanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatusproses));
                        } else {
                            if ("#b53939".equals(detailVerifikasi.get("warna2"))) {
                                infokanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatusgagal));
                            } else {
                                infokanan.setTextColor(Color.parseColor(detailVerifikasi.get("warna2")));
                            }
                        }
                    }
                } else {
                    // Every other row gets the content colour; since a colour is set on every
                    // path, recycled rows never keep an old one.
                    infokanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
                }
            }
        }

        // Only the status row is bold; the else resets the weight for recycled views.
        if("status".equals(detailVerifikasi.get("iddata"))) {
            infokanan.setTypeface(null, Typeface.BOLD);
        } else {
            infokanan.setTypeface(null, Typeface.NORMAL);
        }

        // Alternating stripes, with button rows taking the opposite drawable of text rows at the
        // same parity. Examples: at position 3 (odd) a text row gets bgrow2 and a button row gets
        // bgrow; at position 4 (even) a text row gets bgrow and a button row gets bgrow2.
        if (isOddRow(position)) {
            if ("buttonselfie".equals(detailVerifikasi.get("iddata")) ||
                    "buttonktp".equals(detailVerifikasi.get("iddata"))) {
                rowBackground = R.drawable.bgrow;
            } else {
                rowBackground = R.drawable.bgrow2;
            }
        } else {
            if ("buttonselfie".equals(detailVerifikasi.get("iddata")) ||
                    "buttonktp".equals(detailVerifikasi.get("iddata"))) {
                rowBackground = R.drawable.bgrow2;
            } else {
                rowBackground = R.drawable.bgrow;
            }
        }
        viParent.setBackgroundResource(rowBackground);

        return vi;
    }

    // Tests the lowest bit: 5 is binary 101, so 5 & 1 = 1 and it is odd, while 4 & 1 = 0.
    boolean isOddRow(int row) {
        return (row & 1) != 0;
    }

}
