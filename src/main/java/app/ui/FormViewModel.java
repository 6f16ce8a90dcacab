/*
 * Holds three observable states for one form field, text, enabled and visible, starting as empty,
 * true and true. The getters expose the MutableLiveData itself so views can observe it, and the
 * setters call setValue, which must run on the main thread.
 */
package app.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class FormViewModel extends ViewModel {
    private MutableLiveData<String> text;
    private MutableLiveData<Boolean> enabled;
    private MutableLiveData<Boolean> visible;

    public FormViewModel() {
        text = new MutableLiveData<>();
        enabled = new MutableLiveData<>();
        visible = new MutableLiveData<>();

        enabled.setValue(Boolean.TRUE);
        text.setValue("");
        visible.setValue(Boolean.TRUE);

    }

    public MutableLiveData<String> getText() {
        return text;
    }

    public MutableLiveData<Boolean> getEnabled() {
        return enabled;
    }

    public MutableLiveData<Boolean> getVisible() {
        return visible;
    }

    public void setText(String value) {
        this.text.setValue(value);
    }

    public void setEnabled(Boolean value) {
        this.enabled.setValue(value);
    }

    public void setVisible(Boolean value) {
        this.visible.setValue(value);
    }
}
