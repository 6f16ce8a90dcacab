/*
 * Keeps the app's local state in one SQLite database behind a single shared helper. The signed-in
 * user is one row of table user, written by insertUser and read back by getAccount into an
 * AccountState. Cached lists are text rows in table record, grouped by kind and owner and read
 * back in insertion order. Settings are key-value rows replaced by key. A version change drops all
 * three tables and rebuilds them, so nothing survives an upgrade.
 */
package com.quasarix.otoreport.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's local database. Table user holds the signed-in user in the row with _id 1 (the key
 * that updateRow takes); table record holds cached lists and records by kind (ptype) and owner
 * (parent); table settings holds the values saveSettings stores.
 */
public class AppRepository extends SQLiteOpenHelper {
    /**
     * This order must match insertUser's parameters and the indexes getAccount reads: index 1 is
     * username, 2 is hp.
     */
    private static final String[] USER_COLUMNS = {"id", "username", "hp", "rek", "banknama",
            "bankrek", "email", "nama", "alamat", "uplink", "referral", "referraltmp", "sessionid",
            "descid", "cityid"};
    /**
     * Order matches saveSettings' parameters; getSettings reads only the first key.
     */
    private static final String[] SETTING_KEYS = {"notif", "baseurl", "hasuser", "flashnews",
            "menumarket", "menuordertelp"};

    private static AppRepository instance;
    private final Context context;

    private AppRepository(Context context) {
        super(context, "otoreport.db", null, 1);
        this.context = context;
    }

    public static synchronized AppRepository getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A caller whose application context differs from the cached one gets a new helper;
        // synchronized keeps two threads from building two at once.
        if (instance == null || instance.context != app) {
            instance = new AppRepository(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each user column is non-null text with an empty default except saldo, which defaults to
        // "0". So a row from insertUser, which sets neither, has saldo "0" and empty balances.
        StringBuilder user = new StringBuilder("CREATE TABLE user (_id INTEGER PRIMARY KEY");
        for (String column : USER_COLUMNS) {
            user.append(", ").append(column).append(" TEXT NOT NULL DEFAULT ''");
        }
        user.append(", saldo TEXT NOT NULL DEFAULT '0'");
        for (String column : new String[]{"level", "saldoewallet", "saldoewallet2", "saldoewallet3",
                "saldoewallet4", "saldoewallet5", "komisi", "poin", "flashnews"}) {
            user.append(", ").append(column).append(" TEXT NOT NULL DEFAULT ''");
        }
        db.execSQL(user.append(")").toString());
        // record has no key, so one kind and owner can hold many rows, ordered by rowid.
        db.execSQL("CREATE TABLE record (ptype TEXT NOT NULL, parent TEXT NOT NULL, data TEXT NOT NULL)");
        db.execSQL("CREATE TABLE settings (key TEXT PRIMARY KEY, value TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates, so a version bump loses the signed-in user and all cache.
        db.execSQL("DROP TABLE IF EXISTS user");
        db.execSQL("DROP TABLE IF EXISTS record");
        db.execSQL("DROP TABLE IF EXISTS settings");
        onCreate(db);
    }

    // User

    /** Stores a new signed-in user; the balances start empty and saldo at "0". */
    public void insertUser(String memberId, String username, String noHp, String rek,
                           String bankNama, String bankRek, String email, String nama,
                           String alamat, String uplink, String referral, String referralTmp,
                           String sessionId, String descId, String cityId) {
        String[] values = {memberId, username, noHp, rek, bankNama, bankRek, email, nama, alamat,
                uplink, referral, referralTmp, sessionId, descId, cityId};
        ContentValues row = new ContentValues();
        // Always _id 1; with CONFLICT_REPLACE the old row is deleted and replaced, so level,
        // balances, points and flash news return to their defaults.
        row.put("_id", 1);
        for (int i = 0; i < USER_COLUMNS.length; i++) {
            // Null becomes "" to satisfy NOT NULL.
            row.put(USER_COLUMNS[i], values[i] == null ? "" : values[i]);
        }
        getWritableDatabase().insertWithOnConflict("user", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored user, or an empty AccountState when no one is signed in. */
    public AccountState getAccount() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM user WHERE _id=1", null)) {
            // No row yields a fresh AccountState rather than null, so callers need no null check.
            if (!c.moveToFirst()) {
                return new AccountState();
            }
            String[] v = new String[USER_COLUMNS.length];
            for (int i = 0; i < v.length; i++) {
                v[i] = text(c, USER_COLUMNS[i]);
            }
            // The constructor takes the phone before the username, hence v[2] before v[1]; saldo
            // is fifth, then v[4] (banknama) onward in column order.
            AccountState account = new AccountState(v[0], v[2], v[1], v[3], text(c, "saldo"),
                    v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14]);
            account.setLevel(text(c, "level"));
            account.setSaldoEwallet1(text(c, "saldoewallet"));
            account.setSaldoEwallet2(text(c, "saldoewallet2"));
            account.setSaldoEwallet3(text(c, "saldoewallet3"));
            account.setSaldoEwallet4(text(c, "saldoewallet4"));
            account.setSaldoEwallet5(text(c, "saldoewallet5"));
            account.setKomisi(text(c, "komisi"));
            account.setPoin(text(c, "poin"));
            account.setFlashNews(text(c, "flashnews"));
            return account;
        }
    }

    private static String text(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column name.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    /** Runs the caller's SET clause on the row whose _id is key. */
    public void updateRow(String table, String setClause, String key) {
        // The table and SET clause are spliced into the SQL as given; only the key is bound. Of
        // these tables only user has an _id column.
        getWritableDatabase().execSQL("UPDATE " + table + " SET " + setClause + " WHERE _id=?",
                new Object[]{key});
    }

    /** Runs the caller's SET clause on the rows whose member id is memberId. */
    public void updateRowWhere(String table, String setClause, String memberId) {
        // Matches on column id, which in table user holds the member id, instead of _id.
        getWritableDatabase().execSQL("UPDATE " + table + " SET " + setClause + " WHERE id=?",
                new Object[]{memberId});
    }

    public void clearUser() {
        getWritableDatabase().delete("user", null, null);
    }

    /** Drops everything stored: the user, the records and the settings. */
    public void reset() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("user", null, null);
        db.delete("record", null, null);
        db.delete("settings", null, null);
    }

    // Records and cached lists

    public void addRecord(String ptype, String parent, String data) {
        ContentValues row = new ContentValues();
        row.put("ptype", ptype);
        row.put("parent", parent);
        row.put("data", data == null ? "" : data);
        getWritableDatabase().insert("record", null, row);
    }

    public void delete(String ptype) {
        // Removes every record of that kind, whatever its owner.
        getWritableDatabase().delete("record", "ptype=?", new String[]{ptype});
    }

    public long count(String ptype, String parent) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "record",
                "ptype=? AND parent=?", new String[]{ptype, parent});
    }

    /** The first record of that kind and owner, or null. */
    public ReportRecord getRecord(String ptype, String parent) {
        ArrayList<String> data = query(ptype, parent);
        // Reads all matching texts and keeps the first in rowid order.
        return data.isEmpty() ? null : new ReportRecord(ptype, parent, data.get(0));
    }

    /** The stored texts of that kind and owner, oldest first. */
    public ArrayList<String> query(String ptype, String parent) {
        ArrayList<String> result = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT data FROM record WHERE ptype=? AND parent=? ORDER BY rowid",
                new String[]{ptype, parent})) {
            while (c.moveToNext()) {
                result.add(c.getString(0));
            }
        }
        return result;
    }

    /** Drops the cached lists and records, so they are fetched again. */
    public void refresh() {
        getWritableDatabase().delete("record", null, null);
    }

    /** The list saveItems stored. */
    public ArrayList<String> getList() {
        return query("", "");
    }

    public void saveItems(List items) {
        saveItemsByKey("", items);
    }

    /** Replaces the list stored under key; a map item is stored as JSON, others as text. */
    public void saveItemsByKey(String key, List items) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts share one transaction on the same database, so a failure part
        // way keeps the previous list; endTransaction in finally rolls back unless
        // setTransactionSuccessful was reached.
        db.beginTransaction();
        try {
            delete(key);
            for (Object item : items) {
                // Example: a HashMap {nama=A} is stored as {"nama":"A"}, an Integer 5 as "5", and
                // null as "null" through String.valueOf.
                addRecord(key, "", item instanceof Map
                        ? new JSONObject((Map) item).toString() : String.valueOf(item));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // Settings

    public void saveSettings(String notif, String baseUrl, String hasUser, String flashnews,
                             String menuMarket, String menuOrderTelp) {
        String[] values = {notif, baseUrl, hasUser, flashnews, menuMarket, menuOrderTelp};
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < SETTING_KEYS.length; i++) {
            ContentValues row = new ContentValues();
            row.put("key", SETTING_KEYS[i]);
            row.put("value", values[i] == null ? "" : values[i]);
            // Replaces by key, so each call overwrites all six settings, with nulls stored as "".
            db.insertWithOnConflict("settings", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public AppSettings getSettings() {
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT value FROM settings WHERE key=?", new String[]{SETTING_KEYS[0]})) {
            // Only the notification setting goes to AppSettings; a missing row gives "".
            return new AppSettings(c.moveToFirst() ? c.getString(0) : "");
        }
    }

    /** Removes one stored setting. */
    public void remove(String key) {
        getWritableDatabase().delete("settings", "key=?", new String[]{key});
    }
}
