/*
 * Stand-in for the app's server, which can't be had here: the request codes it answers, one
 * handler each, registered with StubServer (by code, and H1001 lists by the list name in 1101),
 * and the news pages.
 */
package stubs.server;

import static stubs.server.StubServer.enc;
import static stubs.server.StubServer.refused;
import static stubs.server.StubServer.snapshot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

final class Handlers {
    static final int NEWS_PAGE = 10;

    private Handlers() {
    }

    static void register(StubServer s) {
        // reference settings stored by SplashScreenActivity: plain keys
        s.codes.put("C0001:1up01d:via", r -> {
            JSONObject out = new JSONObject().put("0001", "00");
            JSONObject settings = s.state.getJSONObject("settings");
            for (Iterator<String> it = settings.keys(); it.hasNext(); ) {
                String k = it.next();
                out.put(k, settings.getString(k));
            }
            return out;
        });

        // sign-in (SignInRequest): member in 1001/1011, password in 0111 (regID key)
        s.codes.put("D0001:0101", r -> {
            String id = r.member();
            JSONObject u = s.user(id);
            if (u == null || !u.getString("password").equals(r.reg("0111"))) {
                return refused("ID atau password salah");
            }
            JSONObject out = new JSONObject().put("0001", "00")
                    .put("0101", enc("Selamat datang, " + u.getString("nama")))
                    .put("1001", enc(u.getString("id")))
                    .put("hp", u.optString("hp"))
                    .put("rek", u.optString("rek"));
            // the account's features (e-wallet payment, hidden balance, soundbox), stored by the app
            JSONObject features = s.state.getJSONObject("features");
            for (Iterator<String> it = features.keys(); it.hasNext(); ) {
                String k = it.next();
                out.put(k, features.getString(k));
            }
            return snapshot(out, u);
        });

        // home banners of one position (0110)
        s.lists.put("sldr2", r -> {
            String posisi = r.reg("0110");
            JSONArray rows = new JSONArray();
            JSONArray banners = s.state.getJSONArray("banners");
            for (int i = 0; i < banners.length(); i++) {
                JSONObject b = banners.getJSONObject(i);
                if (posisi.isEmpty() || posisi.equals(b.optString("posisi"))) {
                    rows.put(new JSONObject().put("gambar", b.getString("gambar"))
                            .put("jenis", b.getString("jenis")).put("linkweb", b.getString("linkweb")));
                }
            }
            return new JSONObject().put("0001", "00").put("1001", rows.length()).put("0101", rows);
        });

        // news, NEWS_PAGE rows from the offset in 1110; 0110 is the next offset, and a "showmore"
        // row closes a page that has more after it
        s.lists.put("nws", r -> {
            String from = r.reg("1110");
            int offset = from.matches("\\d+") ? Integer.parseInt(from) : 0;
            JSONArray news = s.state.getJSONArray("news");
            int end = Math.min(news.length(), offset + NEWS_PAGE);
            JSONArray rows = new JSONArray();
            for (int i = offset; i < end; i++) {
                rows.put(news.getJSONObject(i));
            }
            if (end < news.length()) {
                rows.put(new JSONObject().put("id", "showmore").put("img", "").put("title", "Berita lainnya")
                        .put("description", "").put("isicrop", "").put("entrydate", "").put("link", ""));
            }
            return new JSONObject().put("0001", "00").put("1001", rows.length()).put("0101", rows)
                    .put("0110", Math.max(end, offset));
        });
        // one news item as a small web page, at its "link" (news/<id>)
        s.pages.put("news", (id, form) -> {
            JSONArray news = s.state.getJSONArray("news");
            for (int i = 0; i < news.length(); i++) {
                JSONObject n = news.getJSONObject(i);
                if (n.getString("id").equals(id)) {
                    return "<html><head><meta charset=\"utf-8\"><title>" + n.getString("title") + "</title></head><body><h1>"
                            + n.getString("title") + "</h1><p>" + n.getString("entrydate") + "</p><div>"
                            + n.getString("description") + "</div></body></html>";
                }
            }
            return null;
        });
        AccountsHandlers.register(s);
        TiketHandlers.register(s);
        SettingsHandlers.register(s);
        QrisHandlers.register(s);
        JadwalHandlers.register(s);
        ListsHandlers.register(s);
        StrukHandlers.register(s);
        BuyHandlers.register(s);
        RekapHandlers.register(s);
    }
}
