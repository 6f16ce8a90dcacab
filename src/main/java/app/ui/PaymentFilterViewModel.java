/*
 * Holds the filter text for a payment screen as six observable values plus two plain strings, a
 * mode code and a selected id, all kept across configuration changes because this is a ViewModel.
 * updateFilters sets the mode first and uses it to route the other inputs: modes "o" and "a" fill
 * the detail pair, and any other mode fills the tertiary text. Every update goes through
 * postValue, so it can be called from any thread, and observers see the new value on the main
 * thread after the current work finishes.
 */
package app.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Objects;

public class PaymentFilterViewModel extends ViewModel {

    private final MutableLiveData primaryText;
    private final MutableLiveData secondaryText;
    private final MutableLiveData tertiaryText;
    private final MutableLiveData detailText;
    private final MutableLiveData detailTextAlt;
    private final MutableLiveData statusText;
    /**
     * Plain fields, not observable: changing mode or selectedId notifies no one, and mode decides
     * the routing in updateFilters.
     */
    private String mode;
    private String selectedId;

    public PaymentFilterViewModel() {
        this.primaryText = new MutableLiveData();
        this.secondaryText = new MutableLiveData();
        this.tertiaryText = new MutableLiveData();
        this.detailText = new MutableLiveData();
        this.detailTextAlt = new MutableLiveData();
        this.statusText = new MutableLiveData();
        mode = "";
        selectedId = "";

        // Posting empty strings gives observers an initial empty value rather than none; until the
        // main thread delivers it, getValue still returns null.
        primaryText.postValue("");
        secondaryText.postValue("");
        tertiaryText.postValue("");
        detailText.postValue("");
        detailTextAlt.postValue("");
        statusText.postValue("");
    }

    public String getSelectedId() {
        return selectedId;
    }

    public String getMode() {
        return mode;
    }

    public MutableLiveData getDetailText() {
        return detailText;
    }

    public MutableLiveData getStatusText() {
        return statusText;
    }

    public MutableLiveData getSecondaryText() {
        return secondaryText;
    }

    public MutableLiveData getTertiaryText() {
        return tertiaryText;
    }

    public MutableLiveData getPrimaryText() {
        return primaryText;
    }

    public void updateFilters(String primaryFilter, String secondaryFilter, String tertiaryFilter, String saldoFilter, String tagihanFilter,
                              String paymentMode) {

        mode = paymentMode;

        // Compares only with the value already delivered, so a change posted moments earlier may
        // not be seen here; equal input skips the post.
        if (!Objects.equals(primaryText.getValue(), primaryFilter)) {
            primaryText.postValue(primaryFilter);
        }
        if (!Objects.equals(secondaryText.getValue(), secondaryFilter)) {
            secondaryText.postValue(secondaryFilter);
        }

        // Example: mode "o" with saldo "10" and tagihan "20" posts 10 to detailText and 20 to
        // detailTextAlt, unguarded, and leaves tertiaryText as it was; mode "x" posts only
        // tertiaryFilter.
        if ("o".equals(mode) || "a".equals(mode)) {
            detailTextAlt.postValue(tagihanFilter);
            detailText.postValue(saldoFilter);
        } else {
            tertiaryText.postValue(tertiaryFilter);
        }
    }

    public void setSelectedId(String id) {
        this.selectedId = id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Sets both detail values to the same text, but only when it differs from detailText;
     * detailTextAlt is not compared.
     */
    public void setDetailText(String value) {
        if (!Objects.equals(detailText.getValue(), value)) {
            detailText.postValue(value);
            detailTextAlt.postValue(value);
        }
    }

    /**
     * Unlike the guarded setters, this setter and the primary and secondary setters post every
     * time, so observers fire even when the value has not changed.
     */
    public void setStatusText(String value) {
        statusText.postValue(value);
    }

    public void setSecondaryText(String value) {
        secondaryText.postValue(value);
    }

    public void setTertiaryText(String value) {
        if (!Objects.equals(tertiaryText.getValue(), value)) {
            tertiaryText.postValue(value);
        }
    }

    public void setPrimaryText(String value) {
        primaryText.postValue(value);
    }
}
