/*
 * Shared Retrofit callback for logins. It dismisses the progress dialog, logs the answer and
 * parses it, and only a valid answer reaches the subclass's loggedIn. The reload flags are set
 * after loggedIn returns, so a login whose session could not be stored never marks the home for
 * reload.
 */
package app.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import storage.PreferenceStore;
import ui.toast.AppToast;

/**
 * Answer of a login (student or applicant): {valid, message, ...}. A refused login shows the
 * server's message on the dialog's first field; an accepted one is stored by the subclass, which
 * also closes its dialog, and the home is marked for reload, which the main screen's refresh timer
 * then does.
 */
public abstract class LoginAnswer implements Callback<String> {
    public final String tag;
    public final ProgressDialog progressDialog;
    public final Context context;
    public final PreferenceStore prefs;
    /**
     * Receives the server's refusal message, and is cleared after a successful login.
     */
    public final EditText firstField;

    protected LoginAnswer(String tag, ProgressDialog progressDialog, Context context, PreferenceStore prefs,
                          EditText firstField) {
        this.tag = tag;
        this.progressDialog = progressDialog;
        this.context = context;
        this.prefs = prefs;
        this.firstField = firstField;
    }

    /** Stores the session of the accepted login and closes its dialog. */
    protected abstract void loggedIn(JSONObject json) throws JSONException;

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        progressDialog.dismiss();
        LogUtil.logResponse(tag, context, response);
        // Retrofit leaves body() null on an unsuccessful HTTP status; a duration of 0 is
        // Toast.LENGTH_SHORT.
        if (response.body() == null) {
            AppToast.createError(0, context, "Login Gagal").show();
            return;
        }
        try {
            JSONObject json = new JSONObject(response.body());
            // A refusal keeps the dialog open with the error on the field, so the user can retry;
            // no flags change.
            if (!json.getBoolean("valid")) {
                firstField.setError(json.getString("message"));
                firstField.requestFocus();
                return;
            }
            // If loggedIn throws JSONException, the steps below are skipped: the flags stay unset,
            // the field keeps its text, and "Login Gagal" is shown.
            loggedIn(json);
            prefs.putBoolean("Reload_home", true);
            prefs.putBoolean("Reload_menu", true);
            firstField.setText("");
            AppToast.createSuccess(context, json.getString("message")).show();
        } catch (JSONException e) {
            LogUtil.logJsonError(tag, context, e);
            AppToast.createError(0, context, "Login Gagal").show();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // On a network failure nothing is stored, and the field is left as typed for another try.
        progressDialog.dismiss();
        LogUtil.logFailure(tag, context, t);
        AppToast.createError(0, context, "Koneksi Gagal, coba lagi").show();
    }
}
