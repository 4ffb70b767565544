package app.presensi.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lorririx.sekolah._viewer.ActivityImageViewer;

import model.PresensiKelasItem;
import ui.toast.AppToast;

/** Opens a day's leave letter (its photo and note) from the row's permit icon. */
public final class PresensiKelasClickListener implements View.OnClickListener {

    public final PresensiKelasAdapter adapter;
    public final PresensiKelasItem item;

    public PresensiKelasClickListener(PresensiKelasAdapter adapter, PresensiKelasItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(adapter.context, ActivityImageViewer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title_image", "Surat Ijin");
            intent.putExtra("desc_image", item.ijin);
            intent.putExtra("tgl_image", item.ijinJam);
            intent.putExtra("url_image", item.ijinFoto);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            AppToast.createError(Toast.LENGTH_SHORT, adapter.context, "Load Image Gagal").show();
        }
    }
}
