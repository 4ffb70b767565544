/*
 * Click listener on a recap row that starts ActivityWebViewer with extras naming the subject, the
 * teacher and the row's date range.
 */
package app.presensi.adapter2;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah._viewer.ActivityWebViewer;

import v7.PresensiRekapItem;

/** Opens the server's detail page of one subject's attendance over the row's period. */
public final class RekapClickListener implements View.OnClickListener {

    public final PresensiMapelRekapAdapter adapter;
    public final PresensiRekapItem item;

    public RekapClickListener(PresensiMapelRekapAdapter adapter, PresensiRekapItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, ActivityWebViewer.class);
        // These extra keys and the jenis_data value must match what ActivityWebViewer reads;
        // renaming one only here breaks the link.
        intent.putExtra("jenis_data", "mapel_rekap_detail");
        intent.putExtra("id_mapel", item.idMapel);
        intent.putExtra("id_gtk", item.idGtk);
        intent.putExtra("tgl_presensi_awal", item.startDate);
        intent.putExtra("tgl_presensi_akhir", item.endDate);
        adapter.context.startActivity(intent);
    }
}
