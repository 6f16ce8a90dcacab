/*
 * Stand-in for the app's server, which can't be had here: complaint tickets (TiketKomplainActivity,
 * TiketKomplainDetailActivity). State: "tickets" in seed-tiket.json, each with its chat messages.
 */
package stubs.server;

import static stubs.server.StubServer.enc;
import static stubs.server.StubServer.refused;
import static stubs.server.StubServer.snapshot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class TiketHandlers {
    /** Rows a list page holds (the list screen treats offsets up to 20 as its first page). */
    static final int LIST_PAGE = 20;
    /** Messages a chat page holds (the chat screen treats offsets up to 10 as its first page). */
    static final int CHAT_PAGE = 10;

    private TiketHandlers() {
    }

    static void register(StubServer s) {
        // ticket list, newest first, LIST_PAGE rows from the offset in 1110; 0010 "judul=<q>" searches titles
        s.lists.put("tktkomplain", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("akun tidak dikenal");
            String from = r.reg("1110");
            int offset = from.matches("\\d+") ? Integer.parseInt(from) : 0;
            String query = r.reg("0010");
            String judul = query.startsWith("judul=") ? query.substring(6).toLowerCase() : "";
            JSONArray found = new JSONArray();
            JSONArray tickets = s.state.getJSONArray("tickets");
            for (int i = tickets.length() - 1; i >= 0; i--) {
                JSONObject t = tickets.getJSONObject(i);
                if (t.getString("member").equals(u.getString("id")) && t.getString("judul").toLowerCase().contains(judul)) {
                    found.put(t);
                }
            }
            int end = Math.min(found.length(), offset + LIST_PAGE);
            JSONArray rows = new JSONArray();
            for (int i = offset; i < end; i++) {
                JSONObject t = found.getJSONObject(i);
                JSONArray m = t.getJSONArray("messages");
                JSONObject last = m.getJSONObject(m.length() - 1);
                rows.put(new JSONObject().put("id", t.getString("id")).put("idtiket", t.getString("idtiket"))
                        .put("idtiketcp", t.getString("idtiketcp")).put("judul", t.getString("judul"))
                        .put("pesan", last.getString("pesan")).put("tgldata", last.getString("tgldata"))
                        .put("dibaca", t.getString("dibaca")).put("status", t.getString("status")));
            }
            JSONObject out = new JSONObject().put("0001", "00").put("0101", rows).put("1001", found.length())
                    .put("0110", Math.max(end, offset)).put("0111", String.valueOf(found.length()))
                    .put("1110", String.valueOf(Math.max(end, offset)));
            return snapshot(out, u);
        });

        // one ticket's chat (0010), newest first, CHAT_PAGE messages from the offset in 1110; 1101 is
        // how many older ones are left. Reading it marks the ticket read.
        s.codes.put("G0001:H1011", r -> {
            JSONObject u = s.user(r.member());
            JSONObject t = u == null ? null : ticket(s, u, r.reg("0010"));
            if (t == null) return refused("tiket tidak ditemukan");
            String from = r.reg("1110");
            int offset = from.matches("\\d+") ? Integer.parseInt(from) : 0;
            JSONArray m = t.getJSONArray("messages");
            JSONArray rows = new JSONArray();
            int i = m.length() - 1 - offset;
            for (; i >= 0 && rows.length() < CHAT_PAGE; i--) {
                rows.put(m.getJSONObject(i));
            }
            t.put("dibaca", "1");
            JSONObject out = new JSONObject().put("0001", "00").put("0101", rows)
                    .put("judul", "<b>" + t.getString("judul").replace("&", "&amp;").replace("<", "&lt;") + "</b>")
                    .put("status", t.getString("status")).put("0110", offset + rows.length())
                    .put("1101", String.valueOf(i + 1));
            return snapshot(out, u);
        });

        // 10140: a new ticket (0110 "", 1101 "": title 0100, message 0111), a reply (0110 "reply":
        // ticket 1101, message 0111), "tutup" / "reopen" (ticket 0111). Code 10140 is also the
        // transfer's (AccountsHandlers): each of the two hands the requests that aren't its own to
        // the one registered before it.
        StubServer.Handler other = s.codes.get("D0001:10140");
        s.codes.put("D0001:10140", r -> {
            String action = r.raw("0110");
            boolean create = action.isEmpty() && r.raw("1101").isEmpty();
            if (!create && !action.equals("reply") && !action.equals("tutup") && !action.equals("reopen")) {
                return other != null ? other.handle(r) : refused("kode tidak dikenal");
            }
            JSONObject u = s.user(r.member());
            if (u == null) return refused("akun tidak dikenal");
            JSONArray tickets = s.state.getJSONArray("tickets");
            if (create) {
                String judul = r.dflt("0100").trim(), pesan = r.dflt("0111").trim();
                if (judul.isEmpty() || pesan.isEmpty()) {
                    return snapshot(new JSONObject().put("0001", "01").put("0011", enc("Judul dan pesan wajib diisi")), u);
                }
                String id = String.valueOf(tickets.length() + 1);
                JSONObject t = new JSONObject().put("id", id).put("member", u.getString("id"))
                        .put("idtiket", String.format("TK%04d", tickets.length() + 1)).put("idtiketcp", "")
                        .put("judul", judul).put("status", "0").put("dibaca", "1").put("messages", new JSONArray());
                tickets.put(t);
                addMessage(tickets, t, pesan);
                return snapshot(new JSONObject().put("0001", "00").put("0011", enc("Tiket #" + id + " sudah dikirim")), u);
            }
            boolean reply = action.equals("reply");
            JSONObject t = ticket(s, u, r.dflt(reply ? "1101" : "0111"));
            if (t == null) return snapshot(refused("tiket tidak ditemukan"), u);
            if (reply) {
                if ("3".equals(t.getString("status"))) return snapshot(refused("tiket sudah ditutup"), u);
                String pesan = r.dflt("0111").trim();
                if (pesan.isEmpty()) return snapshot(refused("pesan kosong"), u);
                addMessage(tickets, t, pesan);
            }
            t.put("status", action.equals("tutup") ? "3" : "0");
            return snapshot(new JSONObject().put("0001", "00"), u);
        });
    }

    /** The member's ticket with this id, or null. */
    private static JSONObject ticket(StubServer s, JSONObject user, String id) throws Exception {
        JSONArray tickets = s.state.getJSONArray("tickets");
        for (int i = 0; i < tickets.length(); i++) {
            JSONObject t = tickets.getJSONObject(i);
            if (t.getString("id").equals(id) && t.getString("member").equals(user.getString("id"))) return t;
        }
        return null;
    }

    /** Appends the member's message, numbered after every message of every ticket. */
    private static void addMessage(JSONArray tickets, JSONObject t, String pesan) throws Exception {
        int next = 1;
        for (int i = 0; i < tickets.length(); i++) {
            next += tickets.getJSONObject(i).getJSONArray("messages").length();
        }
        t.getJSONArray("messages").put(new JSONObject().put("id", String.valueOf(next))
                .put("tgldata", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
                .put("pesan", pesan).put("jenis", "inbox").put("status", "0"));
    }
}
