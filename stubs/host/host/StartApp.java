/*
 * The start command's launcher: it does the Android host's part and no more. It starts the school
 * server stand-in on loopback, sets the values the native-library stand-in hands the app, grants
 * the permissions as the user would, and launches the app from its launcher activity
 * (ActivitySplash) under Robolectric. It follows the app as a first-time user would: the splash,
 * the intro (Skip), the home screen as a guest, then the student login dialog with the first
 * student of the server's data, and the home screen as that student. Of each screen it reaches it
 * saves a PNG (target/screens/, or -Dscreens.dir) and prints the texts shown.
 *
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Options: -Dsekolah.server_date=yyyy-MM-dd (the server's clock), -Dsekolah.port=N (else a free port).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lorririx.sekolah.welcome.ActivityIntro;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.sekolah.welcome.ActivitySplash;
import com.lorririx.smaplusbinamandiri.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));
    private int shot;

    @Test
    public void start() throws Exception {
        System.setProperty("sekolah.api_key", System.getProperty("sekolah.api_key", "kunci-demo"));
        System.setProperty("sekolah.id_sekolah", System.getProperty("sekolah.id_sekolah", "SMAPBM-01"));
        SchoolServer server = SchoolServer.start(Integer.getInteger("sekolah.port", 0));
        System.setProperty("sekolah.url_gate", server.gateUrl());
        System.out.println("school server stand-in at " + server.baseUrl());
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.INTERNET,
                Manifest.permission.CAMERA);
        try {
            ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
            show(splash, "splash");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.splashDelay));

            ActivityIntro intro = follow(splash, ActivityIntro.class);
            show(intro, "intro");
            intro.findViewById(R.id.btn_skip).performClick();

            ActivityMain main = follow(intro, ActivityMain.class);
            waitFor(() -> main.lytDataAvailable.getVisibility() == View.VISIBLE
                    || main.lytNoConnection.getVisibility() == View.VISIBLE);
            show(main, "home-guest");

            JSONObject student = server.data.getJSONArray("siswa").getJSONObject(0);
            ActivityMain.showLoginSiswaDialog(main);
            ((EditText) ActivityMain.loginSiswaView.findViewById(R.id.inp_id_unik_siswa)).setText(student.getString("id_unik"));
            ((EditText) ActivityMain.loginSiswaView.findViewById(R.id.inp_pass)).setText(student.getString("password"));
            show(main, "login-siswa");
            ActivityMain.loginSiswaView.findViewById(R.id.btn_login).performClick();
            waitFor(() -> student.optString("nama").equals(main.lblNamaSiswa.getText().toString()));
            show(main, "home-siswa");
        } finally {
            server.stop();
        }
    }

    /** Builds the activity that the one before asked the system to start. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not start " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main thread run, so that the server's answers reach the screen, until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 50; i++) { // images arrive on Glide's threads
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Saves the screen, dialogs included, as a PNG and prints its texts. */
    private void show(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        List<View> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View window = dialog.getWindow().getDecorView();
            dialogs.add(window);
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        for (View window : dialogs) collect(window, texts);
        System.out.println("== " + name + " (" + file + ")");
        for (String text : texts) System.out.println("   " + text);
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            texts.add(view instanceof EditText
                    && (((EditText) view).getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0 ? "••••" : text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
