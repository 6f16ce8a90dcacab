package com.quasarix.otoreport.library;

/**
 * The signed-in user as stored in the row "1" of the user table. Every getter returns "" rather
 * than null, because the screens call equals, isEmpty and replace on the values.
 * The balance getters return "******" while the balances are hidden (see toggleSaldoHidden); the Raw
 * getters always return the stored value.
 */
public class AccountState {
    public static final String HIDDEN = "******";

    private String memberId = "";
    private String username = "";
    private String noHp = "";
    private String rek = "";
    private String saldo = "";
    private String bankNama = "";
    private String bankRek = "";
    private String email = "";
    private String nama = "";
    private String alamat = "";
    private String uplink = "";
    private String referral = "";
    private String referralTmp = "";
    private String sessionId = "";
    private String descId = "";
    private String cityId = "";
    private String level = "";
    private String saldoEwallet1 = "";
    private String saldoEwallet2 = "";
    private String saldoEwallet3 = "";
    private String saldoEwallet4 = "";
    private String saldoEwallet5 = "";
    private String komisi = "";
    private String poin = "";
    private String flashNews = "";
    private String option = "";
    private String uiState = "";
    private boolean notifyEnabled;
    private boolean hideSaldoEnabled;
    private boolean hidden;

    public AccountState() {
    }

    /** The values AppRepository.insertUser stores, with the phone before the username and saldo fifth. */
    public AccountState(String memberId, String noHp, String username, String rek, String saldo,
                        String bankNama, String bankRek, String email, String nama, String alamat,
                        String uplink, String referral, String referralTmp, String sessionId,
                        String descId, String cityId) {
        this.memberId = s(memberId);
        this.username = s(username);
        this.noHp = s(noHp);
        this.rek = s(rek);
        this.saldo = s(saldo);
        this.bankNama = s(bankNama);
        this.bankRek = s(bankRek);
        this.email = s(email);
        this.nama = s(nama);
        this.alamat = s(alamat);
        this.uplink = s(uplink);
        this.referral = s(referral);
        this.referralTmp = s(referralTmp);
        this.sessionId = s(sessionId);
        this.descId = s(descId);
        this.cityId = s(cityId);
    }

    private static String s(String value) {
        return value == null ? "" : value;
    }

    private String shown(String value) {
        return hidden ? HIDDEN : value;
    }

    public String getMemberId() { return memberId; }
    public void setMemberId(String memberId) { this.memberId = s(memberId); }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = s(username); }

    public String getNoHp() { return noHp; }

    public String getRek() { return rek; }
    public void setRek(String rek) { this.rek = s(rek); }

    /** The token sent with the scheduled-transaction requests (stored at sign-in). */
    public String getSessionId() { return sessionId; }

    /** The level code; menus hide the tiles whose level list holds "|level|". */
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = s(level); }

    /** The server sends one level value, which is both shown and matched. */
    public String getLevelName() { return level; }

    public String getSaldo() { return shown(saldo); }
    public String getSaldoRaw() { return saldo; }
    public void setSaldo(String saldo) { this.saldo = s(saldo); }

    public String getSaldoEwallet1() { return shown(saldoEwallet1); }
    public String getSaldoEwallet1Raw() { return saldoEwallet1; }
    public void setSaldoEwallet1(String value) { this.saldoEwallet1 = s(value); }

    public String getSaldoEwallet2() { return shown(saldoEwallet2); }
    public String getSaldoEwallet2Raw() { return saldoEwallet2; }
    public void setSaldoEwallet2(String value) { this.saldoEwallet2 = s(value); }

    public String getSaldoEwallet3() { return shown(saldoEwallet3); }
    public String getSaldoEwallet3Raw() { return saldoEwallet3; }
    public void setSaldoEwallet3(String value) { this.saldoEwallet3 = s(value); }

    public String getSaldoEwallet4() { return shown(saldoEwallet4); }
    public String getSaldoEwallet4Raw() { return saldoEwallet4; }
    public void setSaldoEwallet4(String value) { this.saldoEwallet4 = s(value); }

    public String getSaldoEwallet5() { return shown(saldoEwallet5); }
    public String getSaldoEwallet5Raw() { return saldoEwallet5; }
    public void setSaldoEwallet5(String value) { this.saldoEwallet5 = s(value); }

    public String getKomisi() { return komisi; }
    public void setKomisi(String komisi) { this.komisi = s(komisi); }

    public String getPoin() { return poin; }
    public void setPoin(String poin) { this.poin = s(poin); }

    public String getNama() { return nama; }
    public void setNama(String nama) { this.nama = s(nama); }

    /** The marquee text, with [idmember], [saldo], ... placeholders. */
    public String getFlashNews() { return flashNews; }
    public void setFlashNews(String flashNews) { this.flashNews = s(flashNews); }

    /** The news screen's info line uses the same template as the home marquee. */
    public String getInfoTemplate() { return flashNews; }

    /** The stored e-wallet switch ("1" shows the e-wallet panel), from AppSettings.getOption. */
    public void setOption(String option) { this.option = s(option); }
    public boolean isEwalletEnabled() { return "1".equals(option); }

    public String getUiState() { return uiState; }
    public void setUiState(String uiState) { this.uiState = s(uiState); }

    public boolean isNotifyEnabled() { return notifyEnabled; }
    public void setNotifyEnabled(boolean value) { notifyEnabled = value; }

    /** The hide-saldo feature: while it is on, a tap on a balance hides or shows the balances. */
    public void setHideSaldoEnabled(boolean value) {
        hideSaldoEnabled = value;
        applyHideSaldoSetting();
    }
    public boolean isHideSaldoEnabled() { return hideSaldoEnabled; }
    public boolean isSaldoToggleable() { return hideSaldoEnabled; }

    /** Hides the balances when they are shown, and shows them when they are hidden. */
    public void toggleSaldoHidden() { hidden = !hidden; }

    /** Shows the balances again. */
    public void showSaldo() { hidden = false; }

    /** Keeps the balances hidden only while the hide-saldo feature is on. */
    public void applyHideSaldoSetting() { hidden = hidden && hideSaldoEnabled; }
}
