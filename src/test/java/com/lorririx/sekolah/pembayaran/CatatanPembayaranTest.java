package com.lorririx.sekolah.pembayaran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.lorririx.sekolah.AppTestBase;
import com.lorririx.sekolah.catatan_pembayaran.ActivityCatatanPembayaran;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storage.PreferenceStore;

public class CatatanPembayaranTest extends AppTestBase {

    private ActivityCatatanPembayaran open(Intent intent) throws Exception {
        return loaded(Robolectric.buildActivity(ActivityCatatanPembayaran.class,
                intent.setClass(context(), ActivityCatatanPembayaran.class)).setup().get());
    }

    /** The screen once its delayed first load has answered. */
    private static ActivityCatatanPembayaran loaded(ActivityCatatanPembayaran activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> activity.layoutDataAvailable.getVisibility() == View.VISIBLE
                || activity.layoutNoConnection.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void listsWithTotalsAndTheInstallmentSheet() throws Exception {
        loginAndi();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> main.lytDataAvailable.getVisibility() == View.VISIBLE);
        // the ninth menu cell is "Catatan Pembayaran"
        ((RecyclerView) main.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(8).itemView.performClick();
        ActivityCatatanPembayaran activity = loaded(next(main, ActivityCatatanPembayaran.class));
        View root = activity.getWindow().getDecorView();

        assertEquals("Andi Pratama", text(root, R.id.txt_nama));
        assertEquals("3.500.000", text(root, R.id.txt_nominal_sdh));
        assertEquals("5 Pembayaran", text(root, R.id.txt_jumlah_sdh));
        assertEquals("950.000", text(root, R.id.txt_nominal_blm));
        assertEquals("4 Pembayaran", text(root, R.id.txt_jumlah_blm));
        assertEquals("- Klik untuk melihat Detail Cicilan\n- Long Klik untuk menambahkan tanggal rencana bayar",
                text(root, R.id.lbl_ket_bayar));
        assertEquals(View.GONE, activity.lblNoDataBelum.getVisibility());
        assertEquals(View.GONE, activity.lblNoDataSudah.getVisibility());

        View paid = row(activity.recyclerSudah, 0);
        assertEquals("SPP Oktober 2026", text(paid, R.id.txt_jenis));
        assertEquals("Bayar 2026-10-30", text(paid, R.id.txt_tgl_bayar));
        assertEquals("Pencatat Dewi Lestari, S.E.", text(paid, R.id.txt_gtk));

        // the last unpaid note has two installments and a planned date
        View kegiatan = row(activity.recyclerBelum, 3);
        assertEquals("Uang Kegiatan Semester Ganjil", text(kegiatan, R.id.txt_jenis));
        assertEquals("Rp 750.000", text(kegiatan, R.id.txt_nominal));
        assertEquals("Cicilan Rp 450.000", text(kegiatan, R.id.txt_cicilan));
        assertEquals("Rencana Bayar 2026-12-17", text(kegiatan, R.id.txt_tgl_bayar));
        assertEquals("Akhir Bayar 2026-12-18", text(kegiatan, R.id.txt_akhir_bayar));
        kegiatan.findViewById(R.id.lyt_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("Uang Kegiatan Semester Ganjil", ((TextView) sheet.findViewById(R.id.txt_cicilan_btm_sheet)).getText().toString());
        assertEquals("Rp 450.000", ((TextView) sheet.findViewById(R.id.lbl_total_cicilan)).getText().toString());
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.rv_cicilan)).getAdapter().getItemCount());
    }

    @Test
    public void longPressPlansTheDateOnceAndTheServerKeepsIt() throws Exception {
        loginAndi();
        ActivityCatatanPembayaran activity = open(new Intent());
        View desember = row(activity.recyclerBelum, 0);
        assertEquals("SPP Desember 2026", text(desember, R.id.txt_jenis));
        assertEquals("", text(desember, R.id.txt_tgl_bayar));

        desember.findViewById(R.id.lyt_item).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) activity.getSupportFragmentManager()
                .findFragmentByTag("MATERIAL_DATE_PICKER");
        View pickerView = picker.requireDialog().getWindow().getDecorView();
        // the picker opens on this month (the device's clock): tap its 15th
        GridView month = find(pickerView, GridView.class, "MaterialCalendarGridView");
        for (int i = 0; i < month.getChildCount(); i++) {
            if ("15".equals(((TextView) month.getChildAt(i)).getText().toString())) {
                month.performItemClick(month.getChildAt(i), month.getFirstVisiblePosition() + i, 0);
            }
        }
        pickerView.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        waitFor(() -> !text(desember, R.id.txt_tgl_bayar).isEmpty());

        String planned = server.find("catatan_pembayaran", "id_catatan", "109").getString("rencana_bayar");
        assertTrue(planned.endsWith("-15"));
        assertEquals("Rencana Bayar " + planned, text(desember, R.id.txt_tgl_bayar));
        assertEquals("Tanggal rencana pembayaran disimpan", toastText());

        // a second long press only tells that the date is set
        desember.findViewById(R.id.lyt_item).performLongClick();
        assertEquals("Tanggal rencana pembayaran telah ditentukan.", toastText());
    }

    @Test
    public void aStudentWithEverythingPaidSeesTheNoDataLabelAndNoHint() throws Exception {
        loginAs("SW2", "Bunga Citra", "KL1", "XI IPA 1");
        ActivityCatatanPembayaran activity = open(new Intent());
        View root = activity.getWindow().getDecorView();
        assertEquals("4.350.000", text(root, R.id.txt_nominal_sdh));
        assertEquals("8 Pembayaran", text(root, R.id.txt_jumlah_sdh));
        assertEquals("0", text(root, R.id.txt_nominal_blm));
        assertEquals("0 Pembayaran", text(root, R.id.txt_jumlah_blm));
        assertEquals(View.VISIBLE, activity.lblNoDataBelum.getVisibility());
        assertEquals(View.GONE, activity.lblNoDataSudah.getVisibility());
        assertEquals(View.GONE, activity.lblKetBayar.getVisibility());
    }

    @Test
    public void withoutAConnectionTheRetryLoadsTheNotes() throws Exception {
        loginAndi();
        new PreferenceStore(context()).putString("URLNodeServer", "http://127.0.0.1:9/node/");
        ActivityCatatanPembayaran activity = open(new Intent());
        assertEquals(View.VISIBLE, activity.layoutNoConnection.getVisibility());
        assertEquals(View.GONE, activity.layoutDataAvailable.getVisibility());

        new PreferenceStore(context()).putString("URLNodeServer", server.nodeUrl());
        activity.btnCobaLagi.performClick();
        waitFor(() -> activity.layoutDataAvailable.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.layoutNoConnection.getVisibility());
        assertEquals("4 Pembayaran", text(activity.getWindow().getDecorView(), R.id.txt_jumlah_blm));
    }

    /** The titles of the unpaid rows that blink when they are shown. */
    private List<String> blinkingRows(Intent intent) throws Exception {
        ActivityCatatanPembayaran activity = Robolectric.buildActivity(ActivityCatatanPembayaran.class,
                intent.setClass(context(), ActivityCatatanPembayaran.class)).setup().get();
        List<String> blinking = new ArrayList<>();
        activity.recyclerBelum.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (view.getAnimation() != null) blinking.add(text(view, R.id.txt_jenis));
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> activity.layoutDataAvailable.getVisibility() == View.VISIBLE);
        return blinking;
    }

    @Test
    public void theNotifiedNoteBlinks() throws Exception {
        loginAndi();
        // as the notification list opens it: id_data is the note's id
        assertEquals(Arrays.asList("SPP November 2026"), blinkingRows(new Intent().putExtra("id_data", "107")));
        // extras without id_data mark nothing
        assertEquals(Arrays.asList(), blinkingRows(new Intent().putExtra("lain", "x")));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String name) {
        if (type.isInstance(view) && view.getClass().getSimpleName().equals(name)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
