package com.lorririx.sekolah.presensi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.lorririx.sekolah.AppTestBase;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import storage.PreferenceStore;

/** Starts the attendance and points screens as the app does, and works their pickers, menus and lists. */
abstract class PresensiTestBase extends AppTestBase {
    static final String NO_SERVER = "http://127.0.0.1:9/node/";

    /** Andi's home screen, loaded: ActivityMain then holds the KBM dates, periods and months. */
    protected ActivityMain home() throws InterruptedException {
        loginAndi();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> main.lytDataAvailable.getVisibility() == View.VISIBLE);
        return main;
    }

    /** A student logged in earlier; the school id is the one the home screen takes from the native library. */
    protected void student(String idSiswa, String nama) {
        loginAs(idSiswa, nama, "KL1", "XI IPA 1");
        ActivityMain.encryptedIdSekolah = ID_SEKOLAH;
    }

    /** Taps the home menu cell of the key and builds the screen it starts. */
    protected static <T extends Activity> T open(ActivityMain main, String key, Class<T> type) {
        for (int i = 0; i < main.menuItems.size(); i++) {
            if (main.menuItems.get(i).key.equals(key)) row(main.findViewById(R.id.recyclerView), i).findViewById(R.id.card_menu).performClick();
        }
        return started(main, type);
    }

    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        T screen = next(from, type);
        settle();
        return screen;
    }

    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    protected void setServer(String url) {
        new PreferenceStore(context()).putString("URLNodeServer", url);
    }

    /** A row of a list, laid out after its last change. */
    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    protected static void choose(int item, String title) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        org.junit.Assert.assertEquals(title, menu.getMenu().findItem(item).getTitle().toString());
        menu.getMenu().performIdentifierAction(item, 0);
    }

    protected static String extras(Intent intent, String... keys) {
        StringBuilder out = new StringBuilder(intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        for (String key : keys) out.append('|').append(intent.getStringExtra(key));
        return out.toString();
    }

    /** A day as MaterialDatePicker keeps it: UTC midnight. */
    protected static long utc(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    protected static MaterialDatePicker<?> picker(FragmentManager fragments) {
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDatePicker<?>) fragments.findFragmentByTag("MATERIAL_DATE_PICKER");
    }

    /** In the open date picker, taps the given days of the month it shows, then OK. */
    protected static void pick(FragmentManager fragments, String... days) {
        View root = picker(fragments).getDialog().getWindow().getDecorView();
        GridView grid = root.findViewById(R.id.month_grid);
        for (String day : days) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                if (((TextView) cell).getText().toString().equals(day)) grid.performItemClick(cell, grid.getPositionForView(cell), 0);
            }
        }
        root.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void inZone(String zone, ThrowingRunnable body) throws Throwable {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        try {
            body.run();
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /** The non-empty texts shown in a view, joined with "|". */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) out.append(out.length() == 0 ? "" : "|").append(child);
        }
        return out.toString();
    }
}
