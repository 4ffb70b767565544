/*
 * Row click handler of the recap list. It starts the web viewer with jenis_data set to
 * ekstra_rekap_detail, plus the row's id and date range as string extras.
 */
package jalravel.adapter;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah._viewer.ActivityWebViewer;

import extracurricular.PresenceExtraRecap;

/** Opens the server's detail page of one extracurricular's attendance over the row's period. */
public final class RekapItemClickListener implements View.OnClickListener {

    public final JalraVelRekapAdapter adapter;
    public final PresenceExtraRecap item;

    public RekapItemClickListener(JalraVelRekapAdapter adapter, PresenceExtraRecap item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, ActivityWebViewer.class);
        // The viewer finds these values by key name, so each key here must match the name it
        // reads.
        intent.putExtra("jenis_data", "ekstra_rekap_detail");
        intent.putExtra("id_ekstra", item.idEkstra);
        intent.putExtra("tgl_presensi_awal", item.startDate);
        intent.putExtra("tgl_presensi_akhir", item.endDate);
        adapter.context.startActivity(intent);
    }
}
