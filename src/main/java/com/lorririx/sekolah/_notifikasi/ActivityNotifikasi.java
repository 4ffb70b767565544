/*
 * Shows the notifications stored in a local SQLite table as a list, newest first, and lets the
 * user check items to delete them or open the system notification settings. The toolbar, list,
 * adapter and menu items are held in static fields, so the static loadNotifikasi and setSelectMode
 * can be called with only an activity reference. onCreate builds the adapter over the shared list,
 * empties it and posts a load one second later. onCreateOptionsMenu captures the menu items that
 * setSelectMode toggles, so setSelectMode only works once the menu has been inflated.
 */
package com.lorririx.sekolah._notifikasi;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import androidx.appcompat.app.AppCompatActivity;
import model.NotifikasiItem;
import notification.NotifikasiAdapter;
import notify.NotifikasiCancelListener;
import notify.NotifikasiDbHelper;
import notify.NotifikasiDeleteListener;
import app.dialog.InsetAlertDialogBuilder;
import ui.toast.AppToast;

import java.util.ArrayList;

public class ActivityNotifikasi extends AppCompatActivity {

    /**
     * Static so that the static setSelectMode can retitle the toolbar without an instance.
     */
    public static MaterialToolbar toolbar;

    public static RecyclerView recyclerView;
    public static NotifikasiAdapter adapter;
    /**
     * The adapter is built over this same list object, so it is refilled in place with clear and
     * add rather than replaced; a new list would not reach the adapter.
     */
    public static ArrayList<NotifikasiItem> notifList = new ArrayList<>();

    /**
     * These stay null until onCreateOptionsMenu assigns them, and setSelectMode dereferences all
     * three.
     */
    public static MenuItem selectAllMenuItem;
    public static MenuItem deleteMenuItem;
    public static MenuItem settingMenuItem;

    public ActivityNotifikasi activity;
    /**
     * Flips on each select-all press, so the presses alternate between checking and unchecking
     * every checkable item.
     */
    public boolean selectMode = false;

    /**
     * Reads every row, maps column i to constructor argument i, and then resets selection mode and
     * redraws the list.
     */
    public static void loadNotifikasi(ActivityNotifikasi activity) {
        notifList.clear();

        Cursor cr = new NotifikasiDbHelper(activity).getReadableDatabase().rawQuery("SELECT tgl_db,tgl_notif,tgl_notif_indo,notif_id,notif_title,notif_desc," +
                "param_1,param_2,param_3,param_4,param_5,terbaca FROM tbl_notifikasi ORDER BY tgl_notif DESC", null);

        // The loop positions the cursor itself with moveToPosition, so an empty table just gives
        // zero iterations.
        cr.moveToFirst();
        ArrayList<NotifikasiItem> notifAdd = new ArrayList<>();
        for (int i = 0; i < cr.getCount(); i++) {
            cr.moveToPosition(i);
            // Only the value 1 in terbaca gives true; 0 or any other value gives false.
            NotifikasiItem item = new NotifikasiItem(cr.getString(0), cr.getString(1), cr.getString(2),
                    cr.getString(3), cr.getString(4), cr.getString(5), cr.getString(6), cr.getString(7),
                    cr.getString(8), cr.getString(9), cr.getString(10), cr.getInt(11) == 1);

            notifAdd.add(item);
        }
        // Only the cursor is closed here; the helper and its database are created fresh on each
        // call.
        cr.close();

        for (int i = 0; i < notifAdd.size(); i++) {
            notifList.add(notifAdd.get(i));
        }

        // Needs the menu items, so this must run after onCreateOptionsMenu.
        setSelectMode(false);

        adapter.notifyDataSetChanged();


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifikasi);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Notifikasi");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Both gradient stops use the same colour, so the toolbar gets a solid fill in
        // ActivityMain.loginBackgroundColor.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{ActivityMain.loginBackgroundColor, ActivityMain.loginBackgroundColor});
        toolbar.setBackground(gradientDrawable);

        activity = ActivityNotifikasi.this;

        adapter = new NotifikasiAdapter(ActivityNotifikasi.this, notifList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityNotifikasi.this,
                LinearLayoutManager.VERTICAL, false);


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The list is static and may still hold items from an earlier instance, so it is emptied
        // before the delayed load.
        notifList.clear();
        adapter.notifyDataSetChanged();

        // The load runs 1000 ms after onCreate; it calls setSelectMode, which relies on the menu
        // items set in onCreateOptionsMenu.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNotifikasi(activity);
            }
        }, 1000);



    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.nav_select_all:
                // Example: the first press sets selectMode true and checks every checkable item,
                // and the second press unchecks them.
                selectMode = !selectMode;

                for (int i = 0; i < notifList.size(); i++) {
                    if (notifList.get(i).checkable)
                        notifList.get(i).checked = selectMode;
                }

                adapter.notifyDataSetChanged();

                if (selectMode) {
                    // The title count is the full list size, taken from notifList.size().
                    Integer selected = notifList.size();
                    toolbar.setTitle("" + selected + " Notifikasi terpilih");
                } else
                    toolbar.setTitle("0 Notifikasi terpilih");
                break;

            case R.id.nav_delete:
                // Counts the checked items; for example, 3 checked items give the prompt "Delete 3
                // notifikasi ?".
                Integer selected = 0;
                for (int i = 0; i < notifList.size(); i++) {
                    if (notifList.get(i).checked) {
                        selected++;
                    }
                }
                if (selected > 0) {
                    InsetAlertDialogBuilder dialog = new InsetAlertDialogBuilder(activity);
                    String question = "Delete " + selected.toString() + " notifikasi ?";
                    dialog.setMessage(question);
                    // The deletion itself is done by the listener, which receives this activity.
                    dialog.addYesButton("YA", new NotifikasiDeleteListener(ActivityNotifikasi.this));
                    dialog.addNoButton(new NotifikasiCancelListener());
                    dialog.show();
                } else
                    AppToast.createNormal(Toast.LENGTH_LONG, activity, "Tidak ada Notifikasi terpilih").show();
                break;
            case R.id.nav_setting:
                int version = Build.VERSION.SDK_INT;
                Intent settingApp = new Intent();

                settingApp.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // From API 26 the platform package extra is used; older releases get the
                // "app_package" and "app_uid" extras instead.
                if (version >= 26) {
                    settingApp.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                } else {
                    settingApp.putExtra("app_package", getPackageName());
                    settingApp.putExtra("app_uid", getApplicationInfo().uid);
                }
                startActivity(settingApp);
                break;

            case android.R.id.home:
                // In selection mode the back arrow leaves selection mode instead of closing
                if (selectAllMenuItem.isVisible()) {
                    setSelectMode(false);

                    // Clearing checkable makes later select-all presses skip these items.
                    for (int i = 0; i < notifList.size(); i++)
                        notifList.get(i).checkable = false;
                    adapter.notifyDataSetChanged();
                } else
                    finish();
                break;

            default:
                // Ids not handled here go to the superclass, which decides the return value.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * The selection mode shows select-all and delete and hides settings; the normal mode does the
     * reverse. The parameter is a boxed Boolean, so null would throw when unboxed.
     */
    public static void setSelectMode(Boolean selectMode) {

        selectAllMenuItem.setVisible(selectMode);
        deleteMenuItem.setVisible(selectMode);
        settingMenuItem.setVisible(!selectMode);

        if (selectMode)
            toolbar.setTitle("Pilih Notifikasi");
        else
            toolbar.setTitle("Notifikasi");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.notifikasi, menu);

        selectAllMenuItem = menu.findItem(R.id.nav_select_all);
        deleteMenuItem = menu.findItem(R.id.nav_delete);
        settingMenuItem = menu.findItem(R.id.nav_setting);
        // The menu always starts in normal mode.
        setSelectMode(false);

        return true;
    }

}
