/*
 * SQLite helper for a one-column table of read markers; the framework calls onCreate on the first
 * open and onUpgrade when DB_VERSION rises above the stored version.
 */
package infosekolah;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Remembers which school-info items have been opened: tbl_info_sekolah holds one id_info per
 * read item.
 */
public class InfoSekolahDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "db_info_sekolah";
    public static final int DB_VERSION = 1;

    public InfoSekolahDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With id_info as the primary key there is one row per item, so inserting an id that is
        // already marked read breaks the constraint.
        db.execSQL("CREATE TABLE tbl_info_sekolah (id_info TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and creates it again empty, so every item counts as unread
        // afterwards.
        db.execSQL("DROP TABLE IF EXISTS tbl_info_sekolah");
        onCreate(db);
    }
}
