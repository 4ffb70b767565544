/*
 * Each row gets its own instance holding the row's item, holder and position, and works on shared
 * adapter state: the items' flags and the title count. Outside selection mode the order is
 * database update, in-memory read flag, row redraw, then the screen launch from the adapter's
 * context, so the read mark holds even when no screen opens.
 */
package notification;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.catatan_pembayaran.ActivityCatatanPembayaran;
import com.lorririx.sekolah.catatan_poin.ActivityCatatanPoin;
import com.lorririx.sekolah.info_sekolah.ActivityInfoSekolah;
import com.lorririx.sekolah.jadwal.ActivityJadwal;
import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;
import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstraDetail;
import com.lorririx.sekolah.nilai_mapel.ActivityNilaiMapelDetail;
import com.lorririx.sekolah.presensi_ekstra.ActivityJalraVel;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;
import com.lorririx.sekolah.surat_ijin.ActivitySuratIjinAjuan;
import com.lorririx.sekolah.surat_pemberitahuan.ActivitySuratPemberitahuan;

import model.NotifikasiItem;
import notify.NotifikasiDbHelper;

/**
 * A tap on a notification row. In selection mode it toggles the row's check. Otherwise it marks
 * the row read (terbaca = 1) and opens the screen named by notif_id, passing param_1..param_3 as
 * that screen's extras.
 */
public class NotifikasiItemClickListener implements View.OnClickListener {
    public final NotifikasiAdapter adapter;
    public final NotifikasiItem item;
    public final NotifikasiAdapter.NotifikasiViewHolder holder;
    public final int position;

    public NotifikasiItemClickListener(NotifikasiAdapter adapter, NotifikasiItem item,
                                       NotifikasiAdapter.NotifikasiViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Returning here keeps a selection-mode tap from marking the row read or opening anything.
        if (item.checkable) {
            item.checked = !item.checked;
            // The checkbox is set from the flipped flag so box and flag agree before the count is
            // refreshed.
            holder.checkBox.setChecked(item.checked);
            adapter.updateTitle();
            return;
        }
        // The update matches tgl_db, the time the row was stored, so only this message's row
        // changes even when several share a notif_id; a fresh helper is opened for each tap.
        ContentValues values = new ContentValues();
        values.put("terbaca", 1);
        new NotifikasiDbHelper(adapter.context).getWritableDatabase()
                .update("tbl_notifikasi", values, "tgl_db = ?", new String[]{item.tglDb});
        // The list is not reloaded, so the in-memory item is marked too and only this row is
        // rebound.
        item.read = true;
        adapter.notifyItemChanged(position);

        Intent intent = targetIntent(adapter.context);
        if (intent != null) {
            adapter.context.startActivity(intent);
        }
    }

    /** The screen for notif_id, or null when notif_id names none (the row is then only marked read). */
    private Intent targetIntent(Context context) {
        String[] params = item.params;
        switch (item.notifId) {
            case "info_sekolah":
                return new Intent(context, ActivityInfoSekolah.class);
            case "surat_pemberitahuan":
                return new Intent(context, ActivitySuratPemberitahuan.class);
            case "kritik_saran":
                // params[0] is the stored param_1, handed on as the id_data extra.
                return new Intent(context, ActivityKritikSaran.class).putExtra("id_data", params[0]);
            case "presensi_kelas":
                return new Intent(context, ActivityPresensiKelas.class).putExtra("tgl_presensi", params[0]);
            case "presensi_mapel":
                return new Intent(context, ActivityPresensiMapel.class).putExtra("tgl_presensi", params[0]);
            case "presensi_ekstra":
                return new Intent(context, ActivityJalraVel.class).putExtra("tgl_presensi", params[0]);
            case "nilai_mapel":
                // The grade screens use three params: param_1 the period, param_2 the subject or
                // extra, param_3 the assessment; param_4 and param_5 are not read here.
                return new Intent(context, ActivityNilaiMapelDetail.class).putExtra("id_periode", params[0])
                        .putExtra("id_mapel", params[1]).putExtra("id_penilaian", params[2]);
            case "nilai_ekstra":
                return new Intent(context, ActivityNilaiEkstraDetail.class).putExtra("id_periode", params[0])
                        .putExtra("id_ekstra", params[1]).putExtra("id_penilaian", params[2]);
            case "catatan_poin":
                return new Intent(context, ActivityCatatanPoin.class).putExtra("id_data", params[0]);
            case "catatan_pembayaran":
                return new Intent(context, ActivityCatatanPembayaran.class).putExtra("id_data", params[0]);
            case "jadwal":
                return new Intent(context, ActivityJadwal.class);
            case "surat_ijin":
                return new Intent(context, ActivitySuratIjinAjuan.class);
            case "kaldik":
            case "kenaikan_kelas":
            case "kelulusan_siswa":
                // These three kinds share one web viewer, which receives notif_id itself as
                // jenis_data, for example "kaldik".
                return new Intent(context, ActivityWebViewer.class).putExtra("jenis_data", item.notifId);
            default:
                return null;
        }
    }
}
