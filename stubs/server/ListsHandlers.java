/*
 * Stand-in for the app's server, which can't be had here: downlines and agent registration,
 * registered sender numbers, and the histories (transactions, balance mutations, messages), all
 * computed from the state and paged by the offset sent in 1110. It reads what the other screens
 * record: "transactions" (purchases, QRIS: member, id|idtrx|kode, tanggal, produk, tujuan, harga,
 * status, sn), "tiketdeposit" and "transfersaldo"; its own part (seed-lists.json): users' upline,
 * markup, aktif; "mutations" {id, member, jenis, jumlah, saldo, keterangan, status T|G|P,
 * tanggal}; "inbox" {id, member, jenis inbox|outbox, pengirim, pesan, tgl, status}; "senders"
 * {member, pengirim, tipe}; "agents" (seed downlines) join the users at start.
 */
package stubs.server;

import static stubs.server.StubServer.enc;
import static stubs.server.StubServer.refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ListsHandlers {
    static final int PAGE = 20;

    private ListsHandlers() {
    }

    static void register(StubServer s) {
        try {
            JSONArray agents = s.state.optJSONArray("agents");
            for (int i = 0; agents != null && i < agents.length(); i++) {
                s.state.getJSONArray("users").put(agents.get(i));
            }
            s.state.remove("agents");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }

        // downlines of the member, with today's transaction counts (ListDownlineActivity, TransaksiDownlineActivity)
        s.lists.put("downline", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : records(s, "users")) {
                if (!r.member().equalsIgnoreCase(u.optString("upline"))) continue;
                String id = u.getString("id");
                int sukses = 0, gagal = 0, downlines = 0;
                for (JSONObject t : records(s, "transactions")) {
                    if (id.equals(t.optString("member")) && t.optString("tanggal").startsWith(LocalDate.now().toString())) {
                        String status = status(t.optString("status"));
                        if ("20".equals(status)) sukses++;
                        else if ("40".equals(status)) gagal++;
                    }
                }
                for (JSONObject d : records(s, "users")) {
                    if (id.equals(d.optString("upline"))) downlines++;
                }
                boolean aktif = "1".equals(u.optString("aktif", "1"));
                rows.add(0, new JSONObject().put("iddata", id).put("kodereseller", id).put("nama", u.optString("nama"))
                        .put("saldo", rp(u.optLong("saldo"))).put("upline", "Upline: " + u.optString("upline"))
                        .put("markup", "Markup: " + u.optString("markup", "0")).put("downline", "Downline: " + downlines)
                        .put("keterangan", aktif ? "Aktif" : "Nonaktif").put("status", aktif ? "1" : "0")
                        .put("trxtoday", "Sukses: " + sukses).put("trxgagaltoday", "Gagal: " + gagal));
            }
            return page(s, r, rows, PAGE);
        });

        // register an agent under the member: name 1101, phone 0111, address 0110 (ReportSenderQuad)
        s.codes.put("D0001:1010", r -> {
            String upline = r.member();
            if (s.user(upline) == null) return refused("Sesi tidak valid");
            String nama = r.reg("1101").trim(), hp = r.reg("0111").trim(), alamat = r.reg("0110").trim();
            String reason = null;
            if (nama.isEmpty() || !hp.matches("0\\d{8,13}")) reason = "Nama dan nomor HP wajib diisi dengan benar";
            int next = 0;
            for (JSONObject u : records(s, "users")) {
                if (reason == null && hp.equals(u.optString("hp"))) reason = "Nomor HP " + hp + " sudah terdaftar";
                String n = u.getString("id").replaceAll("\\D", "");
                if (!n.isEmpty()) next = Math.max(next, Integer.parseInt(n));
            }
            String id = String.format(Locale.ROOT, "AG%04d", next + 1), pin = hp.substring(Math.max(0, hp.length() - 4));
            String reply = reason != null ? reason : "Agen " + nama + " terdaftar dengan ID " + id + ", PIN awal " + pin;
            message(s, upline, "inbox", "REG." + nama + "." + hp + (alamat.isEmpty() ? "" : "." + alamat), reason == null ? "20" : "40");
            message(s, upline, "outbox", reply, "20");
            if (reason != null) return refused(reason);
            JSONObject agent = new JSONObject().put("id", id).put("password", pin).put("nama", nama).put("hp", hp)
                    .put("alamat", alamat).put("rek", "").put("level", "Agen").put("upline", upline).put("markup", "0")
                    .put("aktif", "1").put("komisi", 0).put("poin", 0).put("flashnews", "").put("saldo", 0);
            for (String w : new String[]{"saldoewallet", "saldoewallet2", "saldoewallet3", "saldoewallet4", "saldoewallet5"}) {
                agent.put(w, 0);
            }
            s.state.getJSONArray("users").put(agent);
            return new JSONObject().put("0001", "00").put("0101", enc(reply));
        });

        // the member's registrations (DaftarkanAgenActivity): its REG messages; messenger: all its messages
        s.lists.put("regagen", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : mine(s, r, "inbox")) {
                if ("inbox".equals(m.optString("jenis")) && m.optString("pesan").startsWith("REG.")) {
                    rows.add(0, new JSONObject().put("idinbox", m.getString("id")).put("pesan", m.getString("pesan"))
                            .put("tanggal", m.optString("pengirim") + " | " + m.getString("tgl")).put("status", m.getString("status")));
                }
            }
            return page(s, r, rows, PAGE);
        });
        s.lists.put("inbox", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : mine(s, r, "inbox")) {
                rows.add(0, new JSONObject().put("iddata", m.getString("id")).put("kode", "#" + m.getString("id"))
                        .put("tgl", m.getString("tgl")).put("pesan", m.getString("pesan"))
                        .put("jenis", m.getString("jenis")).put("status", m.getString("status")));
            }
            return page(s, r, rows, PAGE);
        });

        // registered sender numbers: all at once; add (10130) and delete (10131) the number in 1101
        s.lists.put("pengirim", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : mine(s, r, "senders")) {
                rows.add(0, new JSONObject().put("pengirim", p.getString("pengirim")).put("tipe_pengirim", p.getString("tipe")));
            }
            return page(s, r, rows, Integer.MAX_VALUE);
        });
        s.codes.put("D0001:10130", r -> {
            String nomor = r.reg("1101").trim();
            if (s.user(r.member()) == null) return refused("Sesi tidak valid");
            String tipe = nomor.matches("[^@\\s]+@[^@\\s]+") ? "G" : nomor.matches("\\+?\\d{8,15}") ? "S" : null;
            if (tipe == null) return refused("Nomor atau ID tidak valid");
            if (sender(s, null, nomor) >= 0) return refused(nomor + " sudah terdaftar");
            array(s, "senders").put(new JSONObject().put("member", r.member()).put("pengirim", nomor).put("tipe", tipe));
            return new JSONObject().put("0001", "00").put("0101", enc(nomor + " berhasil didaftarkan"));
        });
        s.codes.put("D0001:10131", r -> {
            String nomor = r.reg("1101").trim();
            int i = sender(s, r.member(), nomor);
            if (r.member().isEmpty() || i < 0) return refused(nomor + " tidak terdaftar");
            array(s, "senders").remove(i);
            return new JSONObject().put("0001", "00").put("0101", enc(nomor + " berhasil dihapus"));
        });

        // transaction history of the member, newest first
        s.lists.put("trx", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : mine(s, r, "transactions")) {
                String status = status(t.optString("status")), sn = t.optString("sn");
                String id = t.optString("id", t.optString("idtrx", t.optString("kode")));
                String word = "20".equals(status) ? "SUKSES" : "40".equals(status) ? "GAGAL" : "PROSES";
                rows.add(new JSONObject().put("idtrx", id).put("notujuan", t.optString("tujuan"))
                        .put("notujuancp", t.optString("produk", t.optString("kode")))
                        .put("keterangan", t.optString("keterangan", word + (sn.isEmpty() ? "" : ". SN: " + sn)))
                        .put("waktu", t.optString("tanggal")).put("saldo", t.has("saldo") ? rp(t.optLong("saldo")) : "")
                        .put("hargajual", rp(t.optLong("harga"))).put("keuntungan", "").put("status", status)
                        .put("piutang", t.optString("piutang", "0")));
            }
            return page(s, r, newestFirst(rows, "waktu"), PAGE);
        });

        // balance mutations of the member of one kind (0010): its own records, plus the deposit
        // tickets (tambahsaldo) and the transfers sent and received (transfersaldo)
        s.lists.put("mts", r -> {
            String jenis = r.reg("0010"), me = r.member();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : mine(s, r, "mutations")) {
                if (jenis.equals(m.optString("jenis"))) {
                    rows.add(mutation(m.getString("id"), m.optLong("jumlah"), m.optString("keterangan"),
                            m.optString("tanggal"), rp(m.optLong("saldo")), m.optString("status")));
                }
            }
            if ("tambahsaldo".equals(jenis)) {
                for (JSONObject t : mine(s, r, "tiketdeposit")) {
                    String status = t.optString("status");
                    rows.add(mutation(t.getString("kode"), t.optLong("jumlah"), "Tiket deposit " + t.getString("kode") + " (" + status + ")",
                            t.optString("waktu"), "", "Open".equals(status) ? "P" : "Cancel".equals(status) ? "G" : "T"));
                }
            }
            if ("transfersaldo".equals(jenis)) {
                for (JSONObject t : records(s, "transfersaldo")) {
                    boolean sent = me.equalsIgnoreCase(t.optString("dari"));
                    if (!sent && !me.equalsIgnoreCase(t.optString("ke"))) continue;
                    rows.add(mutation("TRF" + t.optString("id"), sent ? -t.optLong("jumlah") : t.optLong("jumlah"),
                            sent ? "Transfer saldo ke " + t.optString("ke") : "Terima saldo dari " + t.optString("dari"),
                            t.optString("tanggal"), "", "T"));
                }
            }
            return page(s, r, newestFirst(rows, "tanggal"), PAGE);
        });
    }

    private static JSONObject mutation(String id, long jumlah, String keterangan, String tanggal, String saldo, String status)
            throws JSONException {
        return new JSONObject().put("idmutasi", id).put("jumlah", (jumlah < 0 ? "-" : "+") + rp(Math.abs(jumlah)))
                .put("keterangan", keterangan).put("tanggal", tanggal).put("saldo", saldo).put("jenis", status).put("piutang", "0");
    }

    /** The adapters' status codes: 20 success, 0-3 in process, anything else failed. */
    private static String status(String status) {
        if (status.matches("\\d+")) return status;
        String s = status.toLowerCase(Locale.ROOT);
        return s.startsWith("sukses") ? "20" : s.startsWith("proses") || s.startsWith("pending") ? "1" : "40";
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows, String dateKey) {
        rows.sort((a, b) -> b.optString(dateKey).compareTo(a.optString(dateKey)));
        return rows;
    }

    /** The page of rows at the offset in 1110 (for a signed-in member). */
    private static JSONObject page(StubServer s, StubServer.Request r, List<JSONObject> rows, int size) throws Exception {
        if (s.user(r.member()) == null) return refused("Sesi tidak valid");
        String from = r.reg("1110");
        int offset = Math.min(rows.size(), from.matches("\\d+") ? Integer.parseInt(from) : 0);
        int end = (int) Math.min(rows.size(), (long) offset + size);
        return new JSONObject().put("0001", "00").put("0101", new JSONArray(rows.subList(offset, end)))
                .put("1001", rows.size()).put("0110", end).put("1110", String.valueOf(end))
                .put("0111", String.valueOf(rows.size()));
    }

    static JSONArray array(StubServer s, String key) throws JSONException {
        if (!s.state.has(key)) s.state.put(key, new JSONArray());
        return s.state.getJSONArray(key);
    }

    static List<JSONObject> records(StubServer s, String key) throws JSONException {
        JSONArray a = array(s, key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** The records of the member who asks, in the order they were made. */
    private static List<JSONObject> mine(StubServer s, StubServer.Request r, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : records(s, key)) {
            if (r.member().equalsIgnoreCase(o.optString("member"))) out.add(o);
        }
        return out;
    }

    /** Index of the sender number (of this member, or of anyone when member is null), or -1. */
    private static int sender(StubServer s, String member, String nomor) throws JSONException {
        List<JSONObject> senders = records(s, "senders");
        for (int i = 0; i < senders.size(); i++) {
            JSONObject p = senders.get(i);
            if (nomor.equalsIgnoreCase(p.optString("pengirim")) && (member == null || member.equals(p.optString("member")))) return i;
        }
        return -1;
    }

    /** Records a message of the member (sent through the app) or a reply to it. */
    static void message(StubServer s, String member, String jenis, String pesan, String status) throws JSONException {
        JSONArray inbox = array(s, "inbox");
        inbox.put(new JSONObject().put("id", String.valueOf(inbox.length() + 1)).put("member", member).put("jenis", jenis)
                .put("pengirim", "APP").put("pesan", pesan).put("status", status)
                .put("tgl", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
    }

    static String rp(long amount) {
        return NumberFormat.getIntegerInstance(Locale.forLanguageTag("id")).format(amount);
    }
}
