/*
 * Holds two observable filter texts for a product screen, both starting as an empty string and
 * kept across configuration changes as a ViewModel. updateTexts posts each text only when it
 * differs from the delivered value, while the single setters always post.
 */
package app.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Objects;

public class ProductFilterViewModel extends ViewModel {

    private final MutableLiveData primaryText;
    private final MutableLiveData secondaryText;

    public ProductFilterViewModel() {
        this.primaryText = new MutableLiveData();
        this.secondaryText = new MutableLiveData();

        // Set default value
        primaryText.postValue("");
        secondaryText.postValue("");
    }

    public MutableLiveData getSecondaryText() {
        return secondaryText;
    }

    public MutableLiveData getPrimaryText() {
        return primaryText;
    }

    public void updateTexts(String primary, String secondary) {
        // The comparison sees only values already delivered on the main thread, so a value posted
        // moments earlier may be posted again.
        if (!Objects.equals(primaryText.getValue(), primary)) {
            primaryText.postValue(primary);
        }
        if (!Objects.equals(secondaryText.getValue(), secondary)) {
            secondaryText.postValue(secondary);
        }
    }

    public void setSecondaryText(String value) {
        secondaryText.postValue(value);
    }

    public void setPrimaryText(String value) {
        primaryText.postValue(value);
    }
}
