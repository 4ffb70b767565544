package com.lorririx.sekolah.presensi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import storage.PreferenceStore;

/** Starts the attendance and points screens as the app does, and works their pickers and lists. */
abstract class PresensiTestBase extends AppTestBase {
    /** A node server address where nothing answers. */
    static final String NO_SERVER = "http://127.0.0.1:9/node/";

    interface Body {
        void run() throws Exception;
    }

    /** Andi's home screen, filled by the server (which also gives ActivityMain the KBM dates, periods and months). */
    protected ActivityMain home() throws InterruptedException {
        loginAndi();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> main.lytDataAvailable.getVisibility() == View.VISIBLE);
        return main;
    }

    /** A student of XI IPA 1 logged in earlier; the school id is the one the home screen took from the native library. */
    protected void student(String idSiswa, String nama) {
        loginAs(idSiswa, nama, "KL1", "XI IPA 1");
        ActivityMain.encryptedIdSekolah = ID_SEKOLAH;
    }

    /** Taps the home menu cell of the key and builds the screen it starts. */
    protected static <T extends Activity> T open(ActivityMain main, String key, Class<T> type) {
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        for (int i = 0; i < main.menuItems.size(); i++) {
            if (main.menuItems.get(i).key.equals(key)) {
                row(menu, i).findViewById(R.id.card_menu).performClick();
            }
        }
        return started(main, type);
    }

    /** Builds the screen that the given one started, and lets its delayed first load go. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        T screen = next(from, type);
        settle();
        return screen;
    }

    /** Runs the main looper past the screens' 500 ms delays. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    protected void setServer(String url) {
        new PreferenceStore(context()).putString("URLNodeServer", url);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A row of a list, once the list has been laid out after its last change. */
    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_text);
    }

    /** The picker's day (UTC midnight, as MaterialDatePicker keeps it). */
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
                if (((TextView) cell).getText().toString().equals(day)) {
                    grid.performItemClick(cell, grid.getPositionForView(cell), 0);
                }
            }
        }
        root.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the body with the given default time zone, and puts the default back. */
    protected static void inZone(String zone, Body body) throws Exception {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        try {
            body.run();
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /** The texts shown under a view, joined with "|", for comparing a row at once. */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) out.append(out.length() == 0 ? "" : "|").append(child);
            }
        }
        return out.toString();
    }
}
