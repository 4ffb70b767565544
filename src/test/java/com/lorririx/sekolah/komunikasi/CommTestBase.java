package com.lorririx.sekolah.komunikasi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.smaplusbinamandiri.R;

import java.time.Duration;

import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** What this area's tests share: the app's own toast, the screens' delayed first load, a dead server. */
abstract class CommTestBase extends AppTestBase {
    /** The text of the app's last toast (AppToast shows it in its own view). */
    static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_text);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A list screen's rows once its delayed first load has been answered. */
    static RecyclerView loaded(Activity activity) throws Exception {
        idle(500);
        waitFor(() -> activity.findViewById(R.id.lyt_data_available).getVisibility() == View.VISIBLE);
        return activity.findViewById(R.id.recyclerView);
    }

    /** The page the web viewer loaded from the server's answer. */
    static String html(ActivityWebViewer viewer) throws Exception {
        idle(500);
        waitFor(() -> viewer.progressDialog != null && !viewer.progressDialog.isShowing());
        return shadowOf(viewer.webView).getLastLoadDataWithBaseURL().data;
    }

    /** A node-server address where nothing answers: that of a server already stopped. */
    static String deadUrl() throws Exception {
        SchoolServer gone = SchoolServer.start();
        gone.stop();
        return gone.nodeUrl();
    }
}
