/*
 * Stand-in for the app's server, which can't be had here: the purchase codes (product lists, the
 * payment screen's footer and e-wallets, pay, availability, bill check and pay, price list) and the
 * payment page of an e-wallet paid through the web, answered from the state (seed.json's
 * catalogue and users, seed-buy.json) and the request.
 */
package stubs.server;

import static stubs.server.ListsHandlers.rp;
import static stubs.server.StubServer.enc;
import static stubs.server.StubServer.refused;
import static stubs.server.StubServer.snapshot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class BuyHandlers {
    /** The same product to the same number within this time is refused as a duplicate unless confirmed. */
    static final long DUPLICATE_MS = 5 * 60 * 1000;

    private BuyHandlers() {
    }

    static void register(StubServer s) {
        JSONObject st = s.state;

        // the providers of the category a product kind belongs to (1110 = jenis; menujenis maps the
        // kinds that share a category, any other kind is its own category)
        s.lists.put("kategori", r -> list(subcategories(st, category(st, r.reg("1110")), false)));

        // the subcategories of a group (0010 = grupkategori, itself or through the kind map)
        s.lists.put("subkategori", r -> list(subcategories(st, category(st, r.reg("0010")), true)));

        // the products of a kind (1110) in a provider (0010, "0" for all of the kind's category);
        // a number (0110) of 4 digits or more keeps the providers whose prefixes it starts with
        s.lists.put("produk", r -> {
            String category = category(st, r.reg("1110"));
            String provider = r.reg("0010");
            String tujuan = r.reg("0110");
            JSONArray rows = new JSONArray();
            JSONArray products = st.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                JSONObject sub = subcategory(st, p.getString("provider"));
                boolean inProvider = provider.isEmpty() || "0".equals(provider)
                        ? sub != null && category.equals(sub.optString("kategori")) : provider.equals(p.getString("provider"));
                if (inProvider && prefixMatches(st, p.getString("provider"), tujuan)) rows.put(productRow(st, p));
            }
            return list(rows);
        });

        // every product (1110 = jenis, "" for all)
        s.lists.put("pricelist", r -> {
            String category = category(st, r.reg("1110"));
            JSONArray rows = new JSONArray();
            JSONArray products = st.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                JSONObject sub = subcategory(st, p.getString("provider"));
                if (category.isEmpty() || sub != null && category.equals(sub.optString("kategori"))) rows.put(productRow(st, p));
            }
            return list(rows);
        });

        // the payment screen's footer, plain
        s.codes.put("C0001:1up01d:fm", r -> new JSONObject(st.getJSONObject("paymentfooter").toString()).put("0001", "00"));

        // the e-wallets the member can pay with, each with the member's balance in it
        s.codes.put("G0001:E1001", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("ID tidak dikenal");
            JSONArray slots = new JSONArray();
            JSONArray wallets = st.getJSONArray("ewallets");
            for (int i = 0; i < wallets.length() && i < 5; i++) {
                JSONObject w = new JSONObject(wallets.getJSONObject(i).toString());
                // a page of this stand-in ("ewallet/<kode>"), addressed for this member
                if (!w.getString("projecttrx").isEmpty()) {
                    w.put("projecttrx", "http://127.0.0.1:" + s.port() + "/" + w.getString("projecttrx") + "?member=" + u.getString("id"));
                }
                slots.put(w.put("saldo", u.optString(walletField(i))));
            }
            return new JSONObject().put("0001", "00").put("0101", slots).put("0111", "").put("0011", "")
                    .put("0110", "").put("1011", "").put("1101", "1");
        });

        // can this product go to this number now (1101 kode, 0101 tujuan)
        s.codes.put("D0001:1021", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("ID tidak dikenal");
            JSONObject p = product(st, r.reg("1101"));
            if (p == null) return snapshot(refused("Produk tidak tersedia"), u);
            if (!prefixMatches(st, p.getString("provider"), r.reg("0101"))) {
                return snapshot(refused("Nomor tujuan tidak sesuai dengan produk"), u);
            }
            return snapshot(new JSONObject().put("0001", "00"), u);
        });

        // pay a product: 1101 kode, 0101 tujuan, 0100 qty, 1010 end user, 1110 e-wallet ("" = app
        // balance), 0010 "1" when a duplicate was confirmed, uuid a fresh one with that confirmation
        s.codes.put("D0001:1001", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("ID tidak dikenal");
            JSONObject p = product(st, r.reg("1101"));
            String tujuan = r.reg("0101");
            if (p == null || tujuan.isEmpty()) return snapshot(refused("Produk atau nomor tujuan tidak valid"), u);
            String uuid = r.reg("uuid");
            JSONObject earlier = recent(st, u.getString("id"), p.getString("kode"), tujuan);
            boolean confirmed = "1".equals(r.reg("0010")) && !uuid.isEmpty() && !uuidUsed(st, uuid);
            if (earlier != null && !confirmed) {
                return snapshot(new JSONObject().put("0001", "02").put("0101", enc("Transaksi " + p.getString("nama")
                        + " ke " + tujuan + " sudah dilakukan pada " + earlier.getString("tanggal") + ". Ulangi transaksi?")), u);
            }
            return pay(st, u, p, tujuan, r.reg("0100"), r.reg("1010"), r.reg("1110"), uuid);
        });

        // the web page of an e-wallet paid through the web (metodetrx not "0", projecttrx
        // "ewallet/<kode>"): the purchase WebViewActivity posts to it (kodeewallet, kodeproduk,
        // tujuan, qty, enduser) is paid from that e-wallet's balance, and a short page tells the result
        s.pages.put("ewallet", (kode, form) -> {
            JSONObject u = s.user(form.getOrDefault("member", ""));
            JSONObject p = product(st, form.getOrDefault("kodeproduk", ""));
            String tujuan = form.getOrDefault("tujuan", "");
            JSONObject answer = u == null || p == null || tujuan.isEmpty() || !kode.equals(form.get("kodeewallet"))
                    ? refused("Pembayaran tidak valid")
                    : pay(st, u, p, tujuan, form.getOrDefault("qty", ""), form.getOrDefault("enduser", ""), kode, "");
            return "<html><head><meta charset=\"utf-8\"></head><body><h1>Pembayaran "
                    + ("00".equals(answer.getString("0001")) ? "berhasil" : "gagal") + "</h1><p>"
                    + StubServer.plain(answer.getString("0101")) + "</p></body></html>";
        });

        // check a bill: 1101 product code, 0111 customer id (default key)
        s.codes.put("D0001:10110", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("ID tidak dikenal");
            JSONObject p = product(st, r.dflt("1101"));
            JSONObject bill = bill(st, r.dflt("1101"), r.dflt("0111"));
            if (p == null || bill == null) return snapshot(refused("Tagihan tidak ditemukan"), u);
            bill.put("dicek", true);
            long admin = p.getLong("harga");
            long total = bill.getLong("tagihan") + admin;
            return snapshot(new JSONObject().put("0001", "00").put("1001", enc(p.getString("nama")))
                    .put("0101", enc("Nama: " + bill.getString("nama") + "<br>Periode: " + bill.getString("periode")
                            + "<br>Tagihan: Rp " + rp(bill.getLong("tagihan")) + "<br>Admin: Rp " + rp(admin)
                            + "<br>Total: Rp " + rp(total)))
                    .put("0110", new JSONObject().put("nama", bill.getString("nama")).put("periode", bill.getString("periode"))
                            .put("tagihan", bill.getLong("tagihan")).put("admin", admin).put("total", total)), u);
        });

        // pay a checked bill: 1101 product code, 0111 customer id (default key)
        s.codes.put("D0001:10112", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("ID tidak dikenal");
            JSONObject p = product(st, r.dflt("1101"));
            JSONObject bill = bill(st, r.dflt("1101"), r.dflt("0111"));
            if (p == null || bill == null || !bill.optBoolean("dicek")) return snapshot(refused("Cek tagihan terlebih dahulu"), u);
            long total = bill.getLong("tagihan") + p.getLong("harga");
            if (u.getLong("saldo") < total) return snapshot(refused("Saldo tidak cukup untuk membayar tagihan"), u);
            u.put("saldo", u.getLong("saldo") - total);
            bill.put("lunas", true);
            JSONObject trx = record(st, u, p, bill.getString("idpel"), 1, "", total, "");
            return paid(u, trx, "Tagihan " + bill.getString("nama") + " periode " + bill.getString("periode") + " lunas.");
        });
    }

    /** Pays a product from the app balance, or from the e-wallet whose code is given, and records it. */
    private static JSONObject pay(JSONObject st, JSONObject u, JSONObject p, String tujuan, String qtyText, String endUser,
                                  String wallet, String uuid) throws Exception {
        long qty = qtyText.matches("\\d{1,6}") && Long.parseLong(qtyText) > 0 ? Long.parseLong(qtyText) : 1;
        long total = p.getLong("harga") * qty;
        String field = "saldo";
        if (!wallet.isEmpty()) {
            int slot = walletSlot(st, wallet);
            if (slot < 0) return snapshot(refused("E-wallet tidak dikenal"), u);
            field = walletField(slot);
            total += Long.parseLong(st.getJSONArray("ewallets").getJSONObject(slot).getString("admin").replaceAll("\\D", ""));
        }
        if (u.getLong(field) < total) return snapshot(refused("Saldo tidak cukup untuk transaksi ini"), u);
        u.put(field, u.getLong(field) - total);
        JSONObject trx = record(st, u, p, tujuan, qty, endUser, total, uuid);
        return paid(u, trx, "Transaksi " + p.getString("nama") + " ke " + tujuan + " berhasil diproses.");
    }

    private static JSONObject list(JSONArray rows) throws Exception {
        return new JSONObject().put("0001", "00").put("1001", rows.length()).put("0101", rows);
    }

    private static String category(JSONObject st, String jenis) throws Exception {
        return st.getJSONObject("menujenis").optString(jenis, jenis);
    }

    private static JSONArray subcategories(JSONObject st, String category, boolean withChildFlag) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray subs = st.getJSONArray("subcategories");
        for (int i = 0; i < subs.length(); i++) {
            JSONObject sub = subs.getJSONObject(i);
            if (!category.equals(sub.optString("kategori"))) continue;
            JSONObject row = new JSONObject().put("id", sub.getString("id")).put("nama", sub.getString("nama"))
                    .put("keterangan", "Produk " + sub.getString("nama")).put("gambar", "").put("baru", "0");
            if (withChildFlag) row.put("haschild", "0").put("catatan", "");
            rows.put(row);
        }
        return rows;
    }

    private static JSONObject subcategory(JSONObject st, String id) throws Exception {
        JSONArray subs = st.getJSONArray("subcategories");
        for (int i = 0; i < subs.length(); i++) {
            if (subs.getJSONObject(i).getString("id").equals(id)) return subs.getJSONObject(i);
        }
        return null;
    }

    static JSONObject product(JSONObject st, String kode) throws Exception {
        JSONArray products = st.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("kode").equalsIgnoreCase(kode)) return products.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject productRow(JSONObject st, JSONObject p) throws Exception {
        JSONObject sub = subcategory(st, p.getString("provider"));
        return new JSONObject().put("kode", p.getString("kode")).put("nama", p.getString("nama"))
                .put("bnama", sub == null ? "" : sub.getString("nama")).put("harga_jual", p.getString("harga"))
                .put("jenis", p.getString("jenis")).put("keterangan", "").put("kuota", p.optString("kuota"))
                .put("masaaktif", p.optString("masaaktif")).put("gambar", "").put("baru", "0").put("status", "Tersedia");
    }

    private static boolean prefixMatches(JSONObject st, String provider, String tujuan) throws Exception {
        JSONArray prefixes = st.getJSONObject("prefixes").optJSONArray(provider);
        if (tujuan.length() < 4 || prefixes == null) return true;
        for (int i = 0; i < prefixes.length(); i++) {
            if (tujuan.startsWith(prefixes.getString(i))) return true;
        }
        return false;
    }

    private static JSONObject bill(JSONObject st, String kode, String idpel) throws Exception {
        JSONArray bills = st.getJSONArray("bills");
        for (int i = 0; i < bills.length(); i++) {
            JSONObject b = bills.getJSONObject(i);
            if (b.getString("kode").equalsIgnoreCase(kode) && b.getString("idpel").equals(idpel) && !b.optBoolean("lunas")) return b;
        }
        return null;
    }

    private static String walletField(int slot) {
        return slot == 0 ? "saldoewallet" : "saldoewallet" + (slot + 1);
    }

    private static int walletSlot(JSONObject st, String kode) throws Exception {
        JSONArray wallets = st.getJSONArray("ewallets");
        for (int i = 0; i < wallets.length() && i < 5; i++) {
            if (wallets.getJSONObject(i).getString("kode_ewallet").equals(kode)) return i;
        }
        return -1;
    }

    static JSONArray transactions(JSONObject st) throws Exception {
        if (!st.has("transactions")) st.put("transactions", new JSONArray());
        return st.getJSONArray("transactions");
    }

    private static JSONObject recent(JSONObject st, String member, String kode, String tujuan) throws Exception {
        JSONArray trx = transactions(st);
        long now = System.currentTimeMillis();
        for (int i = trx.length() - 1; i >= 0; i--) {
            JSONObject t = trx.getJSONObject(i);
            if (member.equals(t.optString("member")) && kode.equals(t.optString("kode")) && tujuan.equals(t.optString("tujuan"))
                    && now - t.optLong("waktu") < DUPLICATE_MS) return t;
        }
        return null;
    }

    private static boolean uuidUsed(JSONObject st, String uuid) throws Exception {
        JSONArray trx = transactions(st);
        for (int i = 0; i < trx.length(); i++) {
            if (uuid.equals(trx.getJSONObject(i).optString("uuid"))) return true;
        }
        return false;
    }

    private static JSONObject record(JSONObject st, JSONObject u, JSONObject p, String tujuan, long qty, String endUser,
                                     long total, String uuid) throws Exception {
        JSONArray trx = transactions(st);
        JSONObject t = new JSONObject().put("id", "TRX" + (1000 + trx.length() + 1)).put("member", u.getString("id"))
                .put("waktu", System.currentTimeMillis())
                .put("tanggal", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                .put("kode", p.getString("kode")).put("produk", p.getString("nama")).put("tujuan", tujuan).put("qty", qty)
                .put("enduser", endUser).put("harga", total).put("status", "Sukses").put("uuid", uuid);
        trx.put(t);
        return t;
    }

    private static JSONObject paid(JSONObject u, JSONObject trx, String message) throws Exception {
        return snapshot(new JSONObject().put("0001", "00").put("0101", enc(message)).put("0111", enc(trx.getString("id")))
                .put("1110", enc("ok")).put("1001", enc("Transaksi Berhasil"))
                .put("0110", new JSONObject().put("tanggal", trx.getString("tanggal")).put("produk", trx.getString("produk"))
                        .put("tujuan", trx.getString("tujuan")).put("status", trx.getString("status"))
                        .put("harga", "Rp " + rp(trx.getLong("harga")))), u);
    }
}
