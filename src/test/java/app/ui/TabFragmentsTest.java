/*
 * Hosts each tab fragment the way MainActivity does: a signed-in user is created through
 * ReportViewModel and StandInServer answers the requests. The tests then read the shown texts,
 * count visible tiles and follow clicks. show prepares the user and must run before the
 * assertions. waitFor polls for replies that arrive later, and idling the main looper runs posted
 * work such as live-data updates and clicks. The banner test binds SliderAdapter holders directly,
 * and the news tests page, reload and empty the list.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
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

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
        // Stores a push token under regID, as PushMessagingService does, before the tab sends any
        // request.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("regID", "reg-1").commit();
        AccountViewModel accounts = new ViewModelProvider(activity).get(AccountViewModel.class);
        ReportViewModel reports = new ViewModelProvider(activity).get(ReportViewModel.class);
        // The observer is added before createUser, so the user posted then reaches the
        // AccountViewModel setters the tabs read.
        reports.getUserLiveData().observe(activity, user -> {
            accounts.setMember(user);
            accounts.setUserName(user);
            accounts.setUserPhone(user);
            accounts.setPoints(user);
        });
        reports.createUser("AG0001", "budi", "0812", "", "", "", "", "Budi", "", "", "", "", "", "", "");
        // Level "2" matches the newInstance calls below; the balance, the commission "2.000", the
        // points "15" and the flash-news template with [nama] and [saldo] are what the home tab
        // asserts.
        reports.updateUserIfChanged("2", "1.500.000", "0", "0", "0", "0", "0", "2.000", "15", "Budi",
                "Halo [nama], saldo [saldo]");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Delivers the posted live data, so the tab shows the user before its view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return tab.requireView();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts the visible children of the grid that holds the given tile, so tiles hidden for the
     * user's level are not counted.
     */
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
        // Click handlers may post their work; idling lets the activity start before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeTabShowsTheBalancesFlashNewsTilesAndBanners() throws Exception {
        View root = show(HomeFragment.newInstance(0, "AG0001", "2"));
        assertEquals("AG0001", text(root, R.id.infokodeagen));
        assertEquals("1.500.000", text(root, R.id.infosaldo));
        assertEquals("2.000", text(root, R.id.infokomisi));
        assertEquals("15", text(root, R.id.infopoin));
        // Both placeholders are replaced, [nama] by the name and [saldo] by the balance.
        assertEquals("Halo Budi, saldo 1.500.000", text(root, R.id.flashnews1));
        assertEquals(43, visibleTiles(root, R.id.menu2389));

        // the seed has two banners at position 1; the slider repeats them 1000 times
        RecyclerView banners = root.findViewById(R.id.recyclerBanner20499);
        // The banner list is filled only after the server replies, so at first the adapter is
        // null.
        StandInServer.waitFor(() -> banners.getAdapter() != null);
        assertEquals(2000, banners.getAdapter().getItemCount());

        // an e-wallet whose image names no picture is listed without one
        ReportViewModel reports = new ViewModelProvider(activity).get(ReportViewModel.class);
        reports.saveEwallet1("EW1", "Dompet Satu", "25.000", "1.000", "", "", "", "", "0", "");
        // After an e-wallet is saved and option "1" is set, the same user is posted again and
        // idled through to the tab, which must then show the e-wallet row.
        reports.getUser().setOption("1");
        reports.getUserLiveData().postValue(reports.getUser());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.viewsaldoewallet).getVisibility());
        assertEquals("Dompet Satu", text(root, R.id.textnamaewallet1));
    }

    /** A banner holder rebound while its first image loads keeps the image of its new banner. */
    @Test
    public void aReboundBannerShowsItsNewImageOnly() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Loads setting's static fields before the adapter is used.
        new setting(activity);
        List<HashMap<String, String>> banners = new ArrayList<>();
        for (String image : new String[]{"banner1.png", "banner2.png"}) {
            banners.add(new HashMap<>());
            banners.get(banners.size() - 1).put("gambar", image);
        }
        SliderAdapter adapter = new SliderAdapter(activity, banners, R.layout.item_snap_banner, 150,
                new ViewModelProvider(activity).get(FormViewModel.class), false);
        SliderAdapter.SliderViewHolder[] holders = new SliderAdapter.SliderViewHolder[3];
        // Three holders, each with a parent view of its own, bound by hand instead of through a
        // RecyclerView.
        for (int i = 0; i < 3; i++) holders[i] = (SliderAdapter.SliderViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Position 1 is banner2.png, loaded first and waited for.
        adapter.onBindViewHolder(holders[0], 1);
        StandInServer.waitFor(() -> holders[0].image.getDrawable() != null);
        // This holder is bound to banner1 and then at once to banner2, so banner1's load may still
        // be running after the holder has moved on.
        adapter.onBindViewHolder(holders[1], 0);
        adapter.onBindViewHolder(holders[1], 1); // banner2 is loaded already: shown at once
        // A further holder loads banner1, and waiting for it gives banner1's load time to finish
        // before the check.
        adapter.onBindViewHolder(holders[2], 0);
        StandInServer.waitFor(() -> holders[2].image.getDrawable() != null);
        // The same bitmap object as holders[0]: holders[1] shows banner2, not the later banner1.
        assertSame(bitmap(holders[0]), bitmap(holders[1]));
    }

    private static Bitmap bitmap(SliderAdapter.SliderViewHolder holder) {
        return ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
    }

    @Test
    public void historyTabShowsItsFiveTilesAndOpensTheHistory() throws Exception {
        HistoryFragment tab = HistoryFragment.newInstance(1, "AG0001", "2");
        View root = show(tab);
        // menuItem2418 both locates the counted grid and is the tile clicked next.
        assertEquals(5, visibleTiles(root, R.id.menuItem2418));
        Intent started = clickAndGetStarted(root, R.id.menuItem2418);
        assertEquals(HistoryTrxActivity.class.getName(), started.getComponent().getClassName());

        // the tab goes at once: its delayed icon loads do not run
        activity.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        // Idling through 200 ms of virtual time lets delayed callbacks fire; one that touched the
        // removed view would fail the test here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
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
        // Row 10 is the "showmore" row; tapping it asks for the next page, and the two remaining
        // items take its place, giving 12.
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
        // Fetches the loaded URL directly and reads its HTML as UTF-8.
        String html = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>Info 1</h1>") && html.contains("Isi info 1."));
    }

    @Test
    public void newsTabListsAgainOnANewViewEmptiesOnAnEmptyReplyAndKeepsItsBottomMenuPadding() throws Exception {
        NewsFragment tab = NewsFragment.newInstance(3, "AG0001", "2");
        show(tab);
        StandInServer.waitFor(() -> tab.recyclerView.getAdapter() != null && tab.recyclerView.getAdapter().getItemCount() == 11);
        // back from the back stack: the same fragment with a new view
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        StandInServer.waitFor(() -> tab.recyclerView.getAdapter() != null && tab.recyclerView.getAdapter().getItemCount() == 11);

        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // After a portrait configuration change, with setting.bottomMenu at "yes", the list's
        // bottom padding must still be dp110.
        activity.onConfigurationChanged(portrait);
        assertEquals("yes", setting.bottomMenu);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.dp110), tab.recyclerView.getPaddingBottom());

        // the news are gone from the server: the next page's empty reply empties the list
        standIn.server.state.put("news", new JSONArray());
        // Row 10 is still the showmore row; its request now gets an empty news list.
        tap(tab.recyclerView, 10);
        // Waits until hasilpencarian is visible; by then the list must hold no rows.
        StandInServer.waitFor(() -> activity.findViewById(R.id.hasilpencarian).getVisibility() == View.VISIBLE);
        assertEquals(0, tab.recyclerView.getAdapter().getItemCount());
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays out the list at 480 by 20000 pixels so rows up to the wanted position
        // are laid out, because findViewByPosition finds only laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull(row);
        return row;
    }

    private static void tap(RecyclerView list, int position) {
        // Clicks the row and runs the posted work, so its result is there before the next check.
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
