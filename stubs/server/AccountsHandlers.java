/*
 * Stand-in for the app's server, which can't be had here: the account screens' requests
 * (receivables, account information, deposit tickets, transfers between agents, commission and
 * points exchange), answered from the state (seed-accounts.json and the users of seed.json).
 */
package stubs.server;

import static stubs.server.ListsHandlers.rp;
import static stubs.server.StubServer.enc;
import static stubs.server.StubServer.refused;
import static stubs.server.StubServer.snapshot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class AccountsHandlers {
    static final int PAGE = 10;

    private AccountsHandlers() {
    }

    static void register(StubServer s) {
        // receivables recap: the member's receivables, and their total in "totalpiutang"
        s.lists.put("piutang", r -> {
            JSONArray rows = new JSONArray();
            long total = 0;
            for (JSONObject p : of(s.state.getJSONArray("piutang"), "member", r.member())) {
                rows.put(new JSONObject().put("kode", p.getString("kode"))
                        .put("nama", p.getString("kode") + " - " + p.getString("nama"))
                        .put("jumlah", p.getInt("trx") + " trx, Rp " + rp(p.getLong("jumlah"))));
                total += p.getLong("jumlah");
            }
            return page(rows, r).put("totalpiutang", "Rp " + rp(total));
        });

        // account information: label/value rows of the member's data
        s.lists.put("infoakun", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("akun tidak dikenal");
            boolean aktif = "1".equals(u.optString("aktif", "1"));
            JSONArray rows = new JSONArray()
                    .put(info("idagen", "ID Agen", u.getString("id")))
                    .put(info("nama", "Nama", u.getString("nama")))
                    .put(info("hp", "No. HP", u.optString("hp")))
                    .put(info("level", "Level", u.optString("level")))
                    .put(info("saldo", "Saldo", "Rp " + rp(u.getLong("saldo"))))
                    .put(info("komisi", "Komisi", "Rp " + rp(u.getLong("komisi"))))
                    .put(info("poin", "Poin", u.optString("poin")))
                    .put(info("statusakun", "Status", aktif ? "Aktif" : "Nonaktif").put("colortext", aktif ? "#19862e" : "#b53939"));
            return snapshot(page(rows, r), u);
        });

        // deposit tickets, newest first
        s.lists.put("tiketdeposit", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject t : of(s.state.getJSONArray("tiketdeposit"), "member", r.member())) {
                rows.put(new JSONObject().put("iddata", t.getString("kode")).put("kode", t.getString("kode"))
                        .put("waktu", t.getString("waktu")).put("jumlah", "Rp " + rp(t.getLong("jumlah")))
                        .put("status", t.getString("status")));
            }
            return page(reversed(rows), r);
        });

        // new deposit ticket (PaymentRequestBasic): the amount in 1101, plus a unique code the
        // transfer to the bank must carry
        s.codes.put("D0001:1011", r -> {
            JSONObject u = s.user(r.member());
            String amount = r.reg("1101");
            JSONObject cfg = s.state.getJSONObject("akun");
            if (u == null) return refused("akun tidak dikenal");
            if (!amount.matches("\\d{1,9}") || Long.parseLong(amount) < cfg.getLong("mindeposit")) {
                return refused("Minimal deposit Rp " + rp(cfg.getLong("mindeposit")));
            }
            JSONArray tickets = s.state.getJSONArray("tiketdeposit");
            String kode = String.format(Locale.US, "TD%04d", tickets.length() + 1);
            long total = Long.parseLong(amount) + 100 + tickets.length();
            tickets.put(new JSONObject().put("member", u.getString("id")).put("kode", kode)
                    .put("waktu", now()).put("jumlah", total).put("status", "Open"));
            return snapshot(new JSONObject().put("0001", "00").put("0101", enc("Tiket " + kode
                    + ": transfer tepat Rp " + rp(total) + " ke " + cfg.getString("bank"))), u);
        });

        // transfer to another agent (PaymentRequestTransfer, type "T"): destination in 1101,
        // amount in 0111. Code 10140 is also the ticket action's (TiketHandlers): each of the two
        // hands the requests that aren't its own to the one registered before it.
        StubServer.Handler other = s.codes.get("D0001:10140");
        s.codes.put("D0001:10140", r -> {
            if (!"T".equals(r.raw("0110"))) {
                return other != null ? other.handle(r) : refused("kode tidak dikenal");
            }
            JSONObject from = s.user(r.member());
            JSONObject to = s.user(r.dflt("1101"));
            String amount = r.dflt("0111");
            if (from == null) return refused("akun tidak dikenal");
            if (to == null || to == from) return refused("ID agen tujuan tidak dikenal");
            if (!amount.matches("\\d{1,9}") || Long.parseLong(amount) <= 0) return refused("Jumlah tidak valid");
            long n = Long.parseLong(amount);
            if (from.getLong("saldo") < n) return refused("Saldo tidak cukup");
            from.put("saldo", from.getLong("saldo") - n);
            to.put("saldo", to.getLong("saldo") + n);
            JSONArray log = s.state.getJSONArray("transfersaldo");
            log.put(new JSONObject().put("id", log.length() + 1).put("dari", from.getString("id"))
                    .put("ke", to.getString("id")).put("jumlah", n).put("tanggal", now()));
            return snapshot(new JSONObject().put("0001", "00").put("0101", enc("Transfer Rp " + rp(n) + " ke "
                    + to.getString("id") + " (" + to.getString("nama") + ") berhasil")), from);
        });

        // transfer history: both the member's transfers and those it received, newest first
        s.lists.put("trfsaldo", r -> {
            String me = r.member();
            JSONArray rows = new JSONArray();
            JSONArray log = s.state.getJSONArray("transfersaldo");
            for (int i = log.length() - 1; i >= 0; i--) {
                JSONObject t = log.getJSONObject(i);
                boolean sent = t.getString("dari").equalsIgnoreCase(me);
                if (!sent && !t.getString("ke").equalsIgnoreCase(me)) continue;
                rows.put(new JSONObject().put("iddata", "#" + t.get("id")).put("status", "20")
                        .put("pesan", (sent ? "Transfer ke " + t.getString("ke") : "Terima dari " + t.getString("dari"))
                                + " Rp " + rp(t.getLong("jumlah")))
                        .put("tanggal", t.getString("dari") + " | " + t.getString("tanggal")));
            }
            return page(rows, r);
        });

        // commission exchange: the text of the screen, then the exchange of the amount in 1101
        s.codes.put("G0001:G1001:txttkrkms", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("akun tidak dikenal");
            return snapshot(new JSONObject().put("0001", "00").put("desc", "Komisi Anda Rp " + rp(u.getLong("komisi"))
                    + ". Minimal penukaran Rp " + rp(s.state.getJSONObject("akun").getLong("minkomisi")) + "."), u);
        });
        s.codes.put("D0001:10105", r -> {
            JSONObject u = s.user(r.member());
            String amount = r.reg("1101");
            if (u == null) return refused("akun tidak dikenal");
            if (!amount.matches("\\d{1,9}") || Long.parseLong(amount) < s.state.getJSONObject("akun").getLong("minkomisi")) {
                return refused("Jumlah di bawah minimal penukaran");
            }
            long n = Long.parseLong(amount);
            if (u.getLong("komisi") < n) return refused("Komisi tidak cukup");
            u.put("komisi", u.getLong("komisi") - n).put("saldo", u.getLong("saldo") + n);
            JSONArray mutations = s.state.getJSONArray("mutations"); // the commission history (tukarkomisi)
            mutations.put(new JSONObject().put("id", "M" + (1000 + mutations.length() + 1)).put("member", u.getString("id"))
                    .put("jenis", "tukarkomisi").put("jumlah", n).put("saldo", u.getLong("saldo"))
                    .put("keterangan", "Tukar komisi ke saldo").put("status", "T").put("tanggal", now()));
            return snapshot(new JSONObject().put("0001", "00").put("0101",
                    enc("Komisi Rp " + rp(n) + " ditukar ke saldo")), u);
        });

        // prize catalogue, the member's point exchanges, and the exchange of the prize in 1101
        s.lists.put("hadiah", r -> {
            JSONArray rows = new JSONArray();
            JSONArray prizes = s.state.getJSONArray("hadiah");
            for (int i = 0; i < prizes.length(); i++) {
                JSONObject h = prizes.getJSONObject(i);
                rows.put(new JSONObject(h.toString()).put("iddata", h.getString("kode")));
            }
            return page(rows, r);
        });
        s.lists.put("tkrpoin", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject t : of(s.state.getJSONArray("tukarpoin"), "member", r.member())) rows.put(t);
            return page(reversed(rows), r);
        });
        s.codes.put("D0001:10104", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("akun tidak dikenal");
            JSONObject prize = null;
            for (JSONObject h : of(s.state.getJSONArray("hadiah"), "kode", r.reg("1101"))) prize = h;
            if (prize == null) return refused("Hadiah tidak dikenal");
            if (u.getLong("poin") < prize.getLong("poin")) return refused("Poin tidak cukup");
            u.put("poin", u.getLong("poin") - prize.getLong("poin"));
            JSONArray log = s.state.getJSONArray("tukarpoin");
            log.put(new JSONObject().put("member", u.getString("id")).put("kodedata", "TP" + (log.length() + 1))
                    .put("hadiah", prize.getString("nama")).put("tgl_tukar", now()).put("poin", prize.getLong("poin"))
                    .put("keterangan", "Menunggu pengiriman").put("selesai", "0"));
            return snapshot(new JSONObject().put("0001", "00").put("0101",
                    enc(prize.getString("nama") + " ditukar dengan " + prize.getLong("poin") + " poin")), u);
        });
    }

    /** One page of rows from the offset in 1110: rows (0101), total (1001), next offset (0110) and the counts as text. */
    static JSONObject page(JSONArray all, StubServer.Request r) throws Exception {
        String from = r.reg("1110");
        int offset = from.matches("\\d+") ? Integer.parseInt(from) : 0;
        int end = Math.min(all.length(), offset + PAGE);
        JSONArray rows = new JSONArray();
        for (int i = offset; i < end; i++) rows.put(all.get(i));
        return new JSONObject().put("0001", "00").put("0101", rows).put("1001", all.length())
                .put("0110", Math.max(end, offset)).put("0111", String.valueOf(all.length())).put("1110", String.valueOf(end));
    }

    private static Iterable<JSONObject> of(JSONArray all, String key, String value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(key).equalsIgnoreCase(value)) out.add(all.getJSONObject(i));
        }
        return out;
    }

    private static JSONArray reversed(JSONArray rows) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = rows.length() - 1; i >= 0; i--) out.put(rows.get(i));
        return out;
    }

    private static JSONObject info(String id, String label, String value) throws Exception {
        return new JSONObject().put("iddata", id).put("setkiri", label).put("setkanan", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
