/*
 * Shows a sales recap for a chosen day, week or month and exports it as a file. onCreate wires the
 * views and period pickers; each pick updates the shared period fields (tanggalHarian, weekNumber,
 * weekYear, monthNumber), and loadRekap sends them with a type code to the server, whose reply
 * RekapDataCallback feeds into the render methods for list sections, the pie chart and the weekly
 * combined chart. The first load waits until the view model delivers a member id. Export runs
 * through exportReport, ExportCallback and downloadFile, whose DownloadTask writes into
 * downloadedFile before the completion callback opens the file and, on Android 10 and later,
 * copies it into MediaStore.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.ChartMarkerView;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.setting;
import com.quasarix.otoreport.network.Api;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.otoreport.karvppob.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.request.LoadingReportSender;
import app.ui.ReportViewModel;
import app.ui.RekapDailyAdapter;

import base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import model.ProfitItem;

import com.github.mikephil.charting.components.LegendEntry;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;

public class RekapActivity extends BaseActivity {

    private GlobalVariables globalVariables;
    private PieChart pieChart;
    private CombinedChart combinedChart;
    DatePickerDialog datePickerDialog;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Holds the last picked date, starting at the activity's creation time; the date listener
     * mutates it in place, and week numbers and the week range label are read from it.
     */
    private Calendar calendar = Calendar.getInstance();
    private RecyclerView listPenjualan, listTransaksi, listMutasi, listPoin;
    private LinearLayout infoPenjualan, titlePenjualan;
    private LinearLayout infoProfitHarian, titleProfitHarian;
    private LinearLayout infoTransaksi, titleTransaksi;
    private LinearLayout infoMutasiSaldo, titleMutasiSaldo;
    private LinearLayout infoPoin, titlePoin;

    private TextView judulPenjualan, judulTransaksi, judulMutasiSaldo, judulInfoPoin;
    private ImageView arrowPenjualan, arrowTransaksi, arrowMutasiSaldo, arrowPoin;

    private Button pilihTanggalButton;
    /**
     * These period fields are all sent together by loadRekap and exportReport whatever the period
     * type; only the type code tells the request which period is meant.
     */
    private String tanggalHarian = "";
    private String weekNumber = "";
    /**
     * In weekly mode this holds the week year from getWeekYear; in monthly mode it holds the
     * calendar year of the picked month.
     */
    private String weekYear = "";
    /**
     * One-based month number, produced as Calendar.MONTH + 1.
     */
    private String monthNumber = "";
    /**
     * Label of the current month, shown on the date button when switching to monthly mode; it
     * stays empty when the current month is skipped by the cutoff in onCreate.
     */
    private String monthLabel = "";
    /**
     * Replaced by each user emission from the view model; its member id goes into both the recap
     * and the export request.
     */
    private AccountState accountState = new AccountState();
    /**
     * Guards only the automatic first load in the view-model observer; reloads from the pickers,
     * the period switch and refresh do not check it.
     */
    private boolean hasLoaded = false;
    LinearLayout infoCard, cardOmzet, cardKeuntungan;
    ImageView iconOmzet, iconKeuntungan;
    TextView omzetPenjualan, totalKeuntungan, nominalOmzet, nominalKeuntungan;
    /**
     * Selects the type code ("1", "2" or "3") in loadRekap and exportReport and which render
     * methods RekapDataCallback calls.
     */
    String periodType = "mingguan"; // default mingguan, bisa "harian" atau "bulanan"
    ReportViewModel viewModel;
    private RecyclerView profitDailyList;
    private RekapDailyAdapter rekapAdapter;
    private ImageView arrowProfitHarian;
    /**
     * Each expanded flag starts true, so the first tap on a section header collapses that section.
     */
    private boolean listPenjualanExpanded = true;
    private boolean profitListExpanded = true;
    private boolean transaksiExpanded = true;
    private boolean mutasiExpanded = true;
    private boolean poinExpanded = true;
    TextView titleDailyProfit;
    /**
     * Written by DownloadTask on the background thread and read in downloadFile's completion
     * callback. It is set back to null when the download throws or is refused, so no file is
     * opened then.
     */
    File downloadedFile = null;

    /**
     * Builds a legend entry by hand; the pie chart uses these for a custom legend, so categories
     * with a zero value, which get no slice, still appear.
     */
    private LegendEntry createLegendEntry(String label, int color) {
        LegendEntry entry = new LegendEntry();
        entry.label = label;
        entry.formColor = color;
        return entry;
    }

    /**
     * Converts dp to pixels using the screen density, rounding to the nearest pixel: at density
     * 2.75, 1 dp gives round(2.75) = 3 px.
     */
    final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Formats the Monday-to-Sunday range containing the given date as "dd MMM yyyy - dd MMM yyyy"
     * in the default locale; the argument is not changed, because getWeekStart works on a clone.
     */
    private String formatWeekRange(Calendar calendar) {
        Calendar startOfWeek = getWeekStart(calendar);
        Calendar endOfWeek = getWeekEnd(calendar);

        DateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

        String start = sdf.format(startOfWeek.getTime());
        String end = sdf.format(endOfWeek.getTime());

        return start + " - " + end;
    }

    /**
     * Adds six days to the Monday from getWeekStart, giving the Sunday of the same week; add rolls
     * into the next month or year when the week crosses one.
     */
    private Calendar getWeekEnd(Calendar calendar) {
        Calendar endOfWeek = getWeekStart(calendar);
        endOfWeek.setFirstDayOfWeek(Calendar.MONDAY); // Senin
        endOfWeek.setMinimalDaysInFirstWeek(4);
        endOfWeek.add(Calendar.DAY_OF_MONTH, 6); // Maju 6 hari dari Senin → Minggu
        return endOfWeek;
    }

    /**
     * Computes the week number with Monday as the first day and at least four days in week 1 (the
     * ISO-8601 rule), on a clone so the caller's calendar settings stay untouched. A late-December
     * day can report week 1, and an early-January day week 52 or 53.
     */
    public static int getWeekOfYear(Calendar calendar) {
        Calendar cal = (Calendar) calendar.clone();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(4);
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Gives the year the week belongs to under the same rule, which can differ from the calendar
     * year at year boundaries; Calendar.getWeekYear is used from API 24, and older versions fall
     * back to getYearOfWeek.
     */
    public static int getWeekYear(Calendar calendar) {
        Calendar cal = (Calendar) calendar.clone();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return cal.getWeekYear();
        } else {
            return getYearOfWeek(cal);
        }
    }

    /**
     * Derives the week year from the week and month: week 1 falling in December belongs to the
     * next year, and week 52 or 53 falling in January to the previous one; every other case keeps
     * the calendar year.
     */
    public static int getYearOfWeek(Calendar calendar) {
        Calendar cal = (Calendar) calendar.clone();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(4);

        int year = cal.get(Calendar.YEAR);
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        int month = cal.get(Calendar.MONTH);

        if (week == 1 && month == Calendar.DECEMBER) {
            return year + 1; // Minggu pertama ada di akhir Desember → milik tahun depan
        } else if (week >= 52 && month == Calendar.JANUARY) {
            return year - 1; // Minggu terakhir ada di awal Januari → milik tahun lalu
        }
        return year;
    }

    /**
     * Starts from the first element, so an empty array throws ArrayIndexOutOfBoundsException; in
     * renderWeeklyChart that exception is caught and the chart stays invisible.
     */
    private float maxValue(float[] array) {
        float max = array[0];
        for (float v : array) if (v > max) max = v;
        return max;
    }

    /**
     * Maps periodType to type code "1", "2" or "3" (empty for any other value) and sends every
     * period field with the member id; the reply goes to RekapDataCallback, which renders
     * according to periodType.
     */
    private void loadRekap() {
        String tipe = "";
        if("harian".equals(periodType)) tipe = "1";
        else if("mingguan".equals(periodType)) tipe = "2";
        else if("bulanan".equals(periodType)) tipe = "3";
        LoadingReportSender.sendEncryptedPartialReport(this, accountState.getMemberId(), tanggalHarian, weekNumber, monthNumber, weekYear, tipe, new RekapDataCallback(this));
    }

    /**
     * Clones the date and moves it to the Monday of its Monday-first week, so a Sunday moves back
     * six days; the time of day is kept.
     */
    private Calendar getWeekStart(Calendar calendar) {
        Calendar startOfWeek = (Calendar) calendar.clone();
        startOfWeek.setFirstDayOfWeek(Calendar.MONDAY); // Senin
        startOfWeek.setMinimalDaysInFirstWeek(4);
        startOfWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return startOfWeek;
    }

    /**
     * Draws the weekly chart from the arrays "jml" (bars, left axis) and "nominal" (line), plus
     * label and color strings, scaling both series into one value range.
     */
    final void renderWeeklyChart(JSONObject obj) {
        try {

            // The chart is hidden while it is rebuilt and made visible only at the end, so any
            // exception below leaves it hidden.
            combinedChart.setVisibility(View.INVISIBLE);
            combinedChart.getDescription().setEnabled(false);
            combinedChart.setDrawGridBackground(false);
            combinedChart.setDrawBarShadow(false);
            combinedChart.setHighlightFullBarEnabled(false);
            // Bars are drawn first so the line stays on top of them.
            combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                    CombinedChart.DrawOrder.BAR,
                    CombinedChart.DrawOrder.LINE
            });
            combinedChart.setExtraOffsets(10f, 10f, 10f, 20f);

            // Each value is read as a double and narrowed to a float; the two arrays may differ in
            // length, and each series uses its own length.
            JSONArray jmlArr = obj.getJSONArray("jml");
            float[] jml = new float[jmlArr.length()];
            for (int i = 0; i < jmlArr.length(); i++) jml[i] = (float) jmlArr.getDouble(i);

            JSONArray nominalArr = obj.getJSONArray("nominal");
            float[] nominal = new float[nominalArr.length()];
            for (int i = 0; i < nominalArr.length(); i++) nominal[i] = (float) nominalArr.getDouble(i);

            // --- Hitung skala ---
            float maxJml = maxValue(jml);
            float maxNominal = maxValue(nominal);

            // A maximum of zero or below is replaced by 1 so the scale never divides by zero; with
            // all zeros the scale is 1 and both series lie flat at zero.
            if (maxJml <= 0) maxJml = 1;
            if (maxNominal <= 0) maxNominal = 1;

            // This factor maps nominal onto the bar range: with a max jml of 40 and a max nominal
            // of 2,000,000, the scale is 0.00002, so a nominal of 1,000,000 is plotted at height
            // 20.
            float scale = maxJml / maxNominal;

            // --- Bar ---
            List<BarEntry> barEntries = new ArrayList<>();
            for (int i = 0; i < jml.length; i++) {
                barEntries.add(new BarEntry(i, jml[i]));
            }

            String txtbar = obj.getString("txtbar");
            String warnabar = obj.getString("warnabar");
            String txtline = obj.getString("txtline");
            String warnaline = obj.getString("warnaline");
            String warnatxt = obj.getString("warnatxt");



            BarDataSet barDataSet = new BarDataSet(barEntries, txtbar);
            barDataSet.setColor(Color.parseColor(warnabar));
            barDataSet.setValueTextSize(10f);
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            barDataSet.setHighLightAlpha(120);
            barDataSet.setValueTextColor(Color.parseColor(warnatxt));

            // Label: tampilkan nilai jml
            barDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getBarLabel(BarEntry entry) {
                    // Bar labels show the count cut to an integer, so 3.7 reads "3".
                    return String.valueOf((int) entry.getY());
                }
            });

            // --- Line ---
            List<Entry> lineEntries = new ArrayList<>();
            for (int i = 0; i < nominal.length; i++) {
                // Line points are scaled copies of nominal; the real values come back only through
                // the right-axis formatter and the marker's own arrays.
                lineEntries.add(new Entry(i, nominal[i] * scale));
            }

            LineDataSet lineDataSet = new LineDataSet(lineEntries, txtline);
            lineDataSet.setColor(Color.parseColor(warnaline));
            lineDataSet.setCircleColor(Color.parseColor(warnaline));
            lineDataSet.setLineWidth(2f);
            lineDataSet.setDrawCircles(true);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setDrawValues(false);
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setCubicIntensity(0.2f);
            lineDataSet.setValueTextColor(Color.parseColor(warnatxt));
            lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

            // --- Data ---
            BarData barData = new BarData(barDataSet);
            // Each bar takes 0.6 of its x slot, leaving a gap between days.
            barData.setBarWidth(0.6f);

            CombinedData combinedData = new CombinedData();
            combinedData.setData(barData);
            combinedData.setData(new LineData(lineDataSet));

            String[] days;
            String[] detailDay;
            // Both label arrays hold seven entries starting at Monday, so index 0 of the series is
            // labelled Monday whatever the data.
            if ("id".equals(setting.language)) {
                days = new String[]{
                        "Sen","Sel","Rab","Kam","Jum","Sab","Min"
                };
                detailDay = new String[]{
                        "Senin","Selasa","Rabu","Kamis","Jumat","Sabtu","Minggu"
                };
            }else {
                days = new String[]{
                        "Mon","Tue","Wed","Thu","Fri","Sat","Sun"
                };

                detailDay = new String[]{
                        "Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"
                };
            }

            // --- X Axis ---
            XAxis xAxis = combinedChart.getXAxis();
            // The index formatter turns x position i into days[i]; granularity 1 keeps one label
            // per bar.
            xAxis.setValueFormatter(new IndexAxisValueFormatter(days));
            xAxis.setGranularity(1f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);

            // Half a slot of margin on each side centers the bars: for 7 entries the range is -0.5
            // to 6.5.
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(barData.getEntryCount() - 0.5f);

            // Both Y axes run to 1.2 times the largest count, leaving 20% headroom above the
            // tallest bar; when nominal has a positive maximum, the line's peak after scaling
            // equals that same count.
            float maxWithMarginLeft = maxJml * 1.2f;
            xAxis.setTextColor(Color.parseColor(warnatxt));
            // --- Y Axis Left (jml) ---
            YAxis leftAxis = combinedChart.getAxisLeft();
            leftAxis.setGranularity(1f);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setAxisMaximum(maxWithMarginLeft);

            leftAxis.setEnabled(true);   // TAMPILKAN AXIS LEFT
            leftAxis.setDrawGridLines(false);  // tapi hilangkan grid
            leftAxis.setTextColor(Color.parseColor(warnatxt));

            // --- Y Axis Right (nominal) ---
            final float finalScale = scale;

            YAxis rightAxis = combinedChart.getAxisRight();
            rightAxis.setAxisMinimum(0f);
            // The right axis shares the left axis range, because the line was already scaled into
            // it; only its labels convert back to nominal.
            rightAxis.setAxisMaximum(maxWithMarginLeft);
            rightAxis.setGranularity(1f);
            rightAxis.setDrawGridLines(false);
            rightAxis.setTextColor(Color.parseColor(warnatxt));
            rightAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float valueInJml) {
                    // Undoes the scale: with scale 0.00002, the tick at 48 shows about 48 /
                    // 0.00002 = 2,400,000.
                    double valueInNominal = valueInJml / finalScale;

                    if ("id".equals(setting.language)) {
                        // Indonesian labels use M, Jt and Rb for the three size steps: 2,400,000
                        // gives "2.4 Jt" (decimal separator from the default locale), 1,500 gives
                        // "2 Rb" because no decimals are kept, and values below 1,000 print as
                        // grouped integers.
                        if (valueInNominal >= 1_000_000_000) {
                            return String.format(Locale.getDefault(), "%.1f M", valueInNominal / 1_000_000_000.0);
                        } else if (valueInNominal >= 1_000_000) {
                            return String.format(Locale.getDefault(), "%.1f Jt", valueInNominal / 1_000_000.0);
                        } else if (valueInNominal >= 1_000) {
                            return String.format(Locale.getDefault(), "%.0f Rb", valueInNominal / 1_000.0);
                        } else {
                            return NumberFormat.getIntegerInstance().format((long) valueInNominal);
                        }
                    } else {
                        // malaysia gunakan format M/K
                        Locale malay = new Locale("ms", "MY");
                        // Other languages use the Malaysian locale with M and K suffixes and one
                        // decimal: 2,400,000 gives "2.4M" and 1,500 gives "1.5K".
                        if (valueInNominal >= 1_000_000) {
                            return String.format(malay, "%.1fM", valueInNominal / 1_000_000.0);
                        } else if (valueInNominal >= 1_000) {
                            return String.format(malay, "%.1fK", valueInNominal / 1_000.0);
                        } else {
                            // Below 1,000, up to two fraction digits are kept, so 12.5 stays
                            // "12.5" and 12 prints without a fraction.
                            NumberFormat nf = NumberFormat.getNumberInstance(malay);
                            nf.setMinimumFractionDigits(0);
                            nf.setMaximumFractionDigits(2);
                            return nf.format(valueInNominal);
                        }
                    }
                }
            });
            rightAxis.setEnabled(true);

            // The marker gets the unscaled jml and nominal arrays and the full day names, not the
            // plotted line values.
            ChartMarkerView marker = new ChartMarkerView(
                    this,
                    detailDay,
                    jml,
                    nominal
            );
            combinedChart.setMarker(marker);

            Legend legend = combinedChart.getLegend();
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);
            legend.setTextColor(Color.parseColor(warnatxt));

            // Marker
            combinedChart.setHighlightPerTapEnabled(true);
            // A tap highlights one entry and opens the marker; dragging does not move the
            // highlight.
            combinedChart.setHighlightPerDragEnabled(false);


            // Set data
            combinedChart.setData(combinedData);
            // Data is set, refreshed and redrawn before the chart is shown, so the 700 ms Y
            // animation plays on the new data.
            combinedChart.notifyDataSetChanged();
            combinedChart.invalidate();
            combinedChart.setVisibility(View.VISIBLE);
            combinedChart.animateY(700);
        }
        catch (Exception ex){
            // Missing keys, non-numeric values, a bad color string or an empty array end here; the
            // chart keeps the hidden state set at the top.
            Log.e("exxx", "Gagal error", ex);
        }
    }

    /**
     * Fills the first list section from "title1" and "list1"; renderSection2, 3 and 4 repeat this
     * pattern with their own keys, list and container.
     */
    final void renderSection1(JSONObject obj) {
        try {
            // A missing title leaves the previous text in place.
            if (!obj.isNull("title1")) {
                judulPenjualan.setText(obj.getString("title1"));
            }
            // An absent or null list hides the whole section; an empty array still shows it, with
            // no rows.
            if (!obj.isNull("list1")) {
                List<HashMap<String, String>> list = new ArrayList<>();

                JSONArray list1list = obj.getJSONArray("list1");
                if (list1list.length() > 0) {
                    for (int k = 0; k < list1list.length(); k++) {
                        JSONObject jsondata = list1list.getJSONObject(k);

                        HashMap<String, String> map = new HashMap<>();

                        // optString returns an empty string for a missing key, so rows with absent
                        // fields render blank cells instead of failing.
                        map.put("setkiri", jsondata.optString("txt"));
                        map.put("setkanan", jsondata.optString("val"));
                        map.put("iddata", jsondata.optString("id"));
                        list.add(map);
                    }
                }
                // A fresh adapter replaces the old one on each reply; its row click handler does
                // nothing.
                RecyclerView.Adapter rekapSectionAdapter = new RekapSectionAdapter(this, list, (item, position) -> {}
                );
                rekapSectionAdapter.notifyDataSetChanged();
                listPenjualan.setAdapter(rekapSectionAdapter);
                infoPenjualan.setVisibility(View.VISIBLE);

            } else {
                infoPenjualan.setVisibility(View.GONE);
            }
        }
        catch (Exception ex){
            Log.e("exxx", "Gagal error", ex);
        }
    }

    /**
     * Same pattern as renderSection1 for "title3" and "list3", filling listMutasi and showing or
     * hiding infoMutasiSaldo.
     */
    final void renderSection3(JSONObject obj) {
        try {
            if (!obj.isNull("title3")) {
                judulMutasiSaldo.setText(obj.getString("title3"));
            }
            if (!obj.isNull("list3")) {
                List<HashMap<String, String>> list3 = new ArrayList<>();

                JSONArray list3list = obj.getJSONArray("list3");
                if (list3list.length() > 0) {
                    for (int k = 0; k < list3list.length(); k++) {
                        JSONObject jsondata = list3list.getJSONObject(k);

                        HashMap<String, String> map = new HashMap<>();

                        map.put("setkiri", jsondata.optString("txt"));
                        map.put("setkanan", jsondata.optString("val"));
                        map.put("iddata", jsondata.optString("id"));
                        list3.add(map);
                    }
                }
                RecyclerView.Adapter rekapadapter = new RekapSectionAdapter(this, list3, (item, position) -> {}
                );
                rekapadapter.notifyDataSetChanged();

                listMutasi.setAdapter(rekapadapter);

                infoMutasiSaldo.setVisibility(View.VISIBLE);
            } else {
                infoMutasiSaldo.setVisibility(View.GONE);
            }
        }
        catch (Exception ex){
            Log.e("exxx", "Gagal error", ex);
        }
    }

    /**
     * Same pattern for "title4" and "list4", filling listPoin and showing or hiding infoPoin.
     */
    final void renderSection4(JSONObject obj) {
        try {
            if (!obj.isNull("title4")) {
                judulInfoPoin.setText(obj.getString("title4"));
            }
            if (!obj.isNull("list4")) {
                List<HashMap<String, String>> list4 = new ArrayList<>();
                JSONArray list4list = obj.getJSONArray("list4");
                if (list4list.length() > 0) {
                    for (int k = 0; k < list4list.length(); k++) {
                        JSONObject jsondata = list4list.getJSONObject(k);

                        HashMap<String, String> map = new HashMap<>();

                        map.put("setkiri", jsondata.optString("txt"));
                        map.put("setkanan", jsondata.optString("val"));
                        map.put("iddata", jsondata.optString("id"));
                        list4.add(map);
                    }
                }
                RecyclerView.Adapter rekapadapter = new RekapSectionAdapter(this, list4, (item, position) -> { }
                );
                rekapadapter.notifyDataSetChanged();
                // Pasang adapter ke RecyclerView
                listPoin.setAdapter(rekapadapter);

                infoPoin.setVisibility(View.VISIBLE);
            } else {
                infoPoin.setVisibility(View.GONE);
            }
        }
        catch (Exception ex){
            Log.e("exxx", "Gagal error", ex);
        }
    }

    /**
     * Same pattern for "title2" and "list2", filling listTransaksi and showing or hiding
     * infoTransaksi.
     */
    final void renderSection2(JSONObject obj) {
        try {
            if (!obj.isNull("title2")) {
                judulTransaksi.setText(obj.getString("title2"));
            }
            if (!obj.isNull("list2")) {
                List<HashMap<String, String>> list2 = new ArrayList<>();

                JSONArray list2list = obj.getJSONArray("list2");
                if (list2list.length() > 0) {
                    for (int k = 0; k < list2list.length(); k++) {
                        JSONObject jsondata = list2list.getJSONObject(k);

                        HashMap<String, String> map = new HashMap<>();

                        map.put("setkiri", jsondata.optString("txt"));
                        map.put("setkanan", jsondata.optString("val"));
                        map.put("iddata", jsondata.optString("id"));
                        list2.add(map);
                    }
                }
                RecyclerView.Adapter rekapadapter = new RekapSectionAdapter(this, list2, (item, position) -> { }
                );
                rekapadapter.notifyDataSetChanged();
                // Pasang adapter ke RecyclerView
                listTransaksi.setAdapter(rekapadapter);
                infoTransaksi.setVisibility(View.VISIBLE);
            } else {
                infoTransaksi.setVisibility(View.GONE);
            }
        }
        catch (Exception ex){
            Log.e("exxx", "Gagal error", ex);
        }
    }

    /**
     * Builds the daily pie chart from object "p": the center text and its color, the entry label
     * color, and array "c" of [value, label, color] items.
     */
    final void renderPieChart(JSONObject obj) {
        try {
            // Without "p", the chart is hidden and its earlier data is left untouched.
            if (!obj.isNull("p")) {

                JSONObject chartobj = obj.getJSONObject("p");
                pieChart.setCenterText(chartobj.getString("ctxt"));
                pieChart.setRotationAngle(90);
                pieChart.setCenterTextSize(13);
                pieChart.setCenterTextColor(Color.parseColor(chartobj.getString("wctxt")));
                pieChart.setEntryLabelColor(Color.parseColor(chartobj.getString("wtxt")));
                pieChart.setEntryLabelTextSize(13);
                pieChart.animateY(1000); // animasi 1 detik
                pieChart.setDrawHoleEnabled(true);
                pieChart.setHoleRadius(50f);
                pieChart.getDescription().setEnabled(false);
                // Slice labels are turned off; category names appear only in the custom legend
                // built below.
                pieChart.setDrawEntryLabels(false);

                Legend legend = pieChart.getLegend();
                legend.setTextSize(13f);
                legend.setTextColor(getResources().getColor(R.color.warnatextkonten));
                legend.setWordWrapEnabled(true);
                legend.setXEntrySpace(20f);
                legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                legend.setDrawInside(false);

                // A negative bottom offset pulls the legend closer to the pie.
                pieChart.setExtraBottomOffset(-10f);

                List<LegendEntry> legendEntries = new ArrayList<>();

                List<PieEntry> entries = new ArrayList<>();
                List<Integer> warnachart = new ArrayList<>();

                boolean nodata = true;
                boolean execute = false;

                JSONArray arr = chartobj.getJSONArray("c");

                for (int i = 0; i < arr.length(); i++) {
                    JSONArray item = arr.getJSONArray(i); // e.g. [1, "Beli", "#D800C0"]
                    int nilaic = item.getInt(0);
                    // Only positive values make a slice; zero or negative items are skipped here
                    // but still get a legend entry.
                    if(nilaic>0) {
                        entries.add(new PieEntry(nilaic, item.getString(1)));
                        warnachart.add(Color.parseColor(item.getString(2)));
                        nodata = false;
                        // execute becomes true when any item after the first has a positive value:
                        // for c = [[0,..],[5,..]] it is true, and for [[3,..],[0,..]] it stays
                        // false.
                        if (i > 0) execute = true;
                    }
                    // Every item goes into the custom legend in array order, whether or not it has
                    // a slice.
                    legendEntries.add(createLegendEntry(item.getString(1), Color.parseColor(item.getString(2))));
                }
                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setColors(warnachart);

                legend.setCustom(legendEntries.toArray(new LegendEntry[0]));

                PieData pieData = new PieData(dataSet);
                pieData.setValueTextSize(13f);
                pieData.setValueTextColor(Color.WHITE);

                // When no item is positive, the chart is cleared and hidden rather than left
                // showing the empty-data text.
                if (nodata) {
                    pieChart.clear();
                    pieChart.setNoDataText(getApplicationContext().getString(R.string.piebelumadadata));
                    pieChart.setNoDataTextColor(Color.GRAY);
                    pieChart.setNoDataTextTypeface(Typeface.DEFAULT_BOLD);
                    pieChart.setVisibility(View.GONE);
                } else {
                    dataSet.setSliceSpace(10f); // space antar slice
                    dataSet.setSelectionShift(10f); // sudut rounded slice
                    dataSet.setDrawIcons(false); // kecilin highlight saat tap
                    dataSet.setHighlightEnabled(true);

                    pieChart.setData(pieData);

                    // With percent values on, the formatter receives percentages and rounds them:
                    // 33.4 is shown as "33%".
                    pieChart.setUsePercentValues(true);
                    pieData.setValueFormatter(new PercentFormatter(pieChart) {
                        @Override
                        public String getFormattedValue(float value) {
                            return Math.round(value) + "%";
                        }
                    });
                    pieChart.invalidate();

                    // Highlights the first slice of data set 0 only when execute is true; if only
                    // the second item is positive, that slice belongs to the second item.
                    if (execute) pieChart.highlightValue(0, 0);
                    pieChart.setVisibility(View.VISIBLE);

                }
            }
            else{
                pieChart.setVisibility(View.GONE);

            }
        }
        catch (Exception ex){
            Log.e("exxx", "Gagal error", ex);
        }
    }

    /**
     * Flips the flag, shows or hides the list, and rotates the arrow to 0 degrees when expanded or
     * 180 when collapsed over 200 ms; the other toggles below follow the same pattern for their
     * own list.
     */
    private void toggleMutasiSaldo() {
        mutasiExpanded = !mutasiExpanded;
        listMutasi.setVisibility(mutasiExpanded ? View.VISIBLE : View.GONE);
        arrowMutasiSaldo.animate()
                .rotation(mutasiExpanded ? 0 : 180)
                .setDuration(200)
                .start();
    }

    private void togglePenjualan() {
        listPenjualanExpanded = !listPenjualanExpanded;
        listPenjualan.setVisibility(listPenjualanExpanded ? View.VISIBLE : View.GONE);
        arrowPenjualan.animate()
                .rotation(listPenjualanExpanded ? 0 : 180)
                .setDuration(200)
                .start();
    }

    private void togglePoin() {
        poinExpanded = !poinExpanded;
        listPoin.setVisibility(poinExpanded ? View.VISIBLE : View.GONE);
        arrowPoin.animate().rotation(poinExpanded ? 0 : 180).setDuration(200).start();
    }

    private void toggleTransaksi() {
        transaksiExpanded = !transaksiExpanded;
        listTransaksi.setVisibility(transaksiExpanded ? View.VISIBLE : View.GONE);
        arrowTransaksi.animate()
                .rotation(transaksiExpanded ? 0 : 180)
                .setDuration(200)
                .start();
    }

    /**
     * Same toggle for the daily profit list; its header listener is set in setupProfitList.
     */
    private void toggleProfitHarian() {
        profitListExpanded = !profitListExpanded;
        profitDailyList.setVisibility(profitListExpanded ? View.VISIBLE : View.GONE);
        arrowProfitHarian.animate()
                .rotation(profitListExpanded ? 0 : 180)
                .setDuration(200)
                .start();
    }

    /**
     * Shows a blocking progress dialog, runs DownloadTask through BackgroundTask and, in the
     * completion callback, opens the file held in downloadedFile; the callback only dismisses the
     * dialog when that field is null or the file does not exist.
     */
    final void downloadFile(String urlObject, String extensi, String nama) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so it stays until the completion callback dismisses it.
        dialog.setCancelable(false);
        dialog.setView(R.layout.dialog_download);
        final AlertDialog progressDialog = dialog.create();
        runOnUiThread(() -> {
            // Showing or dismissing a dialog on a finishing or destroyed activity can throw, hence
            // this guard here and in the callback.
            if (!isFinishing() && !isDestroyed()) {
                progressDialog.show();
            }
        });
        BackgroundTask task = new BackgroundTask();
        DownloadTask downloadTask = new DownloadTask(urlObject, extensi, nama);
        // The completion callback runs its body through runOnUiThread because it starts intents
        // and touches views.
        task.execute(downloadTask, o -> runOnUiThread(() -> {
            runOnUiThread(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
            if (downloadedFile != null && downloadedFile.exists()) {
                // Buka file dengan aplikasi lain
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(
                            this,
                            "com.otoreport.karvppob", // sesuaikan dengan applicationId anda
                            downloadedFile
                    );
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(downloadedFile);
                }

                String mimeType = "image/*";
                if ("pdf".equals(extensi)) mimeType = "application/pdf";
                else if ("xls".equals(extensi)) mimeType = "application/vnd.ms-excel";
                else if ("xlsx".equals(extensi)) mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

                // Below Android 10, a media scan broadcast makes the file visible to other apps;
                // from Android 10 that broadcast is deprecated, so a copy is written through
                // MediaStore instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri file = Uri.parse("file://" + downloadedFile.getAbsolutePath());
                    mediaScanIntent.setData(file);
                    sendBroadcast(mediaScanIntent);
                } else {
                    OutputStream fos = null;

                    // pdf, xls and xlsx go to the Downloads collection as raw bytes; other types
                    // go to the Pictures collection as JPEG.
                    if ("pdf".equals(extensi) || "xls".equals(extensi) || "xlsx".equals(extensi)) {
                        // PDF & Excel → Simpan ke Download
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Downloads.DISPLAY_NAME, downloadedFile.getName());
                        values.put(MediaStore.Downloads.MIME_TYPE, mimeType);

                        // Uses the external collection when shared storage is mounted and the
                        // internal one otherwise.
                        Uri collection = Environment.getExternalStorageState()
                                .equals(Environment.MEDIA_MOUNTED)
                                ? MediaStore.Downloads.EXTERNAL_CONTENT_URI
                                : MediaStore.Downloads.INTERNAL_CONTENT_URI;

                        values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                        // IS_PENDING 1 hides the row from other apps while it is written; it is
                        // set back to 0 only after the write succeeds.
                        values.put(MediaStore.Downloads.IS_PENDING, 1);

                        Uri itemUri = getContentResolver().insert(collection, values);
                        if (itemUri != null) {
                            try {
                                fos = getContentResolver().openOutputStream(itemUri);
                                if (fos != null) {
                                    // Files.readAllBytes needs API 26, which holds here because
                                    // this branch runs only from Android 10; the whole file is
                                    // held in memory during the copy.
                                    byte[] data = Files.readAllBytes(downloadedFile.toPath());
                                    fos.write(data);

                                    values.clear();
                                    values.put(MediaStore.Downloads.IS_PENDING, 0);
                                    getContentResolver().update(itemUri, values, null, null);
                                }
                            } catch (Exception e) {
                                // A failed write removes the inserted row, so no half-written
                                // entry remains in the collection.
                                getContentResolver().delete(itemUri, null, null); // hapus kalau gagal
                                Log.e("exxx", "Gagal error", e);
                            } finally {
                                // The stream is closed whether or not the write succeeded; a
                                // failure while closing is only logged.
                                if (fos != null) try {
                                    fos.close();
                                } catch (IOException e) {
                                    Log.e("exxx", "Gagal error", e);
                                }
                            }
                        }
                    } else {
                        // JPG → Simpan ke Pictures
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, downloadedFile.getName());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                        Uri collection = Environment.getExternalStorageState()
                                .equals(Environment.MEDIA_MOUNTED)
                                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                : MediaStore.Images.Media.INTERNAL_CONTENT_URI;

                        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                        values.put(MediaStore.Images.Media.IS_PENDING, 1);

                        Uri itemUri = getContentResolver().insert(collection, values);
                        if (itemUri != null) {
                            try {
                                // The image is decoded and re-encoded as JPEG at quality 100, so
                                // the copy is not byte-identical to the download; nothing is
                                // written when decoding returns null.
                                Bitmap bitmap = BitmapFactory.decodeFile(downloadedFile.getAbsolutePath());
                                fos = getContentResolver().openOutputStream(itemUri);
                                if (fos != null && bitmap != null) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                                    values.clear();
                                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                                    getContentResolver().update(itemUri, values, null, null);
                                }
                            } catch (Exception e) {
                                getContentResolver().delete(itemUri, null, null); // hapus kalau gagal
                                Log.e("exxx", "Gagal error", e);
                            } finally {
                                if (fos != null) try {
                                    fos.close();
                                } catch (IOException e) {
                                    Log.e("exxx", "Gagal error", e);
                                }
                            }
                        }
                    }
                }
                // The viewer receives the URI of the app-specific file, not of the MediaStore
                // copy.
                intent.setDataAndType(uri, mimeType);

                Intent chooser = Intent.createChooser(intent, "Open File");
                try {
                    // When no app can view the type, a dialog reports it, with a PDF-specific
                    // message for pdf files.
                    startActivity(chooser);
                } catch (ActivityNotFoundException ex) {
                    String msg;
                    if ("pdf".equals(extensi)) {
                        msg = getApplicationContext().getString(R.string.tidakadapdfreader);
                    } else {
                        msg = getApplicationContext().getString(R.string.tidakbisabukafile);
                    }
                    AppUtils.showDialog(this, getApplicationContext().getString(R.string.gagal), msg,
                            getApplicationContext().getString(R.string.ok),
                            () -> {}, true);
                }
            }
        }));
    }

    /**
     * Below Android 10, asks for storage permissions when both write and read are denied, then
     * sends the full-report request at once; the request does not wait for the permission answer.
     */
    private void exportReport(String fileType) {
        // Cek permission untuk semua file di local storage
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    // When a rationale is due, a confirm dialog comes first and only its OK button
                    // requests the permissions; declining does nothing.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AppUtils.showConfirmDialog(this, getApplicationContext().getString(R.string.permintaanijinsimpan), getApplicationContext().getString(R.string.ijinsimpan), getApplicationContext().getString(R.string.ok),
                                () -> ActivityCompat.requestPermissions(this, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                                }, 1), getApplicationContext().getString(R.string.tolak), () -> {
                                });
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 1);
                    }
                }
            }
        }
        // Uses the same type-code mapping as loadRekap; ExportCallback keeps fileType so
        // downloadFile can choose the MIME type and folder.
        String tipe = "";
        if("harian".equals(periodType)) tipe = "1";
        else if("mingguan".equals(periodType)) tipe = "2";
        else if("bulanan".equals(periodType)) tipe = "3";
        // Panggil download
        LoadingReportSender.sendEncryptedFullReport(this, fileType, accountState.getMemberId(), tanggalHarian, weekNumber, monthNumber, weekYear, tipe, new ExportCallback(this, fileType));
    }

    /**
     * Uppercases the first character with the default locale and keeps the rest: "abc" gives
     * "Abc"; null or empty input is returned as is.
     */
    public String capitalize(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Creates the daily profit list once, with an empty adapter that setProfitList fills later,
     * and wires its header toggle.
     */
    public void setupProfitList() {
        // Nested scrolling is off, so the list does not scroll on its own inside the page.
        profitDailyList.setNestedScrollingEnabled(false);
        profitDailyList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rekapAdapter = new RekapDailyAdapter(new ArrayList<>());
        profitDailyList.setAdapter(rekapAdapter);
        titleProfitHarian.setOnClickListener(v -> toggleProfitHarian());
    }

    /**
     * Does nothing until setupProfitList has created the adapter; replaceItems then swaps the
     * contents.
     */
    public void setProfitList(List<ProfitItem> data){
        if(rekapAdapter!=null) rekapAdapter.replaceItems(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate on Android 15 and later, matching the
        // insets handling at the end of this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this); // <-- ini penting di Android 15+, supaya content bisa masuk area status bar/navigation bar
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rekap);
        Window window = getWindow();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The application object is cast to GlobalVariables; this activity registers with it here
        // and again in onResume.
        globalVariables = ((GlobalVariables) getApplicationContext());
        globalVariables.register(this);

        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        // The home icon marks the navigation as coming from home and opens MainActivity.
        toolbar.setNavigationOnClickListener(v ->{
            globalVariables.setFromHome(Boolean.TRUE);
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(mainIntent);
        });

        // Any touch on the layout hides the soft keyboard; returning false lets the touch continue
        // to the views beneath.
        findViewById(R.id.layoutRekap).setOnTouchListener((view, motionEvent) -> {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getRootView().getWindowToken(), 0);
            return false;
        });

        infoPenjualan = findViewById(R.id.infoPenjualan);
        titlePenjualan = findViewById(R.id.titlePenjualan);
        infoProfitHarian = findViewById(R.id.infoProfitHarian);
        titleProfitHarian = findViewById(R.id.titleProfitHarian);
        infoTransaksi = findViewById(R.id.infoTransaksi);
        titleTransaksi = findViewById(R.id.titleTransaksi);
        infoMutasiSaldo = findViewById(R.id.infoMutasiSaldo);
        titleMutasiSaldo = findViewById(R.id.titleMutasiSaldo);
        infoPoin = findViewById(R.id.infoPoin);
        titlePoin = findViewById(R.id.titlePoin);
        titleDailyProfit = findViewById(R.id.titledailyprofit);
        profitDailyList = findViewById(R.id.rvRincianProfitHarian);
        arrowProfitHarian = findViewById(R.id.ivArrowProfitHarian);
        arrowPenjualan = findViewById(R.id.ivArrowPenjualan);
        arrowTransaksi = findViewById(R.id.ivArrowTransaksi);
        arrowMutasiSaldo = findViewById(R.id.ivArrowMutasiSaldo);
        arrowPoin = findViewById(R.id.ivArrowPoin);
        iconOmzet = findViewById(R.id.icomzet);
        iconKeuntungan = findViewById(R.id.ickeuntungan);
        omzetPenjualan = findViewById(R.id.omzetpenjualan);
        totalKeuntungan = findViewById(R.id.totalkeuntungan);
        nominalOmzet = findViewById(R.id.nominalomzet);
        nominalKeuntungan= findViewById(R.id.nominalkeuntungan);
        listPenjualan = findViewById(R.id.listpenjualan);
        listTransaksi= findViewById(R.id.listtrx);
        listMutasi= findViewById(R.id.listmutasi);
        listPoin = findViewById(R.id.listpoin);
        judulPenjualan = findViewById(R.id.judulpenjualan);
        judulTransaksi = findViewById(R.id.judultransaksi);
        judulMutasiSaldo = findViewById(R.id.judulmutasisaldo);
        judulInfoPoin = findViewById(R.id.judulinfopoin);
        pieChart = findViewById(R.id.pieChart); // ini harus dipanggil sebelum pakai pieChart
        combinedChart = findViewById(R.id.combinedchart);
        infoCard = findViewById(R.id.infocard);
        cardOmzet = findViewById(R.id.cardomzet);
        cardKeuntungan = findViewById(R.id.cardkeuntungan);
        Button btnPeriode = findViewById(R.id.btnPilihPeriodeRekap);
        pilihTanggalButton = findViewById(R.id.pilihtanggal);

        titlePenjualan.setOnClickListener(v -> togglePenjualan());
        titleTransaksi.setOnClickListener(v -> toggleTransaksi());
        titleMutasiSaldo.setOnClickListener(v -> toggleMutasiSaldo());
        titlePoin.setOnClickListener(v -> togglePoin());
        setupProfitList();
        // Month choices for monthly mode, newest first; the popup uses each item's list index as
        // its menu id.
        final List<PeriodOption> monthOptions = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        // --- Default pilih bulan saat ini ---
        monthNumber = String.valueOf(now.get(Calendar.MONTH) + 1); // +1 karena Calendar bulan mulai dari 0
        // The monthly defaults are the current month and year; with the default weekly mode,
        // weekYear is overwritten just below with the week year.
        weekYear = String.valueOf(now.get(Calendar.YEAR));

        // --- Isi dropdown 12 bulan terakhir, hanya bulan mulai Mei 2026 ---
        for (int i = 0; i < 12; i++) {
            // Steps back i months from now, so i = 0 is the current month and i = 11 is eleven
            // months earlier; months before a fixed cutoff are skipped, so the list can hold fewer
            // than 12 entries.
            Calendar c = (Calendar) now.clone();
            c.add(Calendar.MONTH, -i); // mundur i bulan
            int mm = c.get(Calendar.MONTH) + 1;
            int yy = c.get(Calendar.YEAR);

            // lewati bulan sebelum Mei 2026
            if (yy < 2026 || (yy == 2026 && mm < 5)) continue;

            SimpleDateFormat sdf = null;
            // Month names are in Indonesian when the language setting is "id" and in Malaysian
            // otherwise; capitalize then uppercases the first letter.
            if("id".equals(setting.language)) sdf = new SimpleDateFormat("MMMM yyyy", new Locale("id", "ID"));
            else sdf = new SimpleDateFormat("MMMM yyyy", new Locale("ms", "MY"));
            String label = capitalize(sdf.format(c.getTime())); // pakai c agar bulan lampau sesuai
            monthOptions.add(new PeriodOption(mm, yy, label));
            // Only the current month sets monthLabel, and only when it passed the cutoff.
            if (i == 0) monthLabel = label; // label bulan untuk tombol
        }

        // Sets the initial button state for the starting periodType; with the default weekly mode,
        // only the second branch runs.
        if ("harian".equals(periodType)) {
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
            // Selalu set teks tombol sesuai tanggal
            pilihTanggalButton.setText(sdf.format(calendar.getTime()));
            // Set variabel tanggalHarian default hanya sekali
            if (tanggalHarian.isEmpty()) {

                tanggalHarian = sdf.format(calendar.getTime());
                pilihTanggalButton.setText(getApplicationContext().getString(R.string.hariini_tanggal, getString(R.string.hariini), tanggalHarian));
                pilihTanggalButton.setVisibility(View.VISIBLE);

            }
            btnPeriode.setText(getApplicationContext().getString(R.string.harian));
        } else if ("mingguan".equals(periodType)) {
            // Week and week year come from calendar, which at this point holds the creation time.
            weekNumber = String.valueOf(getWeekOfYear(calendar));
            weekYear = String.valueOf(getWeekYear(calendar));
            pilihTanggalButton.setText(formatWeekRange(calendar));
            pilihTanggalButton.setVisibility(View.VISIBLE);
            btnPeriode.setText(getApplicationContext().getString(R.string.mingguan));
        }

        // Runs when a date is picked: it updates the shared calendar, then reloads only if the
        // period actually changed.
        dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Daily mode reloads only when the formatted date differs from tanggalHarian; picking
            // the same day again sends nothing.
            if ("harian".equals(periodType)) {
                String formatted = new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(calendar.getTime());
                pilihTanggalButton.setText(formatted);
                if (!tanggalHarian.equals(formatted)) {
                    tanggalHarian = formatted;
                    loadRekap();
                }
            } else if ("mingguan".equals(periodType)) {
                // Weekly mode always records the picked day but reloads only when the week number
                // or week year changes, so another day in the same week keeps the current data and
                // label.
                tanggalHarian = new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(calendar.getTime());
                // hitung minggu & tahun
                if (!weekNumber.equals(String.valueOf(getWeekOfYear(calendar))) ||
                        !weekYear.equals(String.valueOf(getWeekYear(calendar)))) {
                    weekNumber = String.valueOf(getWeekOfYear(calendar));
                    weekYear = String.valueOf(getWeekYear(calendar));
                    pilihTanggalButton.setText(formatWeekRange(calendar));
                    loadRekap();
                }
            }
        };

        // The picker's initial date is the value calendar holds at creation time.
        datePickerDialog = new DatePickerDialog(this, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Future days cannot be chosen; the extra second keeps today selectable.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 1000);

        // Saat tombol pilih tanggal diklik
        pilihTanggalButton.setOnClickListener(v -> {
            // Daily and weekly modes open the date picker; monthly mode lists monthOptions in a
            // popup instead.
            if ("harian".equals(periodType) || "mingguan".equals(periodType)) {
                datePickerDialog.show();
            } else if ("bulanan".equals(periodType)) {
                PopupMenu popup = new PopupMenu(this, pilihTanggalButton);
                for (int i = 0; i < monthOptions.size(); i++) {
                    popup.getMenu().add(0, i, i, monthOptions.get(i).label);
                }
                popup.setOnMenuItemClickListener(item -> {
                    // Menu ids equal list indexes, so the id fetches the chosen option directly;
                    // picking a month always reloads, even the month already shown.
                    PeriodOption selected = monthOptions.get(item.getItemId());
                    monthNumber = String.valueOf(selected.month);
                    weekYear = String.valueOf(selected.year);
                    pilihTanggalButton.setText(selected.label);

                    loadRekap();
                    return true;
                });
                popup.show();
            }
        });

        // Switching the period type resets the button labels, hides sections until the reply
        // renders them again, and reloads.
        btnPeriode.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(getApplicationContext(), v);
            popup.getMenu().add(1, 1, 1, getApplicationContext().getString(R.string.harian));
            popup.getMenu().add(1, 2, 2, getApplicationContext().getString(R.string.mingguan));
            popup.getMenu().add(1, 3, 3, getApplicationContext().getString(R.string.bulanan));
            popup.show();
            popup.setOnMenuItemClickListener(item -> {
                // Daily mode keeps an earlier tanggalHarian if one exists, for example from a
                // weekly pick, and fills it with today's date only when it is empty; both cases
                // use the hariini_tanggal label format.
                if (item.getItemId() == 1) {
                    periodType="harian";
                    if (tanggalHarian.isEmpty()) {
                        tanggalHarian = new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(calendar.getTime());
                        pilihTanggalButton.setText(getApplicationContext().getString(R.string.hariini_tanggal, getString(R.string.hariini), tanggalHarian));
                        pilihTanggalButton.setVisibility(View.VISIBLE);

                    } else {
                        pilihTanggalButton.setText(getApplicationContext().getString(R.string.hariini_tanggal, getString(R.string.hariini), tanggalHarian));
                        pilihTanggalButton.setVisibility(View.VISIBLE);

                    }
                    btnPeriode.setText(getApplicationContext().getString(R.string.harian));
                    pilihTanggalButton.setVisibility(View.VISIBLE);
                    // The weekly chart and list sections stay hidden until the reply renders them;
                    // render methods do not touch infoProfitHarian, so it stays hidden in daily
                    // mode.
                    combinedChart.setVisibility(View.GONE);
                    infoProfitHarian.setVisibility(View.GONE);
                    infoPenjualan.setVisibility(View.GONE);
                    infoTransaksi.setVisibility(View.GONE);
                    infoMutasiSaldo.setVisibility(View.GONE);
                    infoPoin.setVisibility(View.GONE);

                    loadRekap();
                    return true;
                } else if (item.getItemId() == 2) {
                    periodType="mingguan";
                    // Weekly mode takes the week and week year from calendar, so it follows the
                    // last picked date rather than today.
                    weekNumber = String.valueOf(getWeekOfYear(calendar));
                    weekYear = String.valueOf(getWeekYear(calendar));
                    btnPeriode.setText(getApplicationContext().getString(R.string.mingguan));
                    pilihTanggalButton.setText(formatWeekRange(calendar));
                    pilihTanggalButton.setVisibility(View.VISIBLE);
                    infoProfitHarian.setVisibility(View.VISIBLE);
                    infoPenjualan.setVisibility(View.GONE);
                    infoTransaksi.setVisibility(View.GONE);
                    infoMutasiSaldo.setVisibility(View.GONE);
                    infoPoin.setVisibility(View.GONE);
                    pieChart.setVisibility(View.GONE);

                    loadRekap();

                    return true;
                } else if (item.getItemId() == 3) {
                    // Monthly mode resets to the month and year captured in onCreate and shows
                    // monthLabel, ignoring any earlier popup pick.
                    periodType="bulanan";
                    monthNumber = String.valueOf(now.get(Calendar.MONTH) + 1);
                    weekYear = String.valueOf(now.get(Calendar.YEAR));
                    btnPeriode.setText(getApplicationContext().getString(R.string.bulanan));
                    pilihTanggalButton.setText(monthLabel);
                    pilihTanggalButton.setVisibility(View.VISIBLE);
                    infoProfitHarian.setVisibility(View.VISIBLE);
                    infoPenjualan.setVisibility(View.GONE);
                    infoTransaksi.setVisibility(View.GONE);
                    infoMutasiSaldo.setVisibility(View.GONE);
                    infoPoin.setVisibility(View.GONE);
                    pieChart.setVisibility(View.GONE);
                    combinedChart.setVisibility(View.GONE);
                    loadRekap();

                    return true;
                }
                return true;
            });
        });

        // Sets the no-data text the pie chart shows before any data arrives.
        pieChart.setNoDataText(getApplicationContext().getString(R.string.piebelumadadata));
        pieChart.setNoDataTextColor(Color.GRAY);
        pieChart.setNoDataTextTypeface(Typeface.DEFAULT_BOLD);

        // The view model is scoped to this activity; RekapDataCallback and ExportCallback reach it
        // through the package-visible viewModel field.
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        viewModel.getUserLiveData().observe(this, user -> {
            accountState = user;
            // The first emission with a non-empty member id triggers the only automatic load;
            // later emissions just replace accountState.
            if(!accountState.getMemberId().isEmpty()&& !hasLoaded) {
                loadRekap();
                hasLoaded = true;
            }
        });

        // Disabling the callback before dispatching again lets the default back handling run
        // instead of re-entering this callback; re-enabling it keeps the callback for the next
        // press.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setEnabled(false); // matikan callback
                RekapActivity.this.getOnBackPressedDispatcher().onBackPressed();               // lakukan back asli
                setEnabled(true);  // nyalakan lagi buat next back
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);

        // On Android 15 and later, content draws behind the system bars, so this listener pads
        // layoututama to keep it clear of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            LinearLayout layoutUtama = findViewById(R.id.layoututama); // id layout utama
            if (layoutUtama != null) {
                WindowCompat.setDecorFitsSystemWindows(window, false);
                // Terapkan listener saat root view dapat insets
                ViewCompat.setOnApplyWindowInsetsListener(layoutUtama, (view, windowInsets) ->  {
                    androidx.core.graphics.Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Landscape → padding kiri & kanan
                        int paddingSide = Math.max(insets.left, insets.right); // ambil yang lebih besar
                        // Landscape pads both sides by the larger of the left and right insets, so
                        // the content stays centered: insets of 0 and 48 give 48 on each side.
                        view.setPadding(paddingSide, 0, paddingSide, insets.bottom); // top = 0 karena status bar overlay
                        toolbar.setPadding(paddingSide, 0, paddingSide, 0);
                    } else {
                        // Portrait → padding bawah
                        view.setPadding(0, 0, 0, insets.bottom);
                        toolbar.setPadding(0, 0, 0, 0); // isi padding toolbar
                    }
                    // Returning CONSUMED stops the insets from being passed on to child views.
                    return WindowInsetsCompat.CONSUMED;
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first avoids duplicate items when the menu is created again.
        menu.clear();
        getMenuInflater().inflate(R.menu.menurekap, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The export popup is anchored to the toolbar action; the pdf, jpg and xls options each
        // call exportReport with that extension.
        if (itemId == R.id.action_download) {
            View anchor = findViewById(R.id.action_download);
            PopupMenu popup = new PopupMenu(this, anchor);
            popup.getMenuInflater().inflate(R.menu.menupilihansimpanrekap, popup.getMenu());
            popup.setOnMenuItemClickListener(menuItem -> {
                int optionId = menuItem.getItemId();
                if (optionId == R.id.opt_pdf) {
                    exportReport("pdf");
                } else if (optionId == R.id.opt_jpg) {
                    exportReport("jpg");
                } else if (optionId == R.id.opt_excel) {
                    exportReport("xls");
                }
                return true;
            });
            popup.show();
            return true;
        } else if (itemId == R.id.refresh) {
            // Refresh calls Api.enableCancellable before reloading with the current period fields.
            Api.enableCancellable();
            loadRekap();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration repeats on every resume, in addition to the call in onCreate.
        globalVariables.register(this);
    }

    /**
     * One entry of the monthly popup: a 1-based month, a year and the display label, which
     * toString returns.
     */
    public static class PeriodOption {
        public final int month;
        public final int year;
        public final String label;

        public PeriodOption(int m, int y, String l) {
            month = m;
            year = y;
            label = l;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Returns true only when primary external storage is removable and mounted and the context has
     * at least two external files directories.
     */
    private class StorageChecker
    {
        public boolean hasRemovableStorage()
        {
            String storageState = Environment.getExternalStorageState();
            boolean mounted = storageState.equals(Environment.MEDIA_MOUNTED);
            if (Environment.isExternalStorageRemovable() && mounted)
            {
                File[] dirArray = ContextCompat.getExternalFilesDirs(RekapActivity.this, null);
                return dirArray.length >= 2;
            }
            return false;
        }
    }

    /**
     * Downloads url into the app-specific folder for its type under the name nama and reports the
     * result only through downloadedFile; call returns null on every path.
     */
    private class DownloadTask implements Callable {
        String url,extensi,nama;

        public DownloadTask(String url,String extensi,String nama) {
            this.url = url;
            this.extensi=extensi;
            this.nama = nama;
        }

        @Override
        public Void call(){
            File finalDirFile = null;
            String error=null;
            HttpURLConnection c = null;
            try {
                URL url1 = new URL(url);
                c = (HttpURLConnection) url1.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                // On a non-200 status nothing is written and no earlier file is kept; the error
                // text stays local and is not shown.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    error="HTTP error " + c.getResponseCode() + " " + c.getResponseMessage();
                    downloadedFile = null;
                } else {
                    // Both storage branches choose the same folder, the app's external Downloads
                    // folder for pdf and xls and Pictures otherwise; they differ only in how a
                    // missing folder is created.
                    StorageChecker checker = new StorageChecker();
                    boolean externalExists = checker.hasRemovableStorage();

                    if (externalExists) {
                        File tempDirFile;
                        if("pdf".equals(extensi)||"xls".equals(extensi)) tempDirFile = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)));
                        else tempDirFile = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
                        if (!tempDirFile.exists()) {
                            tempDirFile.mkdir();
                        }
                        finalDirFile = tempDirFile;
                    } else {
                        File tempDirFile =null;
                        if("pdf".equals(extensi)||"xls".equals(extensi)) tempDirFile = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)));
                        else tempDirFile = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
                        if ((!tempDirFile.exists()) && !tempDirFile.isDirectory()) {
                            tempDirFile.mkdirs();
                        }
                        finalDirFile = tempDirFile;
                    }
                }
                // error is null only after a 200 response, where finalDirFile has been set.
                if (error == null) {
                    File outputFile = new File(finalDirFile, nama);
                    String basePath = finalDirFile.getCanonicalPath();
                    String outputPath = outputFile.getCanonicalPath();
                    // Rejects names that resolve outside the folder: "../x.pdf" canonicalizes into
                    // the parent folder and fails the prefix check, and the resulting IOException
                    // is caught below, which sets downloadedFile to null.
                    if (!outputPath.startsWith(basePath + File.separator)) {
                        throw new IOException("Invalid file name: " + nama);
                    }
                    // The path is recorded before writing; if the copy throws, the catch clears it
                    // again.
                    downloadedFile = outputFile; // simpan path
                    outputFile.createNewFile();
                    // Append set to false truncates any earlier file with the same name.
                    FileOutputStream fos = new FileOutputStream(outputFile, false);
                    InputStream is = c.getInputStream();
                    // Copies in 1 KB chunks until read returns -1; both streams are closed even
                    // when a read or write fails.
                    byte[] buffer = new byte[1024];
                    int len;
                    try {
                        while ((len = is.read(buffer)) != -1) {fos.write(buffer, 0, len);}
                    } finally {
                        fos.close();
                        is.close();
                    }
                }
            } catch (Exception ex) {
                Log.e("exxx", "Gagal error", ex);
                downloadedFile=null;
            } finally {
                // The connection is released on every path, including the HTTP error case.
                if (c != null) c.disconnect();
            }
            return null;
        }
    }
}
