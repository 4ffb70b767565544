/*
 * Runs the launch path for a logged-in student: after 3000 ms the splash opens the home, which
 * shows the student's name and class, the server's menu and the kritik-saran button.
 */
package com.lorririx.sekolah.welcome;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorririx.sekolah.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
    @Test
    public void splashLeadsToTheStudentsHomeWithTheServersMenu() throws Exception {
        loginAndi();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        idleFor(3000);
        ActivityMain main = loaded(next(splash, ActivityMain.class));
        assertEquals("Andi Pratama", main.lblNamaSiswa.getText().toString());
        assertEquals("XI IPA 1", main.lblKelas.getText().toString());
        // the server enables 11 of the 13 menu entries (kenaikan kelas and kelulusan siswa are off)
        assertEquals(11, main.menuAdapter.getItemCount());
        assertEquals(View.VISIBLE, main.btnKritikSaran.getVisibility());
    }
}
