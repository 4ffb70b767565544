/*
 * Click listener on an attendance row's permit icon. It passes the row's ijin, ijinJam and
 * ijinFoto, with the adapter's context, to the static SuratIjinClickListener.showLetter.
 */
package app.presensi.adapter;

import android.view.View;

import app.leave.adapter.SuratIjinClickListener;
import model.PresensiKelasItem;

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
        // No check is made here for a row without a letter; the values go to showLetter as they
        // are.
        SuratIjinClickListener.showLetter(adapter.context, item.ijin, item.ijinJam, item.ijinFoto);
    }
}
