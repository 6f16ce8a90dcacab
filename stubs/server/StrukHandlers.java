/*
 * Stand-in for the app's server, which can't be had here: receipts of the member's transactions
 * (state "transactions", rows {kode, member, tanggal, produk, tujuan, harga, status, sn}) and account verification with ID-card and selfie photos (state
 * "verifications", by member).
 */
package stubs.server;

import static stubs.server.StubServer.enc;
import static stubs.server.StubServer.refused;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

final class StrukHandlers {
    private StrukHandlers() {
    }

    static void register(StubServer s) {
        // receipt (DeliveryRequests): transaction id or destination number in 1001/1011, member in 1101;
        // the member's latest transaction that matches
        s.codes.put("D0001:1100", r -> {
            String key = r.member();
            String member = r.reg("1101");
            JSONArray trx = s.state.optJSONArray("transactions");
            for (int i = trx == null ? -1 : trx.length() - 1; i >= 0; i--) {
                JSONObject t = trx.getJSONObject(i);
                if (!key.isEmpty() && t.optString("member").equalsIgnoreCase(member)
                        && (key.equals(t.optString("id", t.optString("kode"))) || key.equals(t.optString("tujuan")))) {
                    JSONArray lines = new JSONArray()
                            .put(line("--", "STRUK PEMBELIAN"))
                            .put(line("Tanggal", t.optString("tanggal")))
                            .put(line("ID Transaksi", t.optString("id", t.optString("kode"))))
                            .put(line("Produk", t.optString("produk")))
                            .put(line("Tujuan", t.optString("tujuan")))
                            .put(line("SN", t.optString("sn")))
                            .put(line("Harga", String.format("Rp %,d", t.optLong("harga")).replace(',', '.')))
                            .put(line("Status", t.optString("status")));
                    return new JSONObject().put("0001", "00").put("0101", lines);
                }
            }
            return refused("Transaksi tidak ditemukan");
        });

        // verification rows (StatusSenderST002 with 0111 "verifikasi"): member in 1001/1011
        s.codes.put("G0001:ST002", r -> {
            JSONObject v = verification(s, r.member());
            if (v == null || !"verifikasi".equals(r.dflt("0111"))) return refused("Akun tidak dikenal");
            JSONArray rows = new JSONArray()
                    .put(new JSONObject().put("iddata", "idmember").put("setkiri", "ID").put("setkanan", r.member()))
                    .put(new JSONObject().put("iddata", "status").put("setkiri", "Status").put("setkanan", v.getString("status"))
                            .put("colortext", v.getString("status").startsWith("Terverifikasi") ? "#19862e" : "#236ca6"))
                    .put(photoRow("fotoselfie", "Foto Selfie", v.getString("selfie"), "status", "warna1"))
                    .put(photoRow("fotoktp", "Foto KTP", v.getString("idcard"), "status2", "warna2"));
            if (v.getString("selfie").isEmpty()) rows.put(new JSONObject().put("iddata", "buttonselfie"));
            if (v.getString("idcard").isEmpty()) rows.put(new JSONObject().put("iddata", "buttonktp"));
            return new JSONObject().put("0001", "00").put("0101", rows);
        });

        // photo upload (ReportSenderSingle.sendTriple): member in 1001/1011, "selfie"/"idcard" in 1101,
        // the JPEG (base64) in 0111
        s.codes.put("D0001:10101", r -> {
            JSONObject v = verification(s, r.member());
            String kind = r.dflt("1101");
            if (v == null || !v.has(kind)) return refused("Permintaan tidak valid");
            byte[] jpeg;
            try {
                jpeg = Base64.getDecoder().decode(r.dflt("0111"));
            } catch (IllegalArgumentException e) {
                jpeg = new byte[0];
            }
            if (jpeg.length < 3 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) return refused("Foto tidak terbaca");
            v.put(kind, "Terkirim (" + jpeg.length + " byte)");
            if (!v.getString("selfie").isEmpty() && !v.getString("idcard").isEmpty()) v.put("status", "Menunggu pemeriksaan");
            return new JSONObject().put("0001", "00").put("0101", enc("Foto berhasil dikirim"));
        });
    }

    private static JSONObject line(String left, String right) throws Exception {
        return new JSONObject().put("setkiri", left).put("setkanan", right);
    }

    private static JSONObject photoRow(String id, String label, String sent, String hideKey, String colorKey) throws Exception {
        return new JSONObject().put("iddata", id).put("setkiri", label).put("setkanan", sent)
                .put(hideKey, sent.isEmpty() ? "hide" : "").put(colorKey, "#19862e");
    }

    /** The member's verification record; a known member without one starts unverified. */
    private static JSONObject verification(StubServer s, String member) throws Exception {
        if (member.isEmpty() || s.user(member) == null) return null;
        JSONObject all = s.state.getJSONObject("verifications");
        if (!all.has(member)) all.put(member, new JSONObject().put("status", "Belum diverifikasi").put("selfie", "").put("idcard", ""));
        return all.getJSONObject(member);
    }
}
