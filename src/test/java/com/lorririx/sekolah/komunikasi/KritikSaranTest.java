package com.lorririx.sekolah.komunikasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import storage.PreferenceStore;

public class KritikSaranTest extends CommTestBase {
    private static ActivityKritikSaran open() throws Exception {
        ActivityKritikSaran kritik = Robolectric.buildActivity(ActivityKritikSaran.class).setup().get();
        idle(500);
        waitFor(() -> kritik.lytDataAvailable.getVisibility() == View.VISIBLE);
        return kritik;
    }

    @Test
    public void theConversationLoadsAndASentMessageAppearsOnceTheServerAcceptedIt() throws Exception {
        loginAndi();
        ActivityKritikSaran kritik = open();
        RecyclerView chat = kritik.recyclerView;
        assertEquals(3, chat.getAdapter().getItemCount());
        idle(500);
        View first = chat.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("20-11-2026 19:12", text(first, R.id.txt_tgl));
        View last = chat.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Terima kasih. Apakah ada seragam khusus untuk class meeting?", text(last, R.id.txt_isi_pesan));
        assertEquals("13-12-2026 20:05", text(last, R.id.txt_tgl));

        // empty: a toast, no dialog
        kritik.btnSimpan.performClick();
        assertEquals("Tulis Kritik Saran", toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // only spaces pass the app's check; the server refuses them, so nothing is added and the text stays
        kritik.inputKritik.setText("   ");
        kritik.btnSimpan.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        waitFor(() -> !sending.isShowing());
        assertEquals(3, chat.getAdapter().getItemCount());
        assertEquals("   ", kritik.inputKritik.getText().toString());

        kritik.inputKritik.setText("Mohon info jadwal pengambilan rapor.");
        kritik.btnSimpan.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> chat.getAdapter().getItemCount() == 4);
        idle(500);
        View sent = chat.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Mohon info jadwal pengambilan rapor.", text(sent, R.id.txt_isi_pesan));
        assertEquals("Baru Saja", text(sent, R.id.txt_tgl));
        assertEquals("", kritik.inputKritik.getText().toString());

        // the server kept it: the next visit shows it last
        ActivityKritikSaran again = open();
        assertEquals(4, again.kritikList.size());
        assertEquals("Mohon info jadwal pengambilan rapor.", again.kritikList.get(3).isiPesan);
    }

    @Test
    public void withoutAConnectionTheRetryLoadsTheConversation() throws Exception {
        loginAs("SW2", "Bunga Citra", "KL1", "XI IPA 1");
        PreferenceStore prefs = new PreferenceStore(context());
        prefs.putString("URLNodeServer", deadUrl());
        ActivityKritikSaran kritik = Robolectric.buildActivity(ActivityKritikSaran.class).setup().get();
        idle(500);
        waitFor(() -> kritik.lytNoConnection.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, kritik.lytDataAvailable.getVisibility());

        prefs.putString("URLNodeServer", server.nodeUrl());
        kritik.btnCobaLagi.performClick();
        waitFor(() -> kritik.lytDataAvailable.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, kritik.lytNoConnection.getVisibility());
        assertEquals(1, kritik.kritikList.size());
        assertEquals("Bunga hari ini sakit demam, surat ijin sudah kami kirim lewat aplikasi.", kritik.kritikList.get(0).isiPesan);
    }
}
