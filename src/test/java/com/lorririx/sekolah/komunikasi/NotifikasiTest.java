/*
 * Tests of push notifications and the notification history screen. The first test sends pushes
 * through the push helper and reads what was posted to the NotificationManager: title, text, a big
 * picture when a picture address is given, and a tap intent aimed at the splash screen. The second
 * test fills the history with four pushes and checks several things: order, read colouring on tap,
 * which screen each row opens, and the menu actions. It also covers selection mode started by a
 * long press, with the count in the toolbar title, select-all, and confirmed deletion.
 */
package com.lorririx.sekolah.komunikasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.sekolah._notifikasi.ActivityNotifikasi;
import com.lorririx.sekolah.info_sekolah.ActivityInfoSekolah;
import com.lorririx.sekolah.welcome.ActivitySplash;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotifikasiTest extends AppTestBase {
    @Test
    public void aPushMessageIsPostedWithItsPictureAndOpensTheApp() {
        loginAndi();
        push("info_sekolah", "Libur Semester Ganjil", "2026-12-15 07:30:00", server.fileUrl("info_libur_semester.png"));

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The picture push is posted under id 1; the one without a picture below goes under id 3.
        Notification posted = shadowOf(manager).getNotification(1);
        assertEquals("Libur Semester Ganjil", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Isi Libur Semester Ganjil", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A width of 64 shows that the picture at the stub server's file address was downloaded
        // and attached as the big-picture bitmap.
        assertEquals(64, ((Bitmap) posted.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        // Tapping the notification goes through the splash screen, not straight to the info
        // screen.
        assertEquals(ActivitySplash.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // without a picture: a plain notification, under its screen's id
        push("kritik_saran", "Balasan Kritik Saran", "2026-12-15 08:00:00", null);
        assertFalse(shadowOf(manager).getNotification(3).extras.containsKey(Notification.EXTRA_PICTURE));
    }

    @Test
    public void theHistoryOpensARowAndDeletesTheSelectedOnesAfterAConfirm() throws Exception {
        loginAndi();
        push("surat_pemberitahuan", "Undangan Rapat", "2026-12-14 09:00:00", null);
        push("info_sekolah", "Libur Semester", "2026-12-15 07:30:00", null);
        push("kaldik", "Class Meeting", "2026-12-13 10:00:00", null);
        // The extra last argument is a date; the presensi row passes it to its screen as
        // "tgl_presensi" (checked further down).
        push("presensi_mapel", "Presensi Mapel", "2026-12-12 10:00:00", null, "2026-12-11");
        ActivityNotifikasi activity = Robolectric.buildActivity(ActivityNotifikasi.class).setup().get();
        idleFor(1000);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list is sorted by each push's time string, newest first, not by the order of the
        // push calls.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Libur Semester", text(list.getChildAt(0), R.id.txt_title));
        assertEquals("Undangan Rapat", text(list.getChildAt(1), R.id.txt_title));
        assertEquals("Class Meeting", text(list.getChildAt(2), R.id.txt_title));
        // An unread row's title is green_700; once read it turns gray_700.
        assertEquals(color(R.color.green_700), titleColor(list));

        // a tap opens the row's screen and shows the row read
        list.getChildAt(0).findViewById(R.id.lyt_data).performClick();
        assertEquals(ActivityInfoSekolah.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // idleFor(0) runs the posted rebind, so the new colour is visible before it is read.
        idleFor(0);
        assertEquals(color(R.color.gray_700), titleColor(list));
        row(list, 3).findViewById(R.id.lyt_data).performClick();
        // startedScreen joins the started class name and the named extra with "|", so a single
        // equals checks both.
        assertEquals("ActivityPresensiMapel|2026-12-11", startedScreen(shadowOf(activity).getNextStartedActivity(), "tgl_presensi"));

        shadowOf(activity).clickMenuItem(R.id.nav_delete);
        // Delete with nothing selected only shows a toast; no confirm dialog opens.
        assertEquals("Tidak ada Notifikasi terpilih", toast());
        shadowOf(activity).clickMenuItem(R.id.nav_setting);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // long press: select mode with that row checked; Up leaves select mode, not the screen
        list.getChildAt(1).findViewById(R.id.lyt_data).performLongClick();
        idleFor(0);
        // The toolbar is a static field of ActivityNotifikasi, so it is read through the class.
        assertEquals("1 Notifikasi terpilih", ActivityNotifikasi.toolbar.getTitle().toString());
        // In selection mode every row shows its checkbox, not only the row that was long-pressed.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.checkBox).getVisibility());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idleFor(0);
        // Up with a selection active only leaves selection mode: the screen stays and the
        // checkboxes hide again.
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.checkBox).getVisibility());

        list.getChildAt(1).findViewById(R.id.lyt_data).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.nav_select_all);
        assertEquals("4 Notifikasi terpilih", ActivityNotifikasi.toolbar.getTitle().toString());
        // a new long press starts again: only its row ticked, select-all not yet used
        shadowOf(activity).clickMenuItem(android.R.id.home);
        list.getChildAt(2).findViewById(R.id.lyt_data).performLongClick();
        assertEquals("1 Notifikasi terpilih", ActivityNotifikasi.toolbar.getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.nav_select_all);
        assertEquals("4 Notifikasi terpilih", ActivityNotifikasi.toolbar.getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.nav_delete);
        // Deletion happens only after the confirm dialog's positive button.
        alertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(0, list.getAdapter().getItemCount());
        // With the selection gone the toolbar title goes back to the plain screen name.
        assertEquals("Notifikasi", ActivityNotifikasi.toolbar.getTitle().toString());
    }

    /**
     * Reads only the first attached row, which is the newest notification.
     */
    private static int titleColor(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getCurrentTextColor();
    }
}
