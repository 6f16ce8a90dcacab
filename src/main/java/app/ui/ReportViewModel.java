/*
 * Holds one in-memory AccountState for the UI, plus one EwalletConfig of pending edits, and
 * publishes the account through userLiveData. Many methods only forward to AppRepository. Others
 * change the account and then post it, while the EwalletConfig is changed in memory only. Each
 * post hands over the current user object, so observers read its latest fields until a method
 * replaces user with a new one. Methods that reload from the repository compare field by field and
 * post only when something differs.
 */
package app.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppRepository;
import com.quasarix.otoreport.library.AppSettings;
import com.quasarix.otoreport.library.EwalletConfig;
import com.quasarix.otoreport.library.ReportRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the current AccountState in user and pending edits in edits. Each change that should reach
 * observers ends with userLiveData.postValue(user).
 */
public class ReportViewModel extends AndroidViewModel {

    /**
     * If postValue is called several times before the main thread runs the pending task, observers
     * receive only the last value.
     */
    private final MutableLiveData<AccountState> userLiveData = new MutableLiveData<>();
    private final MutableLiveData<EwalletConfig> editsLiveData = new MutableLiveData<>();

    private AccountState user = new AccountState();
    /**
     * Never reassigned, so every edit method and both getters work on this one object.
     */
    private EwalletConfig edits = new EwalletConfig();
    private final AppRepository repository;

    public ReportViewModel(Application application) {
        super(application);
        repository = AppRepository.getInstance(application.getApplicationContext());

        // The repository's account becomes the user object that the rest of this class mutates and
        // posts.
        user = repository.getAccount();
        userLiveData.postValue(user);
        AppSettings settings = repository.getSettings();
        // The option is set on user after user has gone to userLiveData, and no second postValue
        // follows.
        user.setOption(settings.getOption());

        // This value is a separate new EwalletConfig, not the edits object.
        editsLiveData.postValue(new EwalletConfig());
    }

    // Delegasi AppRepository

    public void clearSession() { repository.clearUser(); }

    public void deleteRecord(String ptype) { repository.delete(ptype); }

    public long queryLong(String ptype, String parent) {
        return repository.count(ptype, parent);
    }

    public ReportRecord queryRecord(String ptype, String parent) {
        return repository.getRecord(ptype, parent);
    }

    public ArrayList queryList(String ptype, String parent) {
        return repository.query(ptype, parent);
    }

    public void refreshAll() { repository.refresh(); }

    public void saveSettings(String notif, String baseUrl, String hasUser,
                             String flashnews, String menuMarket, String menuOrderTelp) {
        repository.saveSettings(notif, baseUrl, hasUser, flashnews, menuMarket, menuOrderTelp);
    }

    public void removeItem(String ptype) { repository.remove(ptype); }

    public void sendUserUpdate(String table, String values, String key) {
        repository.updateRow(table, values, key);
    }

    public void updateRowWhere(String table, String values, String key) {
        repository.updateRowWhere(table, values, key);
    }

    /**
     * Clears the stored user, then swaps in a blank account with empty member id, rek and username
     * and with the balances shown. The old object's UI state and notify flag are not carried over.
     */
    public void logoutUser() {
        repository.clearUser();
        user = new AccountState();
        user.setMemberId("");
        user.setRek("");
        user.setUsername("");
        user.showSaldo();
        userLiveData.postValue(user);
    }

    // Data

    public AccountState getUser() { return user; }

    /**
     * Returns the edits object itself, so a caller's changes apply directly; getEwalletConfig
     * returns the same object.
     */
    public EwalletConfig getEdits() { return edits; }

    public EwalletConfig getEwalletConfig() { return edits; }

    public MutableLiveData<AccountState> getUserLiveData() { return userLiveData; }

    public ArrayList getCachedList() { return repository.getList(); }

    // Update field

    public void saveEwallet1(String id, String rawId, String rek, String username, String idtlp, String jk, String tgl_lhr, String nama, String email, String alamat) {
        // The five save methods (1 to 5) each fill one slot of edits. Only rek is
        // mirrored into the user balance of the same slot. Nothing is written to the repository,
        // and no postValue is made.
        edits.setIdEwallet(id);
        edits.setRawIdEwallet(rawId);
        edits.setSaldoEwallet(rek);
        edits.setUsernameEwallet(username);
        edits.setIdtlpEwallet(idtlp);
        edits.setJkEwallet(jk);
        edits.setTglLhrEwallet(tgl_lhr);
        edits.setNamaEwallet(nama);
        edits.setEmailEwallet(email);
        edits.setAlamatEwallet(alamat);
        user.setSaldoEwallet1(rek);
    }

    public void saveEwallet2(String id, String rawId, String rek, String username, String idtlp, String jk, String tgl_lhr, String nama, String email, String alamat) {
        // Same as saveEwallet1, for slot 2.
        edits.setIdEwallet2(id);
        edits.setRawIdEwallet2(rawId);
        edits.setSaldoEwallet2(rek);
        edits.setUsernameEwallet2(username);
        edits.setIdtlpEwallet2(idtlp);
        edits.setJkEwallet2(jk);
        edits.setTglLhrEwallet2(tgl_lhr);
        edits.setNamaEwallet2(nama);
        edits.setEmailEwallet2(email);
        edits.setAlamatEwallet2(alamat);
        user.setSaldoEwallet2(rek);
    }

    public void saveEwallet3(String id, String rawId, String rek, String username, String idtlp, String jk, String tgl_lhr, String nama, String email, String alamat) {
        // Same as saveEwallet1, for slot 3.
        edits.setIdEwallet3(id);
        edits.setRawIdEwallet3(rawId);
        edits.setSaldoEwallet3(rek);
        edits.setUsernameEwallet3(username);
        edits.setIdtlpEwallet3(idtlp);
        edits.setJkEwallet3(jk);
        edits.setTglLhrEwallet3(tgl_lhr);
        edits.setNamaEwallet3(nama);
        edits.setEmailEwallet3(email);
        edits.setAlamatEwallet3(alamat);
        user.setSaldoEwallet3(rek);
    }

    public void saveEwallet4(String id, String rawId, String rek, String username, String idtlp, String jk, String tgl_lhr, String nama, String email, String alamat) {
        // Same as saveEwallet1, for slot 4.
        edits.setIdEwallet4(id);
        edits.setRawIdEwallet4(rawId);
        edits.setSaldoEwallet4(rek);
        edits.setUsernameEwallet4(username);
        edits.setIdtlpEwallet4(idtlp);
        edits.setJkEwallet4(jk);
        edits.setTglLhrEwallet4(tgl_lhr);
        edits.setNamaEwallet4(nama);
        edits.setEmailEwallet4(email);
        edits.setAlamatEwallet4(alamat);
        user.setSaldoEwallet4(rek);
    }

    public void saveEwallet5(String id, String rawId, String rek, String username, String idtlp, String jk, String tgl_lhr, String nama, String email, String alamat) {
        // Same as saveEwallet1, for slot 5.
        edits.setIdEwallet5(id);
        edits.setRawIdEwallet5(rawId);
        edits.setSaldoEwallet5(rek);
        edits.setUsernameEwallet5(username);
        edits.setIdtlpEwallet5(idtlp);
        edits.setJkEwallet5(jk);
        edits.setTglLhrEwallet5(tgl_lhr);
        edits.setNamaEwallet5(nama);
        edits.setEmailEwallet5(email);
        edits.setAlamatEwallet5(alamat);
        user.setSaldoEwallet5(rek);
    }

    /**
     * Clears the edits slot only; any balance that saveEwallet1 put into user stays as it was.
     */
    public void clearEwallet1() {
        edits.clearEwallet1();
    }

    public void clearEwallet2() {
        edits.clearEwallet2();
    }

    public void clearEwallet3() {
        edits.clearEwallet3();
    }

    public void clearEwallet4() {
        edits.clearEwallet4();
    }

    public void clearEwallet5() {
        edits.clearEwallet5();
    }

    /**
     * Like the ewallet savers, this changes edits only and makes no post.
     */
    public void saveEditExtras(String first, String second, String third, String fourth) {
        edits.setFirstExtra(first);
        edits.setSecondExtra(second);
        edits.setThirdExtra(third);
        edits.setFourthExtra(fourth);
    }

    /**
     * Re-posts the same object so observers see changes made without a post, such as a balance set
     * by saveEwallet1.
     */
    public void refreshUser() {
        userLiveData.postValue(user);
    }

    /**
     * Unlike logoutUser, this leaves the repository alone and does not set member id, rek or
     * username, so those keep whatever the no-argument AccountState constructor gives.
     */
    public void resetUser() {
        user = new AccountState();
        user.showSaldo();
        userLiveData.postValue(user);
    }

    public void setNotifyFlag(boolean value) {
        // Posts only on an actual change, so setting the current value again wakes no observer.
        if (user.isNotifyEnabled() != value) {
            user.setNotifyEnabled(value);
            userLiveData.postValue(user);
        }
    }

    public void setHideSaldoEnabled(boolean value) {
        // Same change-only post as setNotifyFlag.
        if (user.isHideSaldoEnabled() != value) {
            user.setHideSaldoEnabled(value);
            userLiveData.postValue(user);
        }
    }

    // Session

    public void clearUserCache() {
        // No post follows, so observers see the shown balances only at the next post.
        user.showSaldo();
    }

    public AccountState reloadUser() {
        // Reads the stored account again on every call.
        AccountState fresh = repository.getAccount();

        // Only member id, rek and username are guarded against null, by turning them into ""
        // before comparing. For example, a null id on user and "" in fresh count as equal. The
        // other user getters must not return null, or equals throws.
        String oldId = user.getMemberId() != null ? user.getMemberId() : "";
        String oldRek = user.getRek() != null ? user.getRek() : "";
        String oldUsername = user.getUsername() != null ? user.getUsername() : "";

        // A single differing field is enough to count as a change, and the check stops at the
        // first difference it finds.
        boolean changed = !oldId.equals(fresh.getMemberId())
                || !oldRek.equals(fresh.getRek())
                || !oldUsername.equals(fresh.getUsername())
                || !user.getLevel().equals(fresh.getLevel())
                || !user.getSaldo().equals(fresh.getSaldo())
                || !user.getSaldoEwallet1().equals(fresh.getSaldoEwallet1())
                || !user.getSaldoEwallet2().equals(fresh.getSaldoEwallet2())
                || !user.getSaldoEwallet3().equals(fresh.getSaldoEwallet3())
                || !user.getSaldoEwallet4().equals(fresh.getSaldoEwallet4())
                || !user.getSaldoEwallet5().equals(fresh.getSaldoEwallet5())
                || !user.getKomisi().equals(fresh.getKomisi())
                || !user.getPoin().equals(fresh.getPoin())
                || !user.getNama().equals(fresh.getNama())
                || !user.getFlashNews().equals(fresh.getFlashNews());

        // On a change, the new object replaces user and keeps the old UI state and notify flag.
        // Otherwise fresh is dropped, and the current object is returned without a post.
        if (changed) {
            fresh.setUiState(user.getUiState());
            fresh.setNotifyEnabled(user.isNotifyEnabled());
            user = fresh;
            userLiveData.postValue(user);
        }

        return user;
    }

    public void syncUserFromServer() {
        // Uses the same comparison as reloadUser. A change is copied into the existing user
        // object, so its identity, UI state and notify flag all stay.
        AccountState db = repository.getAccount();

        String oldId = user.getMemberId() != null ? user.getMemberId() : "";
        String oldRek = user.getRek() != null ? user.getRek() : "";
        String oldUsername = user.getUsername() != null ? user.getUsername() : "";

        boolean changed = !oldId.equals(db.getMemberId())
                || !oldRek.equals(db.getRek())
                || !oldUsername.equals(db.getUsername())
                || !user.getLevel().equals(db.getLevel())
                || !user.getSaldo().equals(db.getSaldo())
                || !user.getSaldoEwallet1().equals(db.getSaldoEwallet1())
                || !user.getSaldoEwallet2().equals(db.getSaldoEwallet2())
                || !user.getSaldoEwallet3().equals(db.getSaldoEwallet3())
                || !user.getSaldoEwallet4().equals(db.getSaldoEwallet4())
                || !user.getSaldoEwallet5().equals(db.getSaldoEwallet5())
                || !user.getKomisi().equals(db.getKomisi())
                || !user.getPoin().equals(db.getPoin())
                || !user.getNama().equals(db.getNama())
                || !user.getFlashNews().equals(db.getFlashNews());

        if (changed) {
            user.setMemberId(db.getMemberId());
            user.setUsername(db.getUsername());
            user.setRek(db.getRek());
            user.setLevel(db.getLevel());
            // Balances are set from the Raw getters, while the comparison above used the plain
            // getters.
            user.setSaldo(db.getSaldoRaw());
            user.setSaldoEwallet1(db.getSaldoEwallet1Raw());
            user.setSaldoEwallet2(db.getSaldoEwallet2Raw());
            user.setSaldoEwallet3(db.getSaldoEwallet3Raw());
            user.setSaldoEwallet4(db.getSaldoEwallet4Raw());
            user.setSaldoEwallet5(db.getSaldoEwallet5Raw());
            user.setKomisi(db.getKomisi());
            user.setPoin(db.getPoin());
            user.setNama(db.getNama());
            user.setFlashNews(db.getFlashNews());
            user.applyHideSaldoSetting();
            userLiveData.postValue(user);
        }
    }

    /** Hides the balances when they are shown, and shows them when they are hidden. */
    public void toggleSaldoVisibility() {
        user.toggleSaldoHidden();
        userLiveData.postValue(user);
    }

    /** The payment screen's name for toggleSaldoVisibility. */
    public void clearUserPending() { toggleSaldoVisibility(); }

    public void resetUserSession() {
        // Calls repository.reset rather than clearUser; the in-memory reset is the same as in
        // logoutUser.
        repository.reset();
        user = new AccountState();
        user.setMemberId("");
        user.setRek("");
        user.setUsername("");
        user.showSaldo();
        userLiveData.postValue(user);
    }

    public void createUser(String id, String rawId, String hp, String rek,
                           String bankNama, String bankRek, String email,
                           String namaLengkap, String alamat, String uplink,
                           String referral, String referralTmp, String tokenFcm,
                           String descId, String cityId) {
        // The repository row is written before the new account is built, so a throw here leaves
        // user unchanged.
        repository.insertUser(id, rawId, hp, rek, bankNama, bankRek, email, namaLengkap,
                alamat, uplink, referral, referralTmp, tokenFcm, descId, cityId);

        AccountState fresh = new AccountState(id, hp, rawId, rek, "0", bankNama, bankRek,
                email, namaLengkap, alamat, uplink, referral, referralTmp, tokenFcm,
                descId, cityId);
        // The UI state and notify flag carry over from the old account, as in reloadUser.
        fresh.setUiState(user.getUiState());
        fresh.setNotifyEnabled(user.isNotifyEnabled());
        user = fresh;
        user.showSaldo();
        userLiveData.postValue(user);
    }

    public void updateUserIfChanged(String ulevel, String usaldo, String usaldoewallet, String usaldoewallet2,
                                    String usaldoewallet3, String usaldoewallet4, String usaldoewallet5,
                                    String ukomisi, String upoin, String unama, String uflashnews) {
        // A null argument counts as a change. In that case, though, usaldo.isEmpty or a replace
        // call below throws, so callers must pass non-null strings.
        boolean changed = !user.getLevel().equals(ulevel)
                || !user.getSaldo().equals(usaldo)
                || !user.getSaldoEwallet1().equals(usaldoewallet)
                || !user.getSaldoEwallet2().equals(usaldoewallet2)
                || !user.getSaldoEwallet3().equals(usaldoewallet3)
                || !user.getSaldoEwallet4().equals(usaldoewallet4)
                || !user.getSaldoEwallet5().equals(usaldoewallet5)
                || !user.getKomisi().equals(ukomisi)
                || !user.getPoin().equals(upoin)
                || !user.getNama().equals(unama)
                || !user.getFlashNews().equals(uflashnews);

        // An empty usaldo skips the whole write even when other fields differ. For example, if
        // poin changed and usaldo is "1000", the row is written and posted; if usaldo is "",
        // nothing happens.
        if (changed && !usaldo.isEmpty()) {
            // Each value is wrapped in single quotes with any inner quote doubled, so it's is
            // written as 'it''s'; the key passed is "1".
            repository.updateRow("user",
                    "level='" + ulevel.replace("'", "''")
                            + "', saldo='" + usaldo.replace("'", "''")
                            + "', saldoewallet='" + usaldoewallet.replace("'", "''")
                            + "', saldoewallet2='" + usaldoewallet2.replace("'", "''")
                            + "', saldoewallet3='" + usaldoewallet3.replace("'", "''")
                            + "', saldoewallet4='" + usaldoewallet4.replace("'", "''")
                            + "', saldoewallet5='" + usaldoewallet5.replace("'", "''")
                            + "', komisi='" + ukomisi.replace("'", "''")
                            + "', poin='" + upoin.replace("'", "''")
                            + "', nama='" + unama.replace("'", "''")
                            + "', flashnews='" + uflashnews.replace("'", "''")
                            + "'", "1");

            // Memory changes only after the repository write. Each ewallet balance goes to both
            // user and the matching edits slot.
            user.setLevel(ulevel);
            user.setSaldo(usaldo);
            user.setSaldoEwallet1(usaldoewallet);
            edits.setSaldoEwallet(usaldoewallet);
            user.setSaldoEwallet2(usaldoewallet2);
            edits.setSaldoEwallet2(usaldoewallet2);
            user.setSaldoEwallet3(usaldoewallet3);
            edits.setSaldoEwallet3(usaldoewallet3);
            user.setSaldoEwallet4(usaldoewallet4);
            edits.setSaldoEwallet4(usaldoewallet4);
            user.setSaldoEwallet5(usaldoewallet5);
            edits.setSaldoEwallet5(usaldoewallet5);
            user.setKomisi(ukomisi);
            user.setPoin(upoin);
            user.setNama(unama);
            user.setFlashNews(uflashnews);
            userLiveData.postValue(user);
        }
    }

    /** The payment callbacks' name for updateUserIfChanged. */
    public void updateUserData(String ulevel, String usaldo, String usaldoewallet, String usaldoewallet2,
                               String usaldoewallet3, String usaldoewallet4, String usaldoewallet5,
                               String ukomisi, String upoin, String unama, String uflashnews) {
        updateUserIfChanged(ulevel, usaldo, usaldoewallet, usaldoewallet2, usaldoewallet3,
                usaldoewallet4, usaldoewallet5, ukomisi, upoin, unama, uflashnews);
    }

    /**
     * Records a paid destination locally under the product kind and the member: the list
     * queryList(jenis, memberId) gives back.
     */
    public void submitTransaction(String memberId, String tujuan, String jenis) {
        // The repository receives jenis first, then memberId, then tujuan, which differs from this
        // method's parameter order.
        repository.addRecord(jenis, memberId, tujuan);
    }

    /** Simpan list item ke cache. */
    public void saveListItems(List data) {
        repository.saveItems(data);
    }

    /** Simpan list ke cache dengan kunci tertentu. */
    public void saveListByKey(String cache, List data) {
        repository.saveItemsByKey(cache, data);
    }
}
