/*
 * Handles replies to the partial report request sent by RekapActivity.loadRekap. A reply with keys
 * 0001, 0011 and 0010 hands the account fields to the view model through BackgroundTask. With
 * status "00" it then, on the UI thread, colors and fills the two summary cards from object 0010,
 * runs the render methods chosen by the activity's periodType on object 0011, and loads the daily
 * profit list from array 0110. Other replies go through the same store-page, error and logout
 * dialogs as ExportCallback, and a failed request shows a no-internet dialog.
 */
package com.quasarix.otoreport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import model.ProfitItem;

class RekapDataCallback implements ApiCallback {
    /**
     * The activity whose package-visible views, view model and render methods are filled from the
     * reply.
     */
    final RekapActivity activity;

    RekapDataCallback(RekapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        // Same handling as ExportCallback.onError: reset the error flag, then show a dialog whose
        // button goes back.
        Api.resetErrorReported();
        activity.runOnUiThread(() -> {
            AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), activity.getApplicationContext().getString(R.string.nointernet),
                    activity.getApplicationContext().getString(R.string.kembali),
                    () -> activity.getOnBackPressedDispatcher().onBackPressed(), true);
        });
    }

    @Override
    public void onSuccess(JSONObject obj) {
        try {
            CipherHelper enc = new CipherHelper();
            // All three keys must be present; otherwise the dialog checks in the else branch
            // apply.
            if (obj != null && !obj.isNull("0001") && !obj.isNull("0011") && !obj.isNull("0010")) {
                // All eleven account fields are read here; the result callback is empty, so
                // nothing waits for the update.
                new BackgroundTask().execute(() -> {
                    activity.viewModel.updateUserIfChanged(
                            obj.getString("level"), obj.getString("saldo"), obj.getString("saldoewallet"), obj.getString("saldoewallet2"),
                            obj.getString("saldoewallet3"), obj.getString("saldoewallet4"), obj.getString("saldoewallet5"), obj.getString("komisi"), obj.getString("poin"), obj.getString("nama"), obj.getString("flashnews"));
                    return null;
                }, result -> {
                });
                // Only status "00" renders anything; any other status in this branch leaves the
                // screen as it was.
                if ("00".equals(obj.getString("0001"))) {
                    // All rendering runs inside one try on the UI thread, so an error partway
                    // keeps whatever was already applied: a bad color string, for example, stops
                    // before infoCard is shown.
                    activity.runOnUiThread(() -> {
                        try {
                            // Object 0010 holds the two card texts, o and p, and ten color strings
                            // covering the icon, label, amount, fill and border of each card.
                            JSONObject chartobj = obj.getJSONObject("0010");
                            String omzetText = chartobj.getString("o");
                            String profitText = chartobj.getString("p");
                            String obg = chartobj.getString("wobg");
                            String border = chartobj.getString("woborder");
                            String ico = chartobj.getString("woicon");
                            String wt = chartobj.getString("wotext");
                            String wb = chartobj.getString("wonominal");
                            String kbg = chartobj.getString("wkbg");
                            String kborder = chartobj.getString("wkborder");
                            String kico = chartobj.getString("wkicon");
                            String kwt = chartobj.getString("wktext");
                            String kwb = chartobj.getString("wknominal");
                            activity.iconOmzet.setColorFilter(Color.parseColor(ico));
                            activity.iconKeuntungan.setColorFilter(Color.parseColor(kico));
                            activity.omzetPenjualan.setTextColor(Color.parseColor(wt));
                            activity.totalKeuntungan.setTextColor(Color.parseColor(kwt));
                            activity.nominalOmzet.setText(omzetText);
                            activity.nominalKeuntungan.setText(profitText);
                            activity.nominalOmzet.setTextColor(Color.parseColor(wb));
                            activity.nominalKeuntungan.setTextColor(Color.parseColor(kwb));
                            // mutate() gives this card its own drawable state, so changing its
                            // fill and stroke does not alter other views sharing the same
                            // background resource; the cast requires the background to be a
                            // GradientDrawable.
                            GradientDrawable bg1 = (GradientDrawable) activity.cardOmzet.getBackground().mutate();
                            bg1.setColor(Color.parseColor(obg)); // warna fill
                            // The 1 dp border width goes through dpToPx, for example 3 px at
                            // density 2.75.
                            bg1.setStroke(activity.dpToPx(1), Color.parseColor(border)); // border 1dp
                            GradientDrawable bg2 = (GradientDrawable) activity.cardKeuntungan.getBackground().mutate();
                            bg2.setColor(Color.parseColor(kbg)); // warna fill
                            bg2.setStroke(activity.dpToPx(1), Color.parseColor(kborder)); // border 1dp
                            activity.infoCard.setVisibility(View.VISIBLE);

                            // cek dan set title profit harian
                            if (!obj.isNull("titledailyprofit")) {
                                String jsontitledaily = obj.getString("titledailyprofit");
                                activity.titleDailyProfit.setText(jsontitledaily);
                            }
                            // The branch follows periodType at the moment this block runs; daily
                            // adds the pie chart, weekly adds the combined chart, and monthly
                            // renders only the four list sections.
                            if ("harian".equals(activity.periodType)) {
                                JSONObject objharian = obj.getJSONObject("0011");
                                activity.renderSection1(objharian);
                                activity.renderPieChart(objharian);
                                activity.renderSection2(objharian);
                                activity.renderSection3(objharian);
                                activity.renderSection4(objharian);

                            } else if ("mingguan".equals(activity.periodType)) {
                                JSONObject objmingguan = obj.getJSONObject("0011");
                                activity.renderWeeklyChart(objmingguan);
                                activity.renderSection1(objmingguan);
                                activity.renderSection2(objmingguan);
                                activity.renderSection3(objmingguan);
                                activity.renderSection4(objmingguan);

                            } else if ("bulanan".equals(activity.periodType)) {
                                JSONObject objbulanan = obj.getJSONObject("0011");

                                activity.renderSection1(objbulanan);
                                activity.renderSection2(objbulanan);
                                activity.renderSection3(objbulanan);
                                activity.renderSection4(objbulanan);
                            }
                            // cek dan set data profit harian
                            if (!obj.isNull("0110")) {
                                // Each item needs tgl and profit; a missing one throws, which
                                // skips setProfitList and leaves the previous list in place.
                                JSONArray jsonDaily = obj.getJSONArray("0110");
                                List<ProfitItem> data = new ArrayList<>();
                                for (int k = 0; k < jsonDaily.length(); k++) {
                                    JSONObject jsondata_in = jsonDaily.getJSONObject(k);
                                    data.add(new ProfitItem(jsondata_in.getString("tgl"), jsondata_in.getString("profit")));
                                }
                                activity.setProfitList(data);
                            }
                        }
                        catch (Exception ex){Log.e("exxx", "Gagal error", ex);}
                    });
                }
            } else {
                // From here the dialog choice matches ExportCallback: store page first, then the
                // error dialog, then logout for status "04".
                if (obj != null && !obj.isNull("0101") && !obj.isNull("0102") && !obj.isNull("0103")) {
                    String title = new String(enc.decrypt(obj.getString("0101"), ""));
                    String message = new String(enc.decrypt(obj.getString("0102"), ""));
                    String buttonText = new String(enc.decrypt(obj.getString("0103"), ""));

                    activity.runOnUiThread(() -> {
                        AppUtils.showDialog(activity, title, message, buttonText, () -> {

                            final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }, true);
                    });
                } else {
                    if (obj == null || obj.isNull("0001") || obj.isNull("0101") || obj.isNull("0102")) {
                        String msg;
                        if (obj != null && !obj.isNull("0101"))
                            msg = new String(enc.decrypt(obj.getString("0101"), ""));
                        else
                            msg = activity.getApplicationContext().getString(R.string.nointernet);
                        activity.runOnUiThread(() -> {
                            AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.error), msg, activity.getApplicationContext().getString(R.string.kembali),
                                    () -> {
                                        Intent mainIntent = new Intent(activity.getApplicationContext(), MainActivity.class);
                                        activity.startActivity(mainIntent);
                                    }, true);
                        });

                    } else if ("04".equals(obj.getString("0001"))) {
                        // Reached with 0001 equal to "04" and 0101 and 0102 present; the dialog's
                        // button opens MainActivity with the logout extra set.
                        String logoutHeader = new String(enc.decrypt(obj.getString("0101"), ""));
                        String logoutMsg = new String(enc.decrypt(obj.getString("0102"), ""));
                        activity.runOnUiThread(() -> {
                            AppUtils.showDialog(activity, logoutHeader, logoutMsg, activity.getApplicationContext().getString(R.string.ok), () -> {
                                Intent mainIntent = new Intent(activity.getApplicationContext(), MainActivity.class);
                                mainIntent.putExtra("logout", true);
                                activity.startActivity(mainIntent);
                            }, true);
                        });
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions thrown outside the UI-thread block are logged only, so no dialog appears
            // for them.
            Log.e("exxx", "Gagal error", ex);
        }
    }
}
