/*
 * Handles the positive click of a single-date picker on a payment row. It turns the picked day
 * into a yyyy-MM-dd string and sends it with the student, time zone and note id to
 * setRencanaBayar, while a blocking progress dialog shows. On success it stores the date on the
 * matching notes in the adapter's list and writes it into this row. Server refusals, failed
 * connections and unreadable answers end in a toast or a log entry.
 */
package app.adapter2;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.lorririx.sekolah.welcome.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import api.ApiClient;
import api.PaymentNotesApi;
import logging.LogUtil;
import payment.PaymentItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import storage.PreferenceStore;
import ui.toast.AppToast;

/**
 * Saves the picked day as the planned payment date of the adapter's selected note, then shows it
 * on the row.
 */
public final class PaymentDateListener implements MaterialPickerOnPositiveButtonClickListener<Long> {

    /**
     * Supplies the context, log tag, note list and the id of the note being edited.
     */
    public final PaymentNoteAdapter adapter;
    /**
     * The row whose date text shows the saved date.
     */
    public final PaymentNoteAdapter.PaymentNoteViewHolder holder;

    public PaymentDateListener(PaymentNoteAdapter adapter, PaymentNoteAdapter.PaymentNoteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onPositiveButtonClick(Long selection) {
        // The picker gives midnight UTC of the chosen day, so the day is read in UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // For example, a selection of 86400000 formats as 1970-01-02. Without UTC, a zone five
        // hours behind would turn it into 1970-01-01.
        final String plannedDate = format.format(new Date(selection));
        // The id is read once, so the request and the later list update use the same note even if
        // selectedItemId changes while the request runs.
        final String itemId = adapter.selectedItemId;

        PreferenceStore prefs = new PreferenceStore(adapter.context);
        // The student id, time zone and server URL come from stored preferences. If any field
        // value is null, Retrofit rejects the field map when the request is built.
        HashMap<String, String> data = new HashMap<>();
        data.put("api_key", ActivityMain.getEncryptedApiKey());
        data.put("id_siswa", prefs.getString("IDSiswa"));
        data.put("zona_waktu", prefs.getString("ZonaWaktu"));
        data.put("id_catatan", itemId);
        data.put("rencana_bayar", plannedDate);

        // A new client is built for each pick, pointed at the stored node server.
        PaymentNotesApi apiService = ApiClient.getClient(adapter.context, prefs.getString("URLNodeServer")).create(PaymentNotesApi.class);
        // The last argument makes the dialog non-cancelable, so it stays until one of the two
        // callbacks dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(adapter.context, "", "Loading ... ", false, false);
        apiService.setRencanaBayar(data).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissing first ensures every return path below closes the dialog.
                progressDialog.dismiss();
                LogUtil.logResponse(adapter.tag, adapter.context, response);
                // Retrofit leaves body() null on an unsuccessful HTTP status, so such an answer is
                // only logged: no toast, and the row keeps its old text.
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject result = new JSONObject(response.body());
                    // A missing or non-boolean "success" throws JSONException, which is only
                    // logged below, so the user sees no message.
                    if (result.getBoolean("success")) {
                        // The note keeps the date too, so the row still shows it when it is bound
                        // again.
                        for (PaymentItem item : adapter.items) {
                            // Every note with this id is updated, not only the first.
                            if (item.id.equals(itemId)) {
                                item.plannedDate = plannedDate;
                            }
                        }
                        holder.paymentDateText.setText("Rencana Bayar " + plannedDate);
                        AppToast.createSuccess(adapter.context, result.getString("message")).show();
                    } else {
                        AppToast.createError(Toast.LENGTH_LONG, adapter.context, result.getString("message")).show();
                    }
                } catch (JSONException e) {
                    LogUtil.logJsonError(adapter.tag, adapter.context, e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                // On a network failure nothing is saved, and the row and the notes keep their old
                // date.
                progressDialog.dismiss();
                AppToast.createError(Toast.LENGTH_LONG, adapter.context, "Gagal menyimpan tanggal rencana pembayaran").show();
                LogUtil.logFailure(adapter.tag, adapter.context, e);
            }
        });
    }
}
