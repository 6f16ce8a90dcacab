package com.quasarix.otoreport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.CipherHelper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RekapActivityTest {
    private RekapActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(RekapActivity.class).setup().get();
    }

    @Test
    public void weeklyReplyFillsCardsChartSectionsAndDailyProfit() throws Exception {
        JSONObject cards = new JSONObject().put("o", "Rp 1.500.000").put("p", "Rp 75.000");
        for (String key : new String[]{"wobg", "woborder", "woicon", "wotext", "wonominal",
                "wkbg", "wkborder", "wkicon", "wktext", "wknominal"}) cards.put(key, "#336699");
        JSONObject week = new JSONObject()
                .put("jml", new JSONArray("[3,0,5,1,0,2,4]")).put("nominal", new JSONArray("[30000,0,50000,10000,0,20000,40000]"))
                .put("txtbar", "Trx").put("warnabar", "#1565C0").put("txtline", "Nominal")
                .put("warnaline", "#FF8F00").put("warnatxt", "#212121")
                .put("title1", "Penjualan").put("list1", new JSONArray().put(new JSONObject().put("txt", "Pulsa").put("val", "12")));
        JSONObject reply = new JSONObject().put("0001", "00").put("0010", cards).put("0011", week)
                .put("titledailyprofit", "Profit per hari")
                .put("0110", new JSONArray()
                        .put(new JSONObject().put("tgl", "1 Jun 2026").put("profit", "Rp 25.000"))
                        .put(new JSONObject().put("tgl", "2 Jun 2026").put("profit", "Rp 50.000")));

        new RekapDataCallback(activity).onSuccess(reply);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Rp 1.500.000", activity.nominalOmzet.getText().toString());
        assertEquals(View.VISIBLE, activity.infoCard.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.combinedchart).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.infoPenjualan).getVisibility());
        assertEquals("Profit per hari", activity.titleDailyProfit.getText().toString());
        RecyclerView list = activity.findViewById(R.id.rvRincianProfitHarian);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("2 Jun 2026", ((TextView) row.itemView.findViewById(R.id.itemtanggal)).getText().toString());
        assertEquals("Rp 50.000", ((TextView) row.itemView.findViewById(R.id.itemkeuntungan)).getText().toString());
    }

    @Test
    public void exportReplyDownloadsTheNamedFileAndOffersToOpenIt() throws Exception {
        byte[] body = "%PDF-1.4 rekap".getBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(body); }
        });
        server.start();
        Intent chooser = null;
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/export/rekap.pdf";
            CipherHelper cipher = new CipherHelper();
            JSONObject reply = new JSONObject().put("0001", "00")
                    .put("0011", CipherHelper.encode(cipher.encrypt(url, "")))
                    .put("0010", CipherHelper.encode(cipher.encrypt("rekap-juni.pdf", "")));
            new ExportCallback(activity, "pdf").onSuccess(reply);
            for (int i = 0; i < 500 && chooser == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                chooser = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop(0);
        }
        assertNotNull(chooser);
        assertEquals("rekap-juni.pdf", activity.downloadedFile.getName());
        assertArrayEquals(body, Files.readAllBytes(activity.downloadedFile.toPath()));
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", open.getType());
        assertEquals("rekap-juni.pdf", open.getData().getLastPathSegment());
    }
}
