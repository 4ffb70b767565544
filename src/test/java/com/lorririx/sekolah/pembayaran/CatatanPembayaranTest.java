/*
 * Robolectric tests for the payment notes screen: the paid and unpaid lists with their header
 * totals, the installment bottom sheet, and planning a payment date by long press. They also cover
 * the all-paid case, the no-connection retry, and the blinking of a note named in the launch
 * extras. Each test opens the activity from the home menu or builds it directly, and waits through
 * loaded() before reading any views. Planned dates are written to the test server and read back
 * with server.find, so the row text and the stored record are checked against each other.
 */
package com.lorririx.sekolah.pembayaran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.PaymentNoteAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorririx.sekolah.AppTestBase;
import com.lorririx.sekolah.catatan_pembayaran.ActivityCatatanPembayaran;
import com.lorririx.smaplusbinamandiri.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CatatanPembayaranTest extends AppTestBase {

    /**
     * Reads the header totals and one row of each list, then clicks the last unpaid note to open
     * its installment sheet.
     */
    @Test
    public void listsWithTotalsAndTheInstallmentSheet() throws Exception {
        loginAndi();
        ActivityCatatanPembayaran activity = loaded(openFromMenu(openHome(), "Catatan Pembayaran", ActivityCatatanPembayaran.class).get());
        View root = activity.getWindow().getDecorView();

        assertEquals("Andi Pratama", text(root, R.id.txt_nama));
        // Header amounts use dots as thousands separators and no currency prefix; the count next
        // to each amount carries the Pembayaran suffix.
        assertEquals("3.500.000", text(root, R.id.txt_nominal_sdh));
        assertEquals("5 Pembayaran", text(root, R.id.txt_jumlah_sdh));
        assertEquals("950.000", text(root, R.id.txt_nominal_blm));
        assertEquals("4 Pembayaran", text(root, R.id.txt_jumlah_blm));
        // The hint names both row gestures; the all-paid test shows that it is hidden when nothing
        // is unpaid.
        assertEquals("- Klik untuk melihat Detail Cicilan\n- Long Klik untuk menambahkan tanggal rencana bayar",
                text(root, R.id.lbl_ket_bayar));
        // Both lists have rows, so both no-data labels stay GONE.
        assertEquals(View.GONE, activity.lblNoDataBelum.getVisibility());
        assertEquals(View.GONE, activity.lblNoDataSudah.getVisibility());

        View paid = row(activity.recyclerSudah, 0);
        assertEquals("SPP Oktober 2026", text(paid, R.id.txt_jenis));
        // Paid rows prefix the payment date with "Bayar" and the recorder's name with "Pencatat".
        assertEquals("Bayar 2026-10-30", text(paid, R.id.txt_tgl_bayar));
        assertEquals("Pencatat Dewi Lestari, S.E.", text(paid, R.id.txt_gtk));

        // the last unpaid note has two installments and a planned date
        View kegiatan = row(activity.recyclerBelum, 3);
        assertEquals("Uang Kegiatan Semester Ganjil", text(kegiatan, R.id.txt_jenis));
        // Row amounts carry an "Rp " prefix, unlike the header; the installment line matches the
        // sheet's total checked below.
        assertEquals("Rp 750.000", text(kegiatan, R.id.txt_nominal));
        assertEquals("Cicilan Rp 450.000", text(kegiatan, R.id.txt_cicilan));
        assertEquals("Rencana Bayar 2026-12-17", text(kegiatan, R.id.txt_tgl_bayar));
        assertEquals("Akhir Bayar 2026-12-18", text(kegiatan, R.id.txt_akhir_bayar));
        kegiatan.findViewById(R.id.lyt_item).performClick();
        // idleFor(0) runs the posted work so the bottom sheet exists before ShadowDialog is asked
        // for the latest dialog.
        idleFor(0);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        View sheetRoot = sheet.getWindow().getDecorView();
        assertEquals("Uang Kegiatan Semester Ganjil", text(sheetRoot, R.id.txt_cicilan_btm_sheet));
        assertEquals("Rp 450.000", text(sheetRoot, R.id.lbl_total_cicilan));
        // The sheet is titled with the note's name and lists its two installments in rv_cicilan.
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.rv_cicilan)).getAdapter().getItemCount());
    }

    /**
     * On an unpaid note with no planned date, a long press asks for confirmation, opens a date
     * picker, stores the chosen day and shows it in the row. A second long press only answers with
     * a toast.
     */
    @Test
    public void longPressPlansTheDateOnceAndTheServerKeepsIt() throws Exception {
        loginAndi();
        ActivityCatatanPembayaran activity = loaded(Robolectric.buildActivity(ActivityCatatanPembayaran.class).setup().get());
        View desember = row(activity.recyclerBelum, 0);
        assertEquals("SPP Desember 2026", text(desember, R.id.txt_jenis));
        // This note has no planned date yet, so its date field is empty.
        assertEquals("", text(desember, R.id.txt_tgl_bayar));

        desember.findViewById(R.id.lyt_item).performLongClick();
        idleFor(0);
        // Confirming opens the date picker, and the following idle lets it appear before pickDays
        // taps a day.
        alertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // the picker opens on this month (the device's clock): tap its 15th
        pickDays(activity.getSupportFragmentManager(), "15");
        waitFor(() -> !text(desember, R.id.txt_tgl_bayar).isEmpty());

        // The pick fixes only the day; the month comes from the device clock, so the stored value
        // of note 109 is matched by its -15 suffix and then reused as the expected row text.
        String planned = server.find("catatan_pembayaran", "id_catatan", "109").getString("rencana_bayar");
        assertTrue(planned.endsWith("-15"));
        assertEquals("Rencana Bayar " + planned, text(desember, R.id.txt_tgl_bayar));
        assertEquals("Tanggal rencana pembayaran disimpan", toast());

        // a second long press only tells that the date is set
        desember.findViewById(R.id.lyt_item).performLongClick();
        assertEquals("Tanggal rencana pembayaran telah ditentukan.", toast());
    }

    /**
     * The second student has paid everything: the unpaid amount is a plain "0", the unpaid no-data
     * label shows, the paid one does not, and the gesture hint is hidden.
     */
    @Test
    public void aStudentWithEverythingPaidSeesTheNoDataLabelAndNoHint() throws Exception {
        loginBunga();
        ActivityCatatanPembayaran activity = loaded(Robolectric.buildActivity(ActivityCatatanPembayaran.class).setup().get());
        View root = activity.getWindow().getDecorView();
        assertEquals("4.350.000", text(root, R.id.txt_nominal_sdh));
        assertEquals("8 Pembayaran", text(root, R.id.txt_jumlah_sdh));
        assertEquals("0", text(root, R.id.txt_nominal_blm));
        assertEquals("0 Pembayaran", text(root, R.id.txt_jumlah_blm));
        assertEquals(View.VISIBLE, activity.lblNoDataBelum.getVisibility());
        assertEquals(View.GONE, activity.lblNoDataSudah.getVisibility());
        assertEquals(View.GONE, activity.lblKetBayar.getVisibility());
    }

    /**
     * Building the activity while NO_SERVER is set makes the first load fail. Once the URL is
     * restored, btnCobaLagi loads into the data layout and hides the no-connection panel.
     */
    @Test
    public void withoutAConnectionTheRetryLoadsTheNotes() throws Exception {
        loginAndi();
        setNodeServer(NO_SERVER);
        ActivityCatatanPembayaran activity = Robolectric.buildActivity(ActivityCatatanPembayaran.class).setup().get();
        idleFor(LOAD_DELAY);
        waitFor(() -> activity.layoutNoConnection.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.layoutDataAvailable.getVisibility());

        setNodeServer(server.nodeUrl());
        activity.btnCobaLagi.performClick();
        waitFor(() -> activity.layoutDataAvailable.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.layoutNoConnection.getVisibility());
        assertEquals("4 Pembayaran", text(activity.getWindow().getDecorView(), R.id.txt_jumlah_blm));
    }

    /** The titles of the unpaid rows that blink when the screen opens with those extras. */
    private List<String> blinkingWhenOpenedWith(Intent extras) throws Exception {
        // The given intent becomes the launch intent once its class is set, so only its extras
        // matter. blinkingRows is attached before loaded() so that rows blinking during the load
        // are recorded.
        ActivityCatatanPembayaran activity = Robolectric.buildActivity(ActivityCatatanPembayaran.class,
                extras.setClass(context(), ActivityCatatanPembayaran.class)).setup().get();
        List<String> blinking = blinkingRows(activity.recyclerBelum, R.id.txt_jenis);
        loaded(activity);
        return blinking;
    }

    /**
     * Extras that name note 107 must blink exactly that note, and extras without id_data must
     * blink nothing.
     */
    @Test
    public void theNotifiedNoteBlinks() throws Exception {
        loginAndi();
        // as the notification list opens it: id_data is the note's id
        assertEquals(Arrays.asList("SPP November 2026"), blinkingWhenOpenedWith(new Intent().putExtra("id_data", "107")));
        // extras without id_data mark nothing
        assertEquals(Arrays.asList(), blinkingWhenOpenedWith(new Intent().putExtra("lain", "x")));

        // a blinking row's holder, bound again to another note, stops blinking
        ActivityCatatanPembayaran activity = loaded(Robolectric.buildActivity(ActivityCatatanPembayaran.class,
                new Intent(context(), ActivityCatatanPembayaran.class).putExtra("id_data", "107")).setup().get());
        // The holder is created and bound by hand, outside the RecyclerView, so one holder can be
        // bound to two positions in turn. Position 2 of the unpaid list is note 107.
        PaymentNoteAdapter.PaymentNoteViewHolder holder = (PaymentNoteAdapter.PaymentNoteViewHolder)
                activity.adapterBelum.onCreateViewHolder(activity.recyclerBelum, 0);
        activity.adapterBelum.onBindViewHolder(holder, 2);
        assertEquals("SPP November 2026", holder.titleText.getText().toString());
        assertNotNull(holder.itemLayout.getAnimation());
        activity.adapterBelum.onBindViewHolder(holder, 0);
        assertNull(holder.itemLayout.getAnimation());
    }
}
