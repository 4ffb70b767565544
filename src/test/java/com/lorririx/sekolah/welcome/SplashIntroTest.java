/*
 * Covers the app's first screens: the splash, which shows the version, asks for permissions
 * through Dexter and moves on after its delay, and the five-page intro. refuseCamera builds a
 * splash, has Dexter's request activity report a denial, and lets the splash's time run out, so a
 * test can check that a refusal keeps the splash from moving on. A refusal for good is told apart
 * from a plain one by the package manager's rationale flag.
 */
package com.lorririx.sekolah.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.karumi.dexter.DexterActivity;
import com.lorririx.sekolah.AppTestBase;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashIntroTest extends AppTestBase {

    @Test
    public void splashShowsTheVersionAndOpensTheIntroOnTheFirstRun() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals("Versi 3.1 Build 319", splash.versionNameText.getText() + " " + splash.versionCodeText.getText());
        // The splash is not finishing at 2900 ms but is finishing at 3000, which puts its delay
        // above 2900 and at most 3000 ms.
        idleFor(2900);
        assertFalse(splash.isFinishing());
        idleFor(100);
        next(splash, ActivityIntro.class);
        assertTrue(splash.isFinishing());
    }

    /** The splash asks for the camera, and the user refuses it. */
    private ActivitySplash refuseCamera(boolean forGood) {
        Application app = (Application) context();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // By Android's convention, no rationale after a denial means the permission was refused
        // for good, and Dexter treats it that way.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, !forGood);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Dexter asks from its own activity, built here from the intent that the splash started;
        // this denial is its answer.
        DexterActivity request = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        request.onRequestPermissionsResult(42, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        // Long enough to cover the splash delay, so a splash that had not been stopped would be
        // finishing by now.
        idleFor(3000);
        return splash;
    }

    @Test
    public void aRefusedPermissionStopsTheSplashAndOneRefusedForGoodOffersTheSettings() {
        ActivitySplash splash = refuseCamera(false);
        assertEquals("ALL Permissions MUST granted", toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(splash.isFinishing());

        // A new splash, this time with the rationale turned off.
        splash = refuseCamera(true);
        AlertDialog dialog = alertDialog();
        assertEquals("Aplikasi ini membutuhkan beberapa ijin agar dapat bekerja secara normal\n\n"
                + Manifest.permission.CAMERA, message(dialog));
        assertEquals("TIDAK", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The positive button opens this app's details page in the system settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + context().getPackageName()), settings.getData());
    }

    @Test
    public void introShowsFivePagesAndOpensTheHomeOnlyOnTheFirstRun() {
        ActivityIntro intro = Robolectric.buildActivity(ActivityIntro.class).setup().get();
        ViewPager pages = intro.findViewById(R.id.view_pager);
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals(5, ((ViewGroup) intro.findViewById(R.id.layoutDots)).getChildCount());
        assertEquals(View.INVISIBLE, intro.startButton.getVisibility());
        // Index 4 is the last of the five pages, where start shows and skip hides.
        pages.setCurrentItem(4);
        assertEquals(View.VISIBLE, intro.startButton.getVisibility());
        assertEquals(View.INVISIBLE, intro.skipButton.getVisibility());
        intro.startButton.performClick();
        next(intro, ActivityMain.class);
        assertTrue(intro.isFinishing());

        // later the intro is opened from the options menu: skipping it just closes it
        ActivityIntro again = Robolectric.buildActivity(ActivityIntro.class).setup().get();
        again.skipButton.performClick();
        assertTrue(again.isFinishing());
        // Skipping on a later run only finishes the intro and starts no new screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
