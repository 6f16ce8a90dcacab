package app.ui;

import androidx.lifecycle.g0_2;
import androidx.lifecycle.s_2;

/**
 * Holds a form's text, enabled and visible state, each with its own getter and setter.
 */
public class FormViewModel extends g0_2 {
    private s_2 text;
    private s_2 enabled;
    private s_2 visible;

    /**
     * Defaults are enabled and visible with empty text. The setters below overwrite them.
     */
    public FormViewModel() {
        text = new s_2();
        enabled = new s_2();
        visible = new s_2();

        enabled.n(Boolean.TRUE);
        text.n("");
        visible.n(Boolean.TRUE);

    }

    public s_2 getText() {
        return text;
    }

    public s_2 getEnabled() {
        return enabled;
    }

    public s_2 getVisible() {
        return visible;
    }

    public void setText(String value) {
        this.text.n(value);
    }

    public void setEnabled(Boolean value) {
        this.enabled.n(value);
    }

    public void setVisible(Boolean value) {
        this.visible.n(value);
    }
}
