package com.lorririx.sekolah.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.smaplusbinamandiri.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
    @Test
    public void splashLeadsToTheStudentsHomeWithTheServersMenu() throws Exception {
        loginAndi();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        ActivityMain main = next(splash, ActivityMain.class);

        waitFor(() -> main.lytDataAvailable.getVisibility() == View.VISIBLE);
        assertEquals("Andi Pratama", ((TextView) main.findViewById(R.id.lbl_nama_siswa)).getText().toString());
        assertEquals("XI IPA 1", ((TextView) main.findViewById(R.id.lbl_kelas)).getText().toString());
        // the server enables 11 of the 13 menu entries (kenaikan kelas and kelulusan siswa are off)
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        assertEquals(11, menu.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_kritik_saran).getVisibility());
    }
}
