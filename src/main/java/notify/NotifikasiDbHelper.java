/*
 * Opened by the message service to insert rows and by the list listeners to update or delete them.
 * The table has no primary key, so tgl_db keeps rows apart only as long as two stores never share
 * a millisecond stamp.
 */
package notify;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store of received push notifications: tbl_notifikasi, one row per message, newest
 * first by tgl_notif. tgl_db is the time the row was stored and identifies it; terbaca is 1 once
 * the row has been opened.
 */
public class NotifikasiDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "db_notifikasi";
    public static final int DB_VERSION = 1;

    public NotifikasiDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column but terbaca is text; terbaca defaults to 0, meaning unread.
        db.execSQL("CREATE TABLE tbl_notifikasi (tgl_db TEXT, tgl_notif TEXT, tgl_notif_indo TEXT, notif_id TEXT, "
                + "notif_title TEXT, notif_desc TEXT, param_1 TEXT, param_2 TEXT, param_3 TEXT, param_4 TEXT, "
                + "param_5 TEXT, terbaca INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION therefore discards every stored notification before the empty table
        // is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS tbl_notifikasi");
        onCreate(db);
    }
}
