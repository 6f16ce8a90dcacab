/*
 * Stand-in for the app's server, which can't be had here: the sales recap (G0001 R1001), computed
 * from the member's rows in "transactions" (recorded by the purchase and QRIS handlers) for one
 * period: 0001 "1" the day in 0101 ("d MMM yyyy"), "2" the ISO week 0111 of the week-year 1101,
 * "3" the month 1100 of the year 1101. With a file type in 1000 (pdf, jpg, xls) it makes the
 * export instead and serves it at GET /export/<name>: a minimal one-page PDF of text lines for
 * pdf, tab-separated plain text for xls and a JPEG picture of the same lines for jpg.
 */
package stubs.server;

import static stubs.server.ListsHandlers.rp;
import static stubs.server.StubServer.enc;
import static stubs.server.StubServer.refused;
import static stubs.server.StubServer.snapshot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

final class RekapHandlers {
    /** The catalogue has no base prices, so the agent's profit is taken as a fixed 2% of each day's sales. */
    static final long MARGIN_PERCENT = 2;
    private static final String[] KINDS = {"Sukses", "Proses", "Gagal"};
    private static final String[] KIND_COLOURS = {"#2E7D32", "#F9A825", "#C62828"};
    private static final Locale ID = Locale.forLanguageTag("id-ID");

    private RekapHandlers() {
    }

    static void register(StubServer s) {
        s.codes.put("G0001:R1001", r -> {
            JSONObject u = s.user(r.member());
            if (u == null) return refused("ID tidak dikenal");
            LocalDate[] period = period(r.dflt("0001"), r.dflt("0101"), r.dflt("0111"), r.dflt("1100"), r.dflt("1101"));
            if (period == null) return snapshot(refused("Periode tidak valid"), u);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : ListsHandlers.records(s, "transactions")) {
                String day = t.optString("tanggal").length() < 10 ? "" : t.optString("tanggal").substring(0, 10);
                if (u.getString("id").equalsIgnoreCase(t.optString("member")) && day.compareTo(period[0].toString()) >= 0
                        && day.compareTo(period[1].toString()) <= 0) rows.add(t);
            }
            JSONObject recap = recap(u, "1".equals(r.dflt("0001")), rows);
            String type = r.dflt("1000");
            if (type.isEmpty()) return snapshot(recap, u);
            if (!type.matches("pdf|jpg|xls")) return snapshot(refused("Jenis file tidak dikenal"), u);
            String name = "rekap-" + u.getString("id") + "-" + period[0] + (period[1].equals(period[0]) ? "" : "_" + period[1]) + "." + type;
            List<String> lines = new ArrayList<>();
            lines.add("Rekap penjualan " + u.getString("id") + " " + period[0] + " - " + period[1]);
            lines.add("Omzet\t" + recap.getJSONObject("0010").getString("o"));
            lines.add("Profit\t" + recap.getJSONObject("0010").getString("p"));
            lines.add("Tanggal\tProduk\tTujuan\tHarga\tStatus");
            for (JSONObject t : rows) {
                lines.add(t.optString("tanggal") + "\t" + t.optString("produk") + "\t" + t.optString("tujuan") + "\t"
                        + t.optString("harga") + "\t" + t.optString("status"));
            }
            s.files.put("/export/" + name, "pdf".equals(type) ? pdf(lines) : "jpg".equals(type) ? jpg(lines)
                    : String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
            return snapshot(new JSONObject().put("0001", "00").put("0010", enc(name))
                    .put("0011", enc("http://127.0.0.1:" + s.port() + "/export/" + name)), u);
        });
    }

    /** First and last day of the period sent, or null when it can't be read. */
    private static LocalDate[] period(String tipe, String day, String week, String month, String year) {
        try {
            if ("1".equals(tipe)) {
                // the day as the app formats it in its own locale
                for (Locale l : new Locale[]{Locale.getDefault(), ID, Locale.forLanguageTag("ms-MY"), Locale.US}) {
                    try {
                        LocalDate d = LocalDate.parse(day, new DateTimeFormatterBuilder().parseCaseInsensitive()
                                .appendPattern("d MMM yyyy").toFormatter(l));
                        return new LocalDate[]{d, d};
                    } catch (RuntimeException e) {
                        // another locale
                    }
                }
            } else if ("2".equals(tipe)) {
                LocalDate monday = LocalDate.of(Integer.parseInt(year), 6, 1)
                        .with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, Integer.parseInt(week)).with(DayOfWeek.MONDAY);
                return new LocalDate[]{monday, monday.plusDays(6)};
            } else if ("3".equals(tipe)) {
                YearMonth m = YearMonth.of(Integer.parseInt(year), Integer.parseInt(month));
                return new LocalDate[]{m.atDay(1), m.atEndOfMonth()};
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** Cards (0010), the period's data (0011: pie for a day, Monday-to-Sunday bars, four sections), daily profit (0110). */
    private static JSONObject recap(JSONObject u, boolean daily, List<JSONObject> rows) throws Exception {
        int[] kinds = new int[3];
        JSONArray jml = new JSONArray(), nominal = new JSONArray();
        for (int i = 0; i < 7; i++) {
            jml.put(0);
            nominal.put(0L);
        }
        Map<String, long[]> products = new TreeMap<>();
        Map<LocalDate, Long> days = new TreeMap<>();
        long omzet = 0;
        for (JSONObject t : rows) {
            String status = t.optString("status").toLowerCase(Locale.ROOT);
            int kind = status.startsWith("sukses") || "20".equals(status) ? 0
                    : status.startsWith("proses") || status.startsWith("pending") || status.matches("[0-3]") ? 1 : 2;
            kinds[kind]++;
            if (kind != 0) continue;
            long harga = Long.parseLong(t.optString("harga", "0"));
            LocalDate day = LocalDate.parse(t.getString("tanggal").substring(0, 10));
            int d = day.getDayOfWeek().getValue() - 1;
            jml.put(d, jml.getInt(d) + 1);
            nominal.put(d, nominal.getLong(d) + harga);
            long[] p = products.computeIfAbsent(t.optString("produk"), k -> new long[2]);
            p[0]++;
            p[1] += harga;
            days.merge(day, harga, Long::sum);
            omzet += harga;
        }
        JSONArray profits = new JSONArray();
        long profit = 0;
        for (Map.Entry<LocalDate, Long> e : days.entrySet()) {
            long margin = e.getValue() * MARGIN_PERCENT / 100;
            profit += margin;
            profits.put(new JSONObject().put("tgl", e.getKey().format(DateTimeFormatter.ofPattern("d MMM yyyy", ID)))
                    .put("profit", "Rp " + rp(margin)));
        }
        JSONArray perProduct = new JSONArray(), perKind = new JSONArray(), slices = new JSONArray();
        for (Map.Entry<String, long[]> e : products.entrySet()) {
            perProduct.put(row(e.getKey(), e.getValue()[0] + " trx, Rp " + rp(e.getValue()[1]), e.getKey()));
        }
        for (int i = 0; i < 3; i++) {
            perKind.put(row(KINDS[i], String.valueOf(kinds[i]), KINDS[i].toLowerCase(Locale.ROOT)));
            slices.put(new JSONArray().put(kinds[i]).put(KINDS[i]).put(KIND_COLOURS[i]));
        }
        JSONObject data = new JSONObject().put("jml", jml).put("nominal", nominal)
                .put("txtbar", "Transaksi").put("warnabar", "#1565C0").put("txtline", "Omzet").put("warnaline", "#FF8F00")
                .put("warnatxt", "#212121")
                .put("title1", "Penjualan per produk").put("list1", perProduct)
                .put("title2", "Status transaksi").put("list2", perKind)
                .put("title3", "Mutasi saldo").put("list3", new JSONArray().put(row("Saldo terpakai", "Rp " + rp(omzet), "keluar"))
                        .put(row("Saldo sekarang", "Rp " + rp(u.optLong("saldo")), "saldo")))
                .put("title4", "Poin dan komisi").put("list4", new JSONArray().put(row("Poin", u.optString("poin"), "poin"))
                        .put(row("Komisi", "Rp " + rp(u.optLong("komisi")), "komisi")));
        if (daily) {
            data.put("p", new JSONObject().put("ctxt", rows.size() + " Trx").put("wctxt", "#212121").put("wtxt", "#FFFFFF")
                    .put("c", slices));
        }
        JSONObject cards = new JSONObject().put("o", "Rp " + rp(omzet)).put("p", "Rp " + rp(profit))
                .put("wobg", "#E3F2FD").put("woborder", "#1565C0").put("woicon", "#1565C0").put("wotext", "#0D47A1")
                .put("wonominal", "#0D47A1").put("wkbg", "#E8F5E9").put("wkborder", "#2E7D32").put("wkicon", "#2E7D32")
                .put("wktext", "#1B5E20").put("wknominal", "#1B5E20");
        return new JSONObject().put("0001", "00").put("0010", cards).put("0011", data)
                .put("titledailyprofit", "Profit harian").put("0110", profits);
    }

    private static JSONObject row(String txt, String val, String id) throws Exception {
        return new JSONObject().put("txt", txt).put("val", val).put("id", id);
    }

    /** A white picture with a black line of text for each line (tabs as spaces), as JPEG. */
    private static byte[] jpg(List<String> lines) throws Exception {
        BufferedImage image = new BufferedImage(600, 40 + 20 * lines.size(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(lines.get(i).replace('\t', ' '), 20, 30 + 20 * i);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** One A4 page in Helvetica with a line for each text line (tabs as spaces). */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL");
        for (String l : lines) {
            text.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replace('\t', ' ')).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
