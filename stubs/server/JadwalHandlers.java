/*
 * Stand-in for the app's server, which can't be had here: the scheduled transactions of each
 * member (state "jadwal", seed-jadwal.json): the H1001 list "jdwl", add/edit (D0001 1001j) and
 * delete/activate/deactivate (D0001 1001s).
 */
package stubs.server;

import static stubs.server.StubServer.enc;
import static stubs.server.StubServer.refused;
import static stubs.server.StubServer.snapshot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class JadwalHandlers {
    static final int PAGE = 20;
    static final String[] FREKUENSI = {"", "Harian", "Mingguan", "Bulanan", "Per 28 hari"};
    static final String[] HARI = {"", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};

    private JadwalHandlers() {
    }

    static void register(StubServer s) {
        // one page of the member's schedules, newest first, from the offset in 1110; 0010 filters
        // "field=text" (e.g. "tujuan=0813"), 0110 by status, 0100 by type. 1001 is the number that
        // match, 0110 the number shown up to the end of this page.
        s.lists.put("jdwl", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("ID tidak dikenal");
            String[] filter = r.reg("0010").split("=", 2);
            String status = r.reg("0110"), type = r.reg("0100");
            JSONArray all = s.state.getJSONArray("jadwal");
            JSONArray match = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject j = all.getJSONObject(i);
                if (!j.getString("member").equals(u.getString("id"))) continue;
                if (filter.length == 2 && !j.optString(filter[0]).contains(filter[1])) continue;
                if (!status.isEmpty() && !status.equals(j.getString("status"))) continue;
                if (!type.isEmpty() && !type.equals(j.getString("jenis"))) continue;
                match.put(j);
            }
            String from = r.reg("1110");
            int offset = from.matches("\\d+") ? Integer.parseInt(from) : 0;
            int end = Math.min(match.length(), offset + PAGE);
            JSONArray rows = new JSONArray();
            for (int i = offset; i < end; i++) rows.put(row(s, match.getJSONObject(i)));
            String text = match.length() + " jadwal" + (filter.length == 2 ? " untuk " + filter[0] + " " + filter[1] : "");
            return snapshot(new JSONObject().put("0001", "00").put("0101", rows).put("1001", match.length())
                    .put("0110", Math.max(end, offset)).put("0111", text), u);
        });

        // add ("B") or edit ("E", id in k001) one schedule: 3010 "1" once on 3110 "d MMM yyyy" at
        // 3011 "H:m", "2" repeating by 3101 (1 daily, 2 weekly on day 3001, 3 monthly / 4 every 28
        // days from day 3111)
        s.codes.put("D0001:1001j", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("ID tidak dikenal");
            String mode = r.raw("j101"), jenis = r.raw("3010");
            JSONObject j;
            if ("E".equals(mode)) {
                j = find(s, u, r.reg("k001"));
                if (j == null) return snapshot(refused("Jadwal tidak ditemukan"), u);
            } else if ("B".equals(mode)) {
                j = new JSONObject().put("id", nextId(s)).put("member", u.getString("id")).put("status", "0");
            } else {
                return snapshot(refused("Mode tidak dikenal"), u);
            }
            String kode = r.reg("1101"), tujuan = r.reg("0101"), frekuensi = r.reg("3101");
            if (product(s, kode) == null) return snapshot(refused("Produk " + kode + " tidak dikenal"), u);
            if (tujuan.isEmpty()) return snapshot(refused("Nomor tujuan wajib diisi"), u);
            if (!"1".equals(jenis) && !"2".equals(jenis)) return snapshot(refused("Jenis jadwal tidak dikenal"), u);
            if ("2".equals(jenis) && !frekuensi.matches("[1-4]")) return snapshot(refused("Frekuensi tidak dikenal"), u);
            Date when;
            try {
                when = new SimpleDateFormat("d MMM yyyy H:m", Locale.US).parse(r.reg("3110") + " " + r.reg("3011"));
            } catch (ParseException e) {
                return snapshot(refused("Tanggal atau jam tidak valid"), u);
            }
            j.put("kodeproduk", kode).put("tujuan", tujuan).put("qty", r.reg("0100")).put("enduser", r.reg("1010"))
                    .put("descnotujuan", r.reg("4001")).put("textnoenduser", r.reg("4010")).put("textqty", r.reg("4110"))
                    .put("jenis", jenis).put("frekuensi", "1".equals(jenis) ? "" : frekuensi)
                    .put("tanggal", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(when))
                    .put("hari", r.reg("3001")).put("tgl", r.reg("3111"));
            if ("B".equals(mode)) s.state.getJSONArray("jadwal").put(j);
            return snapshot(new JSONObject().put("0001", "00").put("1001", enc("Jadwal " + j.getString("id")))
                    .put("0101", enc(("B".equals(mode) ? "Jadwal disimpan: " : "Jadwal diubah: ") + row(s, j).getString("infowaktu"))), u);
        });

        // delete ("D"), activate ("A") or deactivate ("N", status "9") the schedule in k001
        s.codes.put("D0001:1001s", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("ID tidak dikenal");
            JSONObject j = find(s, u, r.reg("k001"));
            if (j == null) return snapshot(refused("Jadwal tidak ditemukan"), u);
            String act = r.reg("0101"), done;
            if ("D".equals(act)) {
                JSONArray all = s.state.getJSONArray("jadwal");
                for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i) == j) all.remove(i);
                done = "dihapus";
            } else if ("A".equals(act) || "N".equals(act)) {
                if ("1".equals(j.getString("status"))) return snapshot(refused("Jadwal sudah selesai"), u);
                j.put("status", "A".equals(act) ? "0" : "9");
                done = "A".equals(act) ? "diaktifkan" : "dinonaktifkan";
            } else {
                return snapshot(refused("Aksi tidak dikenal"), u);
            }
            return snapshot(new JSONObject().put("0001", "00").put("1001", enc("Jadwal " + j.getString("id")))
                    .put("0101", enc("Jadwal " + j.getString("tujuan") + " " + done)), u);
        });
    }

    /** A schedule as the list sends it: the stored fields plus names and texts made from them. */
    static JSONObject row(StubServer s, JSONObject j) throws Exception {
        JSONObject p = product(s, j.getString("kodeproduk"));
        String provider = p == null ? "" : p.getString("provider");
        JSONArray subs = s.state.getJSONArray("subcategories");
        for (int i = 0; i < subs.length(); i++) {
            if (subs.getJSONObject(i).getString("id").equals(provider)) provider = subs.getJSONObject(i).getString("nama");
        }
        String nama = p == null ? j.getString("kodeproduk") : p.getString("nama");
        String jam = j.getString("tanggal").length() >= 16 ? j.getString("tanggal").substring(11, 16) : "";
        String waktu;
        if ("1".equals(j.getString("jenis"))) {
            waktu = "Sekali, " + j.getString("tanggal").substring(0, 10) + " " + jam;
        } else {
            int f = Integer.parseInt(j.getString("frekuensi"));
            String hari = j.optString("hari");
            waktu = FREKUENSI[f] + (f == 2 && hari.matches("[1-7]") ? " " + HARI[Integer.parseInt(hari)] : "")
                    + (f >= 3 ? " tgl " + j.optString("tgl") : "") + ", " + jam;
        }
        return new JSONObject(j.toString()).put("kode_reseller", j.getString("member"))
                .put("infotujuan", nama + " ke " + j.getString("tujuan")).put("infowaktu", waktu)
                .put("jenistxt", "1".equals(j.getString("jenis")) ? "Sekali" : "Berulang")
                .put("namaproduk", nama).put("namaprovider", provider);
    }

    static JSONObject product(StubServer s, String kode) throws Exception {
        JSONArray products = s.state.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("kode").equals(kode)) return products.getJSONObject(i);
        }
        return null;
    }

    static JSONObject find(StubServer s, JSONObject u, String id) throws Exception {
        JSONArray all = s.state.getJSONArray("jadwal");
        for (int i = 0; i < all.length(); i++) {
            JSONObject j = all.getJSONObject(i);
            if (j.getString("id").equals(id) && j.getString("member").equals(u.getString("id"))) return j;
        }
        return null;
    }

    static String nextId(StubServer s) throws Exception {
        int max = 0;
        JSONArray all = s.state.getJSONArray("jadwal");
        for (int i = 0; i < all.length(); i++) max = Math.max(max, Integer.parseInt(all.getJSONObject(i).getString("id").substring(1)));
        return String.format(Locale.US, "J%03d", max + 1);
    }
}
