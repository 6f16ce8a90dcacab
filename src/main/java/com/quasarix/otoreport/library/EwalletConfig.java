/*
 * Keeps the e-wallet config as a 5 by 10 string table plus four loose texts. The setters write one
 * cell by slot and field index, the clear methods reset a whole slot, and the getters read cells
 * back for the home tab and the payment screen. Every cell starts as "" and null is stored as "",
 * so no getter returns null.
 */
package com.quasarix.otoreport.library;

/**
 * The five e-wallet slots of the payment-method config (reply key "0101", one JSON item a slot)
 * and the four texts that come with them. The setters keep the names the view model calls them by
 * (slot 1 without a number); each takes the item field named in the constant beside it.
 */
public class EwalletConfig {
    /**
     * These are column indices into each 10-wide row of slots. A new field needs a new index here
     * and a wider row below, or set throws ArrayIndexOutOfBoundsException.
     */
    private static final int KODE = 0; // kode_ewallet
    private static final int NAMA = 1; // nama
    private static final int SALDO = 2; // saldo
    private static final int ADMIN = 3; // admin
    private static final int JENIS_GAMBAR = 4; // jenisgambar
    private static final int ICON = 5; // icon
    private static final int JENIS_ACTION = 6; // jenisaction
    private static final int LINK = 7; // link
    private static final int METODE_TRX = 8; // metodetrx
    private static final int PROJECT_TRX = 9; // projecttrx

    /**
     * Slot N lives in row N-1: set and clearSlot take 1 to 5 and subtract one, while the getters
     * index rows 0 to 4 directly, so slots[2] is slot 3.
     */
    private final String[][] slots = new String[5][10];
    private String firstExtra = "";
    private String secondExtra = "";
    private String thirdExtra = "";
    private String fourthExtra = "";

    /**
     * Filling every row up front means a slot the reply never sets still reads as "" rather than
     * null.
     */
    public EwalletConfig() {
        for (int slot = 1; slot <= 5; slot++) {
            clearSlot(slot);
        }
    }

    /**
     * Trace: setIdEwallet3("X") calls set(3, KODE, "X") and writes slots[2][0], and then
     * getEwalletCode3 and getKodeEwallet3 both return "X". A slot outside 1 to 5 throws.
     */
    private void set(int slot, int field, String value) {
        slots[slot - 1][field] = value == null ? "" : value;
    }

    /**
     * Resets all ten fields of one slot to "", so a slot dropped from a later reply stops
     * returning its old values. Callers pass 1 to 5.
     */
    private void clearSlot(int slot) {
        java.util.Arrays.fill(slots[slot - 1], "");
    }

    /**
     * The method name and the field written differ. For example, setRawIdEwallet writes nama,
     * setUsernameEwallet writes admin, setNamaEwallet writes link and setAlamatEwallet writes
     * projecttrx. Match a setter by its constant, not by its name.
     */
    public void setIdEwallet(String v) { set(1, KODE, v); }
    public void setRawIdEwallet(String v) { set(1, NAMA, v); }
    public void setSaldoEwallet(String v) { set(1, SALDO, v); }
    public void setUsernameEwallet(String v) { set(1, ADMIN, v); }
    public void setIdtlpEwallet(String v) { set(1, JENIS_GAMBAR, v); }
    public void setJkEwallet(String v) { set(1, ICON, v); }
    public void setTglLhrEwallet(String v) { set(1, JENIS_ACTION, v); }
    public void setNamaEwallet(String v) { set(1, LINK, v); }
    public void setEmailEwallet(String v) { set(1, METODE_TRX, v); }
    public void setAlamatEwallet(String v) { set(1, PROJECT_TRX, v); }

    /**
     * Slots 2 to 5 repeat the slot-1 group field for field, and only the slot number passed to set
     * changes. A new field therefore needs one setter in each of the five groups.
     */
    public void setIdEwallet2(String v) { set(2, KODE, v); }
    public void setRawIdEwallet2(String v) { set(2, NAMA, v); }
    public void setSaldoEwallet2(String v) { set(2, SALDO, v); }
    public void setUsernameEwallet2(String v) { set(2, ADMIN, v); }
    public void setIdtlpEwallet2(String v) { set(2, JENIS_GAMBAR, v); }
    public void setJkEwallet2(String v) { set(2, ICON, v); }
    public void setTglLhrEwallet2(String v) { set(2, JENIS_ACTION, v); }
    public void setNamaEwallet2(String v) { set(2, LINK, v); }
    public void setEmailEwallet2(String v) { set(2, METODE_TRX, v); }
    public void setAlamatEwallet2(String v) { set(2, PROJECT_TRX, v); }

    public void setIdEwallet3(String v) { set(3, KODE, v); }
    public void setRawIdEwallet3(String v) { set(3, NAMA, v); }
    public void setSaldoEwallet3(String v) { set(3, SALDO, v); }
    public void setUsernameEwallet3(String v) { set(3, ADMIN, v); }
    public void setIdtlpEwallet3(String v) { set(3, JENIS_GAMBAR, v); }
    public void setJkEwallet3(String v) { set(3, ICON, v); }
    public void setTglLhrEwallet3(String v) { set(3, JENIS_ACTION, v); }
    public void setNamaEwallet3(String v) { set(3, LINK, v); }
    public void setEmailEwallet3(String v) { set(3, METODE_TRX, v); }
    public void setAlamatEwallet3(String v) { set(3, PROJECT_TRX, v); }

    public void setIdEwallet4(String v) { set(4, KODE, v); }
    public void setRawIdEwallet4(String v) { set(4, NAMA, v); }
    public void setSaldoEwallet4(String v) { set(4, SALDO, v); }
    public void setUsernameEwallet4(String v) { set(4, ADMIN, v); }
    public void setIdtlpEwallet4(String v) { set(4, JENIS_GAMBAR, v); }
    public void setJkEwallet4(String v) { set(4, ICON, v); }
    public void setTglLhrEwallet4(String v) { set(4, JENIS_ACTION, v); }
    public void setNamaEwallet4(String v) { set(4, LINK, v); }
    public void setEmailEwallet4(String v) { set(4, METODE_TRX, v); }
    public void setAlamatEwallet4(String v) { set(4, PROJECT_TRX, v); }

    public void setIdEwallet5(String v) { set(5, KODE, v); }
    public void setRawIdEwallet5(String v) { set(5, NAMA, v); }
    public void setSaldoEwallet5(String v) { set(5, SALDO, v); }
    public void setUsernameEwallet5(String v) { set(5, ADMIN, v); }
    public void setIdtlpEwallet5(String v) { set(5, JENIS_GAMBAR, v); }
    public void setJkEwallet5(String v) { set(5, ICON, v); }
    public void setTglLhrEwallet5(String v) { set(5, JENIS_ACTION, v); }
    public void setNamaEwallet5(String v) { set(5, LINK, v); }
    public void setEmailEwallet5(String v) { set(5, METODE_TRX, v); }
    public void setAlamatEwallet5(String v) { set(5, PROJECT_TRX, v); }

    /** Slot 1 left the config list. */
    public void clearEwallet1() { clearSlot(1); }

    /** Slot 2 left the config list. */
    public void clearEwallet2() { clearSlot(2); }

    /** Slot 3 left the config list. */
    public void clearEwallet3() { clearSlot(3); }

    /** Slot 4 left the config list. */
    public void clearEwallet4() { clearSlot(4); }

    /** Slot 5 left the config list. */
    public void clearEwallet5() { clearSlot(5); }

    /**
     * As in set, null is stored as "", so the label getters never return null.
     */
    public void setFirstExtra(String v) { firstExtra = v == null ? "" : v; }
    public void setSecondExtra(String v) { secondExtra = v == null ? "" : v; }
    public void setThirdExtra(String v) { thirdExtra = v == null ? "" : v; }
    public void setFourthExtra(String v) { fourthExtra = v == null ? "" : v; }

    /**
     * The extras come back under screen-facing names in setter order: the first is the saldo
     * label, the second the selengkapnya label, the third the tentang label and the fourth the
     * selengkapnya link.
     */
    public String getSaldoEwalletLabel() { return firstExtra; }
    public String getSelengkapnyaLabel() { return secondExtra; }
    public String getTentangEwalletLabel() { return thirdExtra; }
    public String getSelengkapnyaLink() { return fourthExtra; }

    // The home tab reads a slot as getEwallet*N, the payment screen as getKode/Nama/AdminEwalletN.
    public String getEwalletCode1() { return slots[0][KODE]; }
    /**
     * The Kode/Code pair and the Nama/Name pair read the same cell, so both screens show the same
     * value for a slot.
     */
    public String getKodeEwallet1() { return slots[0][KODE]; }
    public String getEwalletName1() { return slots[0][NAMA]; }
    public String getNamaEwallet1() { return slots[0][NAMA]; }
    public String getAdminEwallet1() { return slots[0][ADMIN]; }
    /**
     * The image getter reads the icon field, not jenisgambar, and the link-type getter reads
     * jenisaction.
     */
    public String getEwalletImage1() { return slots[0][ICON]; }
    public String getEwalletLinkType1() { return slots[0][JENIS_ACTION]; }
    public String getEwalletLink1() { return slots[0][LINK]; }

    /**
     * Slots 2 to 5 follow the slot-1 getters, and the row index is one less than the number in
     * each getter's name.
     */
    public String getEwalletCode2() { return slots[1][KODE]; }
    public String getKodeEwallet2() { return slots[1][KODE]; }
    public String getEwalletName2() { return slots[1][NAMA]; }
    public String getNamaEwallet2() { return slots[1][NAMA]; }
    public String getAdminEwallet2() { return slots[1][ADMIN]; }
    public String getEwalletImage2() { return slots[1][ICON]; }
    public String getEwalletLinkType2() { return slots[1][JENIS_ACTION]; }
    public String getEwalletLink2() { return slots[1][LINK]; }

    public String getEwalletCode3() { return slots[2][KODE]; }
    public String getKodeEwallet3() { return slots[2][KODE]; }
    public String getEwalletName3() { return slots[2][NAMA]; }
    public String getNamaEwallet3() { return slots[2][NAMA]; }
    public String getAdminEwallet3() { return slots[2][ADMIN]; }
    public String getEwalletImage3() { return slots[2][ICON]; }
    public String getEwalletLinkType3() { return slots[2][JENIS_ACTION]; }
    public String getEwalletLink3() { return slots[2][LINK]; }

    public String getEwalletCode4() { return slots[3][KODE]; }
    public String getKodeEwallet4() { return slots[3][KODE]; }
    public String getEwalletName4() { return slots[3][NAMA]; }
    public String getNamaEwallet4() { return slots[3][NAMA]; }
    public String getAdminEwallet4() { return slots[3][ADMIN]; }
    public String getEwalletImage4() { return slots[3][ICON]; }
    public String getEwalletLinkType4() { return slots[3][JENIS_ACTION]; }
    public String getEwalletLink4() { return slots[3][LINK]; }

    /**
     * Slot 5 is row 4, the last row of the table. A sixth slot would need a larger table and a
     * sixth set of accessors.
     */
    public String getEwalletCode5() { return slots[4][KODE]; }
    public String getKodeEwallet5() { return slots[4][KODE]; }
    public String getEwalletName5() { return slots[4][NAMA]; }
    public String getNamaEwallet5() { return slots[4][NAMA]; }
    public String getAdminEwallet5() { return slots[4][ADMIN]; }
    public String getEwalletImage5() { return slots[4][ICON]; }
    public String getEwalletLinkType5() { return slots[4][JENIS_ACTION]; }
    public String getEwalletLink5() { return slots[4][LINK]; }
}
