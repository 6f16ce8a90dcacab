package com.quasarix.otoreport.library;

/**
 * The stored settings as AppRepository.getSettings reads them back.
 */
public class AppSettings {
    private final String option;

    public AppSettings(String option) {
        this.option = option == null ? "" : option;
    }

    /** The value saved first by saveSettings ("notif"); AccountState.setOption takes it. */
    public String getOption() { return option; }
}
