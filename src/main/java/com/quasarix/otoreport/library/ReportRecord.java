package com.quasarix.otoreport.library;

/**
 * One row of AppRepository's record table: the list or kind (ptype), its owner (parent) and the
 * stored text.
 */
public class ReportRecord {
    public final String ptype;
    public final String parent;
    public final String data;

    public ReportRecord(String ptype, String parent, String data) {
        this.ptype = ptype;
        this.parent = parent;
        this.data = data;
    }
}
