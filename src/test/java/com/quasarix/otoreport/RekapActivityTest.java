/*
 * Drives the sales recap screen through Robolectric against the StubServer that the StandInServer
 * rule starts. Before each test it seeds that server's transactions, so every asserted sum follows
 * from those rows. Each test signs in as AG0001, reaches the recap through MenuDispatcher and
 * waits for the first answer before acting. The tests then steer the screen through its date
 * picker, its period popup and its download popup. They poll with StandInServer.waitFor, because
 * answers arrive asynchronously and only show once the main looper runs.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AccountState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;

import app.ui.MenuDispatcher;
import stubs.server.StubServer;

/** Sales recap of AG0001 against the server stand-in: this week on opening, another week picked, mode switches, export. */
@RunWith(RobolectricTestRunner.class)
public class RekapActivityTest {
    /**
     * A fresh StubServer for each test, so sales seeded by one test never reach another; JUnit
     * requires a rule field to be public.
     */
    @Rule
    public StandInServer standIn = new StandInServer();
    /**
     * Read once when the class loads, so every test computes its weeks and months from the same
     * day.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private RekapActivity activity;

    /**
     * Seeds four sales, then signs in and opens the recap; the expected sums in the tests come
     * from these rows.
     */
    @Before
    public void setUp() throws Exception {
        // Of today's rows only this one counts for AG0001: the next is a failed sale and the third
        // belongs to another member, which is why the week's turnover is 10700.
        sale("AG0001", TODAY, "Telkomsel 10.000", 10700, "Sukses");
        sale("AG0001", TODAY, "XL 5.000", 5900, "Gagal");
        sale("AG0009", TODAY, "XL 5.000", 5900, "Sukses");
        // Eight days back is never inside the current Monday-to-Sunday week, so this sale shows
        // only once another week is picked.
        sale("AG0001", TODAY.minusDays(8), "PLN 20.000", 20000, "Sukses");
        MainActivity main = MainActivityTest.signIn("AG0001", "1234");
        // The mapped action starts the recap from the signed-in main screen; its recorded intent
        // is used below to build the activity.
        new MenuDispatcher(main, new AccountState()).runMappedAction("526009");
        activity = Robolectric.buildActivity(RekapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The info card turns visible once the first recap answer is shown; asserting earlier
        // would race the request.
        StandInServer.waitFor(() -> activity.infoCard.getVisibility() == View.VISIBLE);
    }

    /**
     * Appends one row to the server's transactions array; the day gets a fixed time so it forms a
     * full timestamp string.
     */
    private void sale(String member, LocalDate day, String produk, long harga, String status) throws Exception {
        standIn.server.state.getJSONArray("transactions").put(new JSONObject().put("member", member).put("tanggal", day + " 10:00:00")
                .put("produk", produk).put("tujuan", "081234567890").put("harga", harga).put("status", status));
    }

    @Test
    public void thisWeekOnOpeningThenThePickedWeek() throws Exception {
        // Both profits asserted in this test are 2% of the turnover: 214 of 10700 here, and 400 of
        // 20000 after the week changes.
        assertEquals("Rp 10.700", activity.nominalOmzet.getText().toString());
        assertEquals("Rp 214", activity.nominalKeuntungan.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.combinedchart).getVisibility());
        RecyclerView profits = activity.findViewById(R.id.rvRincianProfitHarian);
        // One daily profit row, because this week's only successful sale of AG0001 falls on a
        // single day.
        assertEquals(1, profits.getAdapter().getItemCount());

        activity.findViewById(R.id.pilihtanggal).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate lastWeek = TODAY.minusDays(8);
        // DatePicker months start at zero, hence getMonthValue() - 1.
        picker.updateDate(lastWeek.getYear(), lastWeek.getMonthValue() - 1, lastWeek.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends only once the 20000 sale from eight days back is shown, the only
        // successful sale of AG0001 in that week.
        StandInServer.waitFor(() -> "Rp 20.000".equals(activity.nominalOmzet.getText().toString()));
        assertEquals("Rp 20.000", activity.nominalOmzet.getText().toString());
        assertEquals("Rp 400", activity.nominalKeuntungan.getText().toString());
    }

    @Test
    public void exportSavesThePdfOfTheWeekAndOffersToOpenIt() throws Exception {
        // The download menu item opens a popup of formats; its listener is called directly with
        // the PDF item.
        shadowOf(activity).clickMenuItem(R.id.action_download);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.opt_pdf));
        Intent[] chooser = new Intent[1];
        // The array lets the lambda keep the peeked intent for the assertions below, since a
        // lambda can only capture effectively final locals.
        StandInServer.waitFor(() -> (chooser[0] = shadowOf(activity).peekNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(shadowOf(activity).getNextStartedActivity().getAction()));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // with(MONDAY) stays inside the ISO week, so a Wednesday maps two days back and the file
        // name ends on the Sunday six days after.
        LocalDate monday = TODAY.with(DayOfWeek.MONDAY);
        assertEquals("rekap-AG0001-" + monday + "_" + monday.plusDays(6) + ".pdf", activity.downloadedFile.getName());
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text without
        // decoding errors.
        String saved = new String(Files.readAllBytes(activity.downloadedFile.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(saved.startsWith("%PDF") && saved.contains("(Omzet Rp 10.700) '"));
        // The chooser wraps the view intent, whose type marks the saved file as a PDF.
        assertEquals("application/pdf", ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // the next export is gone when it is fetched (404): nothing is opened, not the file before either
        StubServer.Handler export = standIn.server.codes.get("G0001:R1001");
        // The earlier handler is kept and still answers, but the server's files are emptied right
        // after, so the file that answer points to can no longer be fetched.
        standIn.server.codes.put("G0001:R1001", r -> {
            JSONObject answer = export.handle(r);
            standIn.server.files.clear();
            return answer;
        });
        // Returning null from the export page handler is what makes the fetch come back as 404
        // here.
        standIn.server.pages.put("export", (rest, form) -> null);
        // Kept so the wait below can tell a new dialog from the one left by the first export.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(activity).clickMenuItem(R.id.action_download);
        popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.opt_pdf));
        // A newer dialog that has already closed means the second export has run its course.
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        // The first export's file reference is cleared too, so a failed export leaves no earlier
        // PDF to open.
        assertNull(activity.downloadedFile);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Picks harian (1), mingguan (2) or bulanan (3). */
    private void period(int mode) {
        // Opens the period popup; the mode number is used directly as the menu item id.
        activity.findViewById(R.id.btnPilihPeriodeRekap).performClick();
        PopupMenu periods = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(periods).getOnMenuItemClickListener().onMenuItemClick(periods.getMenu().findItem(mode));
    }

    @Test
    public void switchingModeAsksForThePeriodItsButtonShows() throws Exception {
        LocalDate yearAgo = TODAY.minusYears(1);
        // A year-old sale lets the test tell this year's week and month apart from the same week
        // and month a year back.
        sale("AG0001", yearAgo, "PLN 50.000", 50000, "Sukses");
        activity.findViewById(R.id.pilihtanggal).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is shifted to zero-based for the picker again.
        picker.updateDate(yearAgo.getYear(), yearAgo.getMonthValue() - 1, yearAgo.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServer.waitFor(() -> "Rp 50.000".equals(activity.nominalOmzet.getText().toString()));
        // monthly: this month, not this month of the picked week's year
        period(3);
        // The month always holds today's 10700; when eight days back still falls in this month,
        // its 20000 joins for 30700. The year-old 50000 never counts.
        String thisMonth = TODAY.minusDays(8).getMonth() == TODAY.getMonth() ? "Rp 30.700" : "Rp 10.700";
        StandInServer.waitFor(() -> thisMonth.equals(activity.nominalOmzet.getText().toString()));
        // weekly again: the picked week a year back, not its number in this month's year
        period(2);
        // Back in weekly mode the picked year-old week must show again; its only sale is the 50000
        // one.
        StandInServer.waitFor(() -> "Rp 50.000".equals(activity.nominalOmzet.getText().toString()));
    }

    @Test
    public void aMonthWithoutSalesShowsNoDailyProfit() throws Exception {
        // The view is fetched once and its adapter read on each check, so a replaced adapter is
        // still seen.
        RecyclerView profits = activity.findViewById(R.id.rvRincianProfitHarian);
        period(3);
        // Monthly mode includes today's sale, so at least one daily row must appear before the
        // empty month is tried.
        StandInServer.waitFor(() -> profits.getAdapter().getItemCount() > 0);
        assertTrue(profits.getAdapter().getItemCount() > 0);

        // two months back: no sales, so no daily profit rows are left from this month
        activity.findViewById(R.id.pilihtanggal).performClick();
        // In monthly mode the date button opens a popup of months instead of a date picker.
        PopupMenu months = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(months).getOnMenuItemClickListener().onMenuItemClick(months.getMenu().findItem(2));
        StandInServer.waitFor(() -> "Rp 0".equals(activity.nominalOmzet.getText().toString()));
        assertEquals("Rp 0", activity.nominalOmzet.getText().toString());
        // Checked after the turnover wait, so the rows are those of the empty month's answer.
        assertEquals(0, profits.getAdapter().getItemCount());
    }

    @Test
    public void exportAsJpgWritesThePictureToThePictures() throws Exception {
        // The shadow resolver records inserts and hands out the streams registered for given URIs.
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Bytes the screen writes to this image URI land in written, where they are decoded below.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), written);
        shadowOf(activity).clickMenuItem(R.id.action_download);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.opt_jpg));
        // Started activities are drained one at a time until the chooser comes up.
        StandInServer.waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity(); // the permission request, then the chooser
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        });
        // The first insert is the picture's MediaStore row; its MIME type shows it was saved as
        // JPEG.
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // Decoding proves the written bytes form a real image, not just a non-empty stream.
        Bitmap picture = BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size());
        assertTrue(picture != null && picture.getWidth() > 0);
    }
}
