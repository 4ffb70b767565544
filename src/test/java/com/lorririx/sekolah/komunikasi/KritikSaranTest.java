/*
 * Tests of the feedback conversation screen. The first test loads the conversation and tries three
 * sends. Empty input is stopped in the app with a toast. Input of only spaces passes a confirm
 * dialog and a progress dialog, but the server refuses it. A real message is appended with the
 * label "Baru Saja" and the input is cleared. The second test logs in another user, starts with no
 * connection, and checks that the retry button loads the conversation.
 */
package com.lorririx.sekolah.komunikasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class KritikSaranTest extends AppTestBase {
    @Test
    public void theConversationLoadsAndASentMessageAppearsOnceTheServerAcceptedIt() throws Exception {
        loginAndi();
        ActivityKritikSaran kritik = loaded(Robolectric.buildActivity(ActivityKritikSaran.class).setup().get());
        RecyclerView chat = kritik.recyclerView;
        // The message count is taken from the adapter, not from attached children; row(...) is
        // used to reach each message's views.
        assertEquals(3, chat.getAdapter().getItemCount());
        assertEquals("20-11-2026 19:12", text(row(chat, 0), R.id.txt_tgl));
        View last = row(chat, 2);
        assertEquals("Terima kasih. Apakah ada seragam khusus untuk class meeting?", text(last, R.id.txt_isi_pesan));
        assertEquals("13-12-2026 20:05", text(last, R.id.txt_tgl));

        // empty: a toast, no dialog
        kritik.btnSimpan.performClick();
        assertEquals("Tulis Kritik Saran", toast());
        assertNull(alertDialog());

        // only spaces pass the app's check; the server refuses them, so nothing is added and the text stays
        kritik.inputKritik.setText("   ");
        kritik.btnSimpan.performClick();
        // A send always passes through a confirm dialog; its positive button starts the request.
        alertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0); // the button's click runs from the main looper: it sends, under a progress dialog
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(sending instanceof ProgressDialog);
        waitFor(() -> !sending.isShowing()); // closed by the server's answer
        // A refused send adds nothing: there are still the three loaded messages.
        assertEquals(3, chat.getAdapter().getItemCount());
        assertEquals("   ", kritik.inputKritik.getText().toString());

        kritik.inputKritik.setText("Mohon info jadwal pengambilan rapor.");
        kritik.btnSimpan.performClick();
        alertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An accepted message is appended at the end, so it becomes index 3 after the three loaded
        // ones.
        waitFor(() -> chat.getAdapter().getItemCount() == 4);
        View sent = row(chat, 3);
        assertEquals("Mohon info jadwal pengambilan rapor.", text(sent, R.id.txt_isi_pesan));
        assertEquals("Baru Saja", text(sent, R.id.txt_tgl));
        // The input is cleared only after an accepted send; after the refused send above it kept
        // its text.
        assertEquals("", kritik.inputKritik.getText().toString());
    }

    @Test
    public void withoutAConnectionTheRetryLoadsTheConversation() throws Exception {
        loginBunga();
        setNodeServer(NO_SERVER);
        ActivityKritikSaran kritik = Robolectric.buildActivity(ActivityKritikSaran.class).setup().get();
        idleFor(LOAD_DELAY);
        waitFor(() -> kritik.lytNoConnection.getVisibility() == View.VISIBLE);
        // The data layout and the no-connection layout are exclusive: while one shows, the other
        // is GONE.
        assertEquals(View.GONE, kritik.lytDataAvailable.getVisibility());

        setNodeServer(server.nodeUrl());
        kritik.btnCobaLagi.performClick();
        waitFor(() -> kritik.lytDataAvailable.getVisibility() == View.VISIBLE);
        // After the retry the two layouts swap.
        assertEquals(View.GONE, kritik.lytNoConnection.getVisibility());
    }
}
