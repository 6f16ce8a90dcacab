/*
 * Stand-in for the app's server, which can't be had here: the QRIS codes. G0001 Q1001 gives the
 * fee settings (seed-qris.json "qris_fees"); D0001 q1001 pays a scanned QRIS from the balance,
 * debiting amount + fee and recording the payment in "transactions".
 */
package stubs.server;

import static stubs.server.StubServer.enc;
import static stubs.server.StubServer.refused;
import static stubs.server.StubServer.snapshot;

import app.qris.QrisParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class QrisHandlers {

    private QrisHandlers() {
    }

    static void register(StubServer s) {
        // fees: member in 1001/1011
        s.codes.put("G0001:Q1001", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return StubServer.ended();
            return snapshot(new JSONObject().put("0001", "00").put("0011", s.state.getJSONObject("qris_fees")), u);
        });

        // pay: raw QRIS in 0101, typed amount in 1101 (regID key); a dynamic QRIS sends no amount
        // and carries its own (tag 54)
        s.codes.put("D0001:q1001", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("ID tidak dikenal");
            QrisParser.QrisData qris = QrisParser.parse(r.reg("0101"));
            String typed = r.reg("1101").replaceAll("[^\\d]", "");
            String amountText = typed.isEmpty() ? qris.amount : typed;
            if (!qris.valid || amountText.isEmpty()) return snapshot(refused("Kode QRIS tidak valid"), u);
            long amount = (long) Double.parseDouble(amountText);
            long total = amount + fee(s.state.getJSONObject("qris_fees"), amount);
            long saldo = u.getLong("saldo");
            if (total > saldo) return snapshot(refused("Saldo tidak cukup"), u);
            u.put("saldo", saldo - total);
            JSONArray trx = s.state.getJSONArray("transactions");
            JSONObject row = new JSONObject().put("kode", "QR" + (trx.length() + 1))
                    .put("tanggal", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                    .put("member", u.getString("id")).put("produk", "QRIS").put("tujuan", qris.merchantName)
                    .put("status", "Sukses").put("harga", String.valueOf(total));
            trx.put(row);
            JSONObject out = new JSONObject().put("0001", "00")
                    .put("0101", enc("Pembayaran QRIS ke " + qris.merchantName + " berhasil"))
                    .put("0111", enc(row.getString("kode"))).put("1110", enc("ok")).put("1001", enc("QRIS"))
                    .put("0110", row);
            return snapshot(out, u);
        });
    }

    /** The first fee set from the minimal amount up, the second below it; type "1" is a percentage, rounded up. */
    static long fee(JSONObject f, long amount) throws Exception {
        String set = amount >= Long.parseLong(f.getString("minimal")) ? "" : "2";
        if ("1".equals(f.getString("jenisfee" + set))) {
            return (long) Math.ceil(amount * Double.parseDouble(f.getString("persenfee" + set)) / 100);
        }
        return Long.parseLong(f.getString("nominalfee" + set));
    }
}
