/*
 * Handles clicks on the main screen's popup menu: the login entries open dialogs through static
 * ActivityMain helpers, logout asks for confirmation, share opens a plain-text chooser, and the
 * intro, profile and privacy entries fall through the switch to one shared startActivity call.
 * Dialogs and new intents use the static ActivityMain.instance as context, while prefs, the logout
 * listener and the final startActivity go through the activity given to the constructor.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.welcome.ActivityIntro;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import app.dialog.InsetAlertDialogBuilder;
import ui.toast.AppToast;

public final class ActivityMainMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ActivityMain activity;
    
    public ActivityMainMenuListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        final ActivityMain activity = this.activity;
        final ActivityMain instance = ActivityMain.instance;
        Intent intent;
        Bundle b = new Bundle();
        switch (item.getItemId()) {
            case R.id.action_login_siswa:
                ActivityMain.showLoginSiswaDialog(instance);
                return true;
            case R.id.action_login_calon_siswa:
                ActivityMain.showLoginCalonDialog(instance);
                return true;
            case R.id.action_logout:

                // Logout needs at least one active login; with neither, only a toast appears and
                // no dialog opens.
                if (!ActivityMain.hasSiswaLogin(instance) && !ActivityMain.hasCalonSiswaLogin(instance)) {
                    AppToast.createNormal(0, instance, "Anda Belum Login").show();
                    return true;
                }

                String namaData = "";
                if(ActivityMain.hasSiswaLogin(instance))
                    namaData = activity.prefs.getString("NamaSiswa");
                // Both checks run in order, so when both logins exist the NamaCalonSiswa name
                // overwrites NamaSiswa in the prompt.
                if(ActivityMain.hasCalonSiswaLogin(instance))
                    namaData = activity.prefs.getString("NamaCalonSiswa");

                InsetAlertDialogBuilder dialogBuilder = new InsetAlertDialogBuilder(instance);
                dialogBuilder.setMessage("Yakin Logout " + namaData + " ?");
                // Logging out is left to LogoutClickListener on confirmation; the no button goes
                // to DialogCancelListener.
                dialogBuilder.addYesButton("YA", new LogoutClickListener(activity));
                dialogBuilder.addNoButton(new DialogCancelListener());
                dialogBuilder.show();

                return true;
            case R.id.action_intro:
                intent = new Intent(instance, ActivityIntro.class);
                // Cases that break instead of returning reach the startActivity below, and each
                // assigns intent first, as Java's definite assignment requires.
                break;
            case R.id.action_profil_siswa:
                b.putString("jenis_data", "profil_siswa");
                intent = new Intent(instance, ActivityWebViewer.class);
                intent.putExtras(b);
                break;
            case R.id.action_privacy:
                b.putString("jenis_data", "privacy");
                intent = new Intent(instance, ActivityWebViewer.class);
                intent.putExtras(b);
                break;
            case R.id.action_share:
                // Share returns instead of breaking, so the shared startActivity is skipped; any
                // exception while building or starting the chooser is swallowed and the click
                // still counts as handled.
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Aplikasi Android");
                    String shareMessage = "*Aplikasi Android*\n";
                    shareMessage += "_" + activity.getString(R.string.app_name) + "_\n\n";
                    shareMessage += "https://play.google.com/store/apps/details?id=com.example.app";
                    share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    activity.startActivity(Intent.createChooser(share, "choose one"));
                } catch (Exception e) {
                }
                return true;
            default:
                // Unknown ids are consumed with no action.
                return true;
        }

        activity.startActivity(intent);

        return true;
    }
}
