package model;

import r3.DailyRecap;

/**
 * A day of the recap reply ("tgl", "profit"), shown by RekapDailyAdapter.
 */
public class ProfitItem implements DailyRecap {
    private final String tgl;
    private final String profit;

    public ProfitItem(String tgl, String profit) {
        this.tgl = tgl;
        this.profit = profit;
    }

    @Override
    public String getDate() {
        return tgl;
    }

    @Override
    public String getProfit() {
        return profit;
    }
}
