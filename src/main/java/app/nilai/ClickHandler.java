package app.nilai;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.login.LoginCallback;
import api.ApiClient;
import api.ApiService3;
import notify.NotificationHelper;
import app.util.ExpandCollapseHelper;
import storage.PreferenceStore;

import com.lorririx.sekolah.info_sekolah.ActivityInfoSekolah;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import java.util.HashMap;

import retrofit2.Retrofit;

/**
 * Kelas untuk menangani klik generik pada berbagai komponen UI, seperti kategori
 * ekstrakurikuler, item presensi, login, dan info sekolah.
 * Jenis klik: 0 = kategori, 1 = item presensi, 2 = info sekolah, lainnya = login.
 */
public final class ClickHandler
        implements View.OnClickListener {

    /**
     * type selects the branch in onClick: 0 is a KategoriViewHolder, 1 an ActivityPresensiKelas, 2
     * an ActivityMain, and any other value a Context for login. object must match, or the cast
     * throws ClassCastException.
     */
    public final int type;
    public final Object object;

    /**
     * Konstruktor generik untuk menangani klik pada komponen UI.
     *
     * @param type Jenis komponen yang diklik.
     * @param object Objek terkait komponen UI.
     */
    public ClickHandler(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    /**
     * Menangani aksi klik berdasarkan jenis komponen UI.
     *
     * @param view Tampilan yang diklik.
     */
    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 1:
                handleItemPresensiClick((ActivityPresensiKelas) this.object);
                break;

            case 0:
                handleKategoriClick((KategoriAdapter.KategoriViewHolder) this.object);
                break;

            // default sits before case 2, but Java matches cases by value, so type 2 still reaches
            // the info handler. Only values other than 0, 1 and 2 land here.
            default:
                handleBtnLoginClick((Context) this.object);
                break;

            case 2:
                handleBtnInfoClick((ActivityMain) this.object);
                break;
        }
    }

    /**
     * Menangani klik pada item presensi.
     *
     * @param activity Aktivitas presensi kelas.
     */
    private void handleItemPresensiClick(ActivityPresensiKelas activity) {
        activity.fetchPresensi();
    }

    /**
     * Menangani klik pada item kategori ekstrakurikuler.
     *
     * @param holder ViewHolder untuk item kategori.
     */
    private void handleKategoriClick(KategoriAdapter.KategoriViewHolder holder) {
        // Visibility is the only expand state. Rotation values are absolute, so 0 means collapsed
        // and -90 expanded, however often the row is clicked.
        if (holder.nestedList.getVisibility() == View.VISIBLE) {
            // Collapse nested RecyclerView penilaian
            holder.expandIcon.animate().rotation(0.0F).start();
            ExpandCollapseHelper.collapse(holder.nestedList);
        } else {
            // Expand nested RecyclerView penilaian
            holder.expandIcon.animate().rotation(-90.0F).start();
            ExpandCollapseHelper.expand(holder.nestedList);
        }
    }

    /**
     * Menangani klik tombol login.
     *
     * @param context Konteks aplikasi.
     */
    private void handleBtnLoginClick(Context context) {
        // Fields are read from the static login view on ActivityMain, not from the clicked view,
        // so that view must already be set before a login click.
        EditText inpIdUnik = (EditText) ActivityMain.loginSiswaView.findViewById(R.id.inp_id_unik_siswa);
        EditText inpPassword = (EditText) ActivityMain.loginSiswaView.findViewById(R.id.inp_pass);

        // Nothing is sent unless both fields are non-empty.
        if (validateLoginInputs(inpIdUnik, inpPassword)) {
            performLogin(context, inpIdUnik, inpPassword);
        }
    }

    /**
     * Menangani klik tombol info sekolah.
     *
     * @param activity Aktivitas utama.
     */
    private void handleBtnInfoClick(ActivityMain activity) {
        // Without a student login, only the login dialog appears; no preferences change and no
        // activity starts.
        if (!ActivityMain.hasSiswaLogin(ActivityMain.instance)) {
            ActivityMain.showLoginSiswaDialog(ActivityMain.instance);
        } else {
            ActivityMain.needRefresh = false;
            activity.prefs.putBoolean("adaNotif_info_sekolah", Boolean.FALSE);
            activity.prefs.putBoolean("Reload_komunikasi", Boolean.TRUE);

            NotificationHelper notificationHelper = new NotificationHelper(ActivityMain.instance);
            notificationHelper.cancel(1);

            Intent intent = new Intent(ActivityMain.instance, ActivityInfoSekolah.class);
            // The result arrives in ActivityMain.instance's onActivityResult with request code 99,
            // so that code must match there.
            ActivityMain.instance.startActivityForResult(intent, 99);
        }
    }

    /**
     * Memvalidasi input login.
     *
     * @param inpIdUnik Input ID unik siswa.
     * @param inpPassword Input password.
     * @return True jika input valid, false jika tidak.
     */
    private boolean validateLoginInputs(EditText inpIdUnik, EditText inpPassword) {
        // Only the first empty field gets the error and focus. Whitespace counts as input: a
        // single space has length 1 and passes.
        if (inpIdUnik.getText().toString().length() < 1) {
            inpIdUnik.setError("Masukan ID Unik Siswa");
            inpIdUnik.requestFocus();
            return false;
        } else if (inpPassword.getText().toString().length() < 1) {
            inpPassword.setError("Masukan Password");
            inpPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Melakukan proses login dengan mengirim data ke server.
     *
     * @param context Konteks aplikasi.
     * @param inpIdUnik Input ID unik siswa.
     * @param inpPassword Input password.
     */
    private void performLogin(Context context, EditText inpIdUnik, EditText inpPassword) {
        String idUnik = inpIdUnik.getText().toString();
        String password = inpPassword.getText().toString();

        // Persiapkan request data
        PreferenceStore prefs = new PreferenceStore(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", ActivityMain.getEncryptedApiKey());
        params.put("id_sekolah", ActivityMain.idSekolah);
        params.put("inp_id_unik_siswa", idUnik);
        params.put("inp_pass", password);

        // Buat koneksi ke server
        Retrofit retrofit = ApiClient.getClient(
                context,
                prefs.getString("URLNodeServer")
        );
        // The dialog cannot be cancelled by the user. Only LoginCallback receives it, so that is
        // the one place able to dismiss it.
        ProgressDialog loading = ProgressDialog.show(context, "", "Loading ... ", false, false);
        ApiService3 apiService = retrofit.create(ApiService3.class);

        // Kirim request login
        apiService.loginSiswa(params)
                .enqueue(new LoginCallback(loading, context, prefs, inpIdUnik, inpPassword));
    }
}
