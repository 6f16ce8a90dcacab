/*
 * Stand-in for the app's server, which can't be had here: the codes of the settings screens
 * (account deletion) and of the e-toll top-up by NFC, answered from the state in seed-settings.json.
 */
package stubs.server;

import static stubs.server.StubServer.enc;
import static stubs.server.StubServer.refused;
import static stubs.server.StubServer.snapshot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class SettingsHandlers {
    private SettingsHandlers() {
    }

    static void register(StubServer s) {
        // account deletion text (TextRequestSender.sendText): plain HTML in desc, plus the user snapshot
        s.codes.put("G0001:G1001:txthpsakn", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("ID tidak dikenal");
            JSONObject out = new JSONObject().put("0001", "00")
                    .put("desc", s.state.getJSONObject("hapusakun").getString("desc"));
            return snapshot(out, u);
        });

        // account deletion request (TextRequestSender.sendDetail): the reason in 0111 (regID key)
        s.codes.put("D0001:10121", r -> {
            JSONObject u = s.user(r.member());
            String alasan = r.reg("0111").trim();
            if (u == null) return StubServer.ended();
            if (alasan.isEmpty()) return refused("Alasan wajib diisi");
            s.state.getJSONArray("deletionRequests").put(new JSONObject().put("id", u.getString("id")).put("alasan", alasan));
            return new JSONObject().put("0001", "00").put("0101",
                    enc(String.format(s.state.getJSONObject("hapusakun").getString("diterima"), u.getString("id"))));
        });

        // e-toll top-up by NFC (ReportSenderUuid.sendWithUuid): member in 1001/1011, amount in 1101 and
        // card number in 0101 (regID key), the card's balance as read in 0111 (default key)
        s.codes.put("D0001:1002", r -> {
            JSONObject u = s.user(r.member());
            String nominal = r.reg("1101");
            String kartu = r.reg("0101");
            if (u == null) return refused("ID tidak dikenal");
            if (!nominal.matches("\\d{1,9}") || Long.parseLong(nominal) <= 0 || !kartu.matches("\\d{16}")) {
                return refused("Nomor kartu atau nominal tidak valid");
            }
            long harga = Long.parseLong(nominal);
            if (u.getLong("saldo") < harga) return refused("Saldo tidak cukup");
            u.put("saldo", u.getLong("saldo") - harga);
            s.state.getJSONArray("etollTopups").put(new JSONObject().put("id", u.getString("id")).put("kartu", kartu)
                    .put("nominal", harga).put("saldokartu", r.dflt("0111")));
            // a purchase like the others, for the transaction history and the receipts
            JSONArray trx = BuyHandlers.transactions(s.state);
            trx.put(new JSONObject().put("id", "TRX" + (1000 + trx.length() + 1)).put("member", u.getString("id"))
                    .put("waktu", System.currentTimeMillis())
                    .put("tanggal", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                    .put("kode", "ETOLL").put("produk", "Top up e-toll " + nominal).put("tujuan", kartu)
                    .put("qty", 1).put("harga", harga).put("status", "Sukses"));
            JSONObject out = new JSONObject().put("0001", "00")
                    .put("0101", enc("Top up " + nominal + " ke kartu " + kartu + " berhasil"));
            return snapshot(out, u);
        });
    }
}
