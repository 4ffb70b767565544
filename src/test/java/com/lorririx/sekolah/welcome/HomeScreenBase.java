package com.lorririx.sekolah.welcome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.smaplusbinamandiri.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import storage.PreferenceStore;

/** What the home-screen tests share: opening the home screen and reading what it shows. */
abstract class HomeScreenBase extends AppTestBase {

    protected static PreferenceStore prefs() {
        return new PreferenceStore(context());
    }

    /** Nobody logged in; the node server known from today's gate call. */
    protected void asGuest() {
        prefs().putString("URLNodeServer", server.nodeUrl());
        prefs().putString("TglURLNodeServer", ActivityMain.todayDate);
    }

    /** Starts the home screen and waits until the server's answer shows. */
    protected static ActivityMain openHome() throws InterruptedException {
        ActivityMain.needRefresh = true; // the 3-second refresh runs while the home screen is in front
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> main.lytDataAvailable.getVisibility() == View.VISIBLE);
        return main;
    }

    protected static String str(TextView view) {
        return view.getText().toString();
    }

    protected static String text(View root, int id) {
        return str(root.findViewById(id));
    }

    /** The text of the last AppToast shown. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.toast_text);
    }

    /** The last dialog shown, unless it is a progress dialog. */
    protected static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
    }

    protected static String message(AlertDialog dialog) {
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /** The screen the activity started last: its class and, for a web page, its jenis_data. */
    protected static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        String jenis = intent.getStringExtra("jenis_data");
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + (jenis == null ? "" : " " + jenis);
    }

    /** Picks the item of the options menu (btn_opsi). */
    protected static void choose(ActivityMain main, int itemId) {
        main.btnOpsi.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** The menu grid's cell with that title. */
    protected static View cell(ActivityMain main, String title) {
        RecyclerView grid = main.recyclerMenu;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.txt_menu).equals(title)) return grid.getChildAt(i);
        }
        throw new AssertionError("no menu cell " + title);
    }
}
