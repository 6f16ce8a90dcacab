package r3;

/**
 * One row of the daily profit list: the date and the profit text, both shown as given.
 */
public interface DailyRecap {
    String getDate();

    String getProfit();
}
