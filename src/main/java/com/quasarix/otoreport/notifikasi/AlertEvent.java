/*
 * Holds the fields of one alert push message as final strings, set once by the constructor in the
 * order PushMessagingService reads them from the message data, then read by whatever receives the
 * event.
 */
package com.quasarix.otoreport.notifikasi;

/** A server alert from a push message: what AlertNotifier shows. */
public class AlertEvent {
    public final String act, title, message, idTrx, gbc, lbc, trgbc, tb1, tb2;

    public AlertEvent(String act, String title, String message, String idTrx, String gbc, String lbc,
                      String trgbc, String tb1, String tb2) {
        this.act = act;
        this.title = title;
        this.message = message;
        this.idTrx = idTrx;
        this.gbc = gbc;
        this.lbc = lbc;
        this.trgbc = trgbc;
        this.tb1 = tb1;
        this.tb2 = tb2;
    }
}
