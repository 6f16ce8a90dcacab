package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.HistoryTrxActivity;
import com.quasarix.otoreport.StandInServer;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.setting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The four tabs, each hosted the way MainActivity hosts them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TabFragmentsTest {
    @Rule
    public StandInServer standIn = new StandInServer();
    private AppCompatActivity activity;

    /**
     * Starts a host activity, stores the signed-in user in ReportViewModel, relays it to the
     * AccountViewModel holders the tabs observe (as MainActivity does) and shows the tab.
     */
    private View show(Fragment tab) throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("regID", "reg-1").commit();
        AccountViewModel accounts = new ViewModelProvider(activity).get(AccountViewModel.class);
        ReportViewModel reports = new ViewModelProvider(activity).get(ReportViewModel.class);
        reports.getUserLiveData().observe(activity, user -> {
            accounts.setMember(user);
            accounts.setUserName(user);
            accounts.setUserPhone(user);
            accounts.setPoints(user);
        });
        reports.createUser("AG0001", "budi", "0812", "", "", "", "", "Budi", "", "", "", "", "", "", "");
        reports.updateUserIfChanged("2", "1.500.000", "0", "0", "0", "0", "0", "2.000", "15", "Budi",
                "Halo [nama], saldo [saldo]");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab.requireView();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibleTiles(View root, int gridChildId) {
        ViewGroup grid = (ViewGroup) root.findViewById(gridChildId).getParent();
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    private Intent clickAndGetStarted(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeTabShowsTheBalancesFlashNewsTilesAndBanners() throws Exception {
        View root = show(HomeFragment2.newInstance(0, "AG0001", "2"));
        assertEquals("AG0001", text(root, R.id.infokodeagen));
        assertEquals("1.500.000", text(root, R.id.infosaldo));
        assertEquals("2.000", text(root, R.id.infokomisi));
        assertEquals("15", text(root, R.id.infopoin));
        assertEquals("Halo Budi, saldo 1.500.000", text(root, R.id.flashnews1));
        assertEquals(43, visibleTiles(root, R.id.menu2389));

        // the seed has two banners at position 1; the slider repeats them 1000 times
        RecyclerView banners = root.findViewById(R.id.recyclerBanner20499);
        StandInServer.waitFor(() -> banners.getAdapter() != null);
        assertEquals(2000, banners.getAdapter().getItemCount());
    }

    @Test
    public void historyTabShowsItsFiveTilesAndOpensTheHistory() throws Exception {
        View root = show(HomeFragment.newInstance(1, "AG0001", "2"));
        assertEquals(5, visibleTiles(root, R.id.menuItem2418));
        Intent started = clickAndGetStarted(root, R.id.menuItem2418);
        assertEquals(HistoryTrxActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void accountTabShowsNameLevelAndTiles() throws Exception {
        View root = show(DashboardFragment.newInstance(2, "AG0001", "2"));
        assertEquals("Budi", text(root, R.id.nameText));
        assertEquals(19, visibleTiles(root, R.id.menu2403));
        Intent started = clickAndGetStarted(root, R.id.menu2401);
        assertEquals(CekSaldoActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void newsTabListsAPageLoadsMoreAndOpensAnItem() throws Exception {
        View root = show(NewsFragment.newInstance(3, "AG0001", "2"));
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // first page: 10 of the seed's 12 items and a "showmore" row
        StandInServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        tap(list, 10);
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Info 12", text(row(list, 11), R.id.judul));

        tap(list, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(setting.baseUrl + "news/1", started.getStringExtra("target"));
        // the page the web view opens is the stand-in's page of that item
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String html = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>Info 1</h1>") && html.contains("Isi info 1."));
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull(row);
        return row;
    }

    private static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
