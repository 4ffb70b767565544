/*
 * A row click builds a date label and hands the letter's fields to the static showLetter, which
 * needs only a context to open the viewer.
 */
package app.leave.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lorririx.sekolah._viewer.ActivityImageViewer;

import app.leave.model.SuratIjin;
import ui.toast.AppToast;

/** Opens a leave letter's photo in the image viewer, with its note and date. */
public final class SuratIjinClickListener implements View.OnClickListener {
    public final SuratIjinAdapter adapter;
    public final SuratIjin suratIjin;

    public SuratIjinClickListener(SuratIjinAdapter adapter, SuratIjin suratIjin) {
        this.adapter = adapter;
        this.suratIjin = suratIjin;
    }

    @Override
    public void onClick(View view) {
        // The label is "Hari ini" for today's letter; otherwise it is tanggal, a space, then hari.
        showLetter(adapter.context, suratIjin.keterangan,
                suratIjin.hariIni ? "Hari ini" : suratIjin.tanggal + " " + suratIjin.hari, suratIjin.fotoUrl);
    }

    /** The image viewer on a leave letter's photo, titled "Surat Ijin", with its note and date. */
    public static void showLetter(Context context, String keterangan, String tgl, String fotoUrl) {
        try {
            Intent intent = new Intent(context, ActivityImageViewer.class);
            // NEW_TASK lets the viewer start even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title_image", "Surat Ijin");
            intent.putExtra("desc_image", keterangan);
            intent.putExtra("tgl_image", tgl);
            intent.putExtra("url_image", fotoUrl);
            context.startActivity(intent);
        } catch (Exception e) {
            AppToast.createError(Toast.LENGTH_SHORT, context, "Load Image Gagal").show();
        }
    }
}
