/*
 * Runs when the delete is confirmed; it walks the static ActivityNotifikasi.notifList, so that
 * list must hold the same item objects whose checked flags the row listeners set.
 */
package notify;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.lorririx.sekolah._notifikasi.ActivityNotifikasi;

import model.NotifikasiItem;

/**
 * The "YA" button of the delete confirmation: removes every checked row from tbl_notifikasi (rows
 * are identified by tgl_db) and reloads the list, which also leaves selection mode.
 */
public class NotifikasiDeleteListener implements DialogInterface.OnClickListener {
    public final ActivityNotifikasi activity;

    public NotifikasiDeleteListener(ActivityNotifikasi activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SQLiteDatabase db = new NotifikasiDbHelper(activity).getWritableDatabase();
        for (NotifikasiItem item : ActivityNotifikasi.notifList) {
            if (item.checked) {
                // One delete per checked item, matched on tgl_db; with nothing checked nothing is
                // deleted, but the list still reloads.
                db.delete("tbl_notifikasi", "tgl_db = ?", new String[]{item.tglDb});
            }
        }
        ActivityNotifikasi.loadNotifikasi(activity);
    }
}
