/*
 * Click listener for a SuratAdapter row, shared by the school-info screen and the letter screen.
 * The type of the adapter's context decides which web-viewer extras are sent, and a school-info
 * item is also recorded in the local database. After either path, the item is marked read in
 * memory, its new badge is hidden and the viewer starts.
 */
package app.surat;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.info_sekolah.ActivityInfoSekolah;

import infosekolah.InfoSekolahDbHelper;
import models.SuratItem;
import storage.PreferenceStore;

/**
 * Opens a row of the info or letter list in the web viewer and marks it read. A school-info item
 * is remembered as read in tbl_info_sekolah; a letter is marked read by the server when its page is
 * fetched.
 */
public class SuratClickListener implements View.OnClickListener {
    public final SuratAdapter adapter;
    public final SuratAdapter.SuratViewHolder holder;
    public final SuratItem item;

    public SuratClickListener(SuratAdapter adapter, SuratAdapter.SuratViewHolder holder, SuratItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ActivityWebViewer.class);
        // The context's class picks the mode: only ActivityInfoSekolah gets info mode, and any
        // other context is treated as the letter list.
        if (adapter.context instanceof ActivityInfoSekolah) {
            ContentValues values = new ContentValues();
            values.put("id_info", item.id);
            SQLiteDatabase db = new InfoSekolahDbHelper(adapter.context).getWritableDatabase();
            // With CONFLICT_IGNORE, an insert that would break a table constraint is dropped
            // without an exception, so re-opening an item does not fail here.
            db.insertWithOnConflict("tbl_info_sekolah", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            intent.putExtra("jenis_data", "info_sekolah");
            intent.putExtra("id_info", item.id);
        } else {
            PreferenceStore prefs = new PreferenceStore(adapter.context);
            intent.putExtra("jenis_data", "surat_pemberitahuan");
            // Student id and time zone come from the stored session that login wrote.
            intent.putExtra("id_siswa", prefs.getString("IDSiswa"));
            intent.putExtra("id_surat", item.id);
            intent.putExtra("zona_waktu", prefs.getString("ZonaWaktu"));
        }
        // The flag and the badge change at once, without waiting for the viewer, so the row
        // already shows as read when the user returns.
        item.read = true;
        holder.newBadge.setVisibility(View.GONE);
        adapter.context.startActivity(intent);
    }
}
