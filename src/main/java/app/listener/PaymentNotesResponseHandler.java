/*
 * Turns the server's payment-notes reply into the unpaid and paid lists and summary views of
 * ActivityCatatanPembayaran. The Retrofit call delivers the body as a String. onResponse dismisses
 * the progress dialog and parses arr_catatan, sorting each note into one list by its payment date
 * and summing the amounts. It then sets the totals, counts, empty-list labels and hint text, and
 * notifies both adapters. onFailure dismisses the same dialog and switches to the no-connection
 * layout. The handler keeps no state of its own: the lists, adapters and views it writes all
 * belong to the activity passed in.
 */
package app.listener;

import android.app.ProgressDialog;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lorririx.sekolah.catatan_pembayaran.ActivityCatatanPembayaran;
import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

import util.CurrencyFormatter;
import logging.LogUtil;
import payment.Installment;
import payment.PaymentItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentNotesResponseHandler implements Callback<String> {
    /**
     * Screen whose lists, adapters and views get filled; its tag and activity fields are also what
     * the LogUtil calls receive.
     */
    public final ActivityCatatanPembayaran activity;
    /**
     * Dismissed first in both callbacks, so it closes whatever the outcome, including a reply with
     * no body.
     */
    public final ProgressDialog dialog;

    public PaymentNotesResponseHandler(ActivityCatatanPembayaran activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        dialog.dismiss();
        LogUtil.logResponse(activity.tag, activity.activity, response);

        // A null body leaves every list, total and layout as it was; only the dialog has closed.
        if (response.body() != null) {
            try {
                JSONObject result = new JSONObject(response.body());

                JSONArray arrCatatan = result.getJSONArray("arr_catatan");
                JSONObject catatanItem;
                JSONObject cicilItem;

                // Both lists are emptied before the loop, so a reload replaces the previous notes
                // instead of appending to them.
                activity.listSudah.clear();
                activity.listBelum.clear();

                // totalBelum collects what is still owed and totalSudah what has been paid, with
                // installments on unpaid notes counted as paid.
                Integer totalBelum = 0;
                Integer totalSudah = 0;
                // Turns true once any unpaid note has at least one installment; it later decides
                // whether the hint gets its detail line.
                boolean ketDetailCicilan = false;

                for (int index = 0; index < arrCatatan.length(); index++) {
                    catatanItem = arrCatatan.getJSONObject(index);
                    // A note without a payment date is unpaid; Android's JSONObject.getString
                    // gives the text "null" for a JSON null, so both that and a literal "null"
                    // string land here.
                    if(catatanItem.getString("tgl_bayar").equals("null")) {
                        /**
                         *  Daftar Belum Bayar
                         */
                        ArrayList<Installment> arrCicilan;
                        Integer totalCicilan = 0;

                        arrCicilan = new ArrayList<>();
                        JSONArray arrCicil = catatanItem.getJSONArray("arr_cicilan");
                        // Each installment keeps its amount and date for the detail view, and its
                        // amount is added to totalCicilan.
                        for (int idxCicil = 0; idxCicil < arrCicil.length(); idxCicil++) {
                            cicilItem = arrCicil.getJSONObject(idxCicil);
                            String tglBayar = cicilItem.getString("tgl_cicil");
                            Integer nominal = cicilItem.getInt("nominal");
                            String gtkPencatat = cicilItem.getString("gtk_pencatat");

                            arrCicilan.add(new Installment(nominal, tglBayar));
                            totalCicilan += cicilItem.getInt("nominal");

                            ketDetailCicilan = true;
                        }

                        activity.listBelum.add(new PaymentItem(
                                catatanItem.getString("id_catatan"),
                                catatanItem.getString("tgl_bayar"),
                                catatanItem.getString("rencana_bayar"),
                                catatanItem.getString("jenis"),
                                catatanItem.getInt("nominal"),
                                totalCicilan,
                                catatanItem.getString("keterangan"),
                                catatanItem.getString("tgl_akhir"),
                                catatanItem.getString("nama_gtk"),
                                arrCicilan
                        ));

                        // Only the unpaid remainder counts as owed: a note of 500000 with
                        // installments of 200000 and 100000 gives totalCicilan 300000, adding
                        // 200000 to totalBelum and 300000 to totalSudah.
                        totalBelum += catatanItem.getInt("nominal") - totalCicilan;
                        totalSudah += totalCicilan;
                    } else {
                        /**
                         *  Daftar Sudah Bayar
                         */
                        ArrayList<Installment> arrCicilan = new ArrayList<>();
                        // Paid notes get an empty installment list and 0 as installment total, and
                        // their whole nominal is added to totalSudah.
                        activity.listSudah.add(new PaymentItem(
                                catatanItem.getString("id_catatan"),
                                catatanItem.getString("tgl_bayar"),
                                catatanItem.getString("rencana_bayar"),
                                catatanItem.getString("jenis"),
                                catatanItem.getInt("nominal"),
                                0,
                                catatanItem.getString("keterangan"),
                                catatanItem.getString("tgl_akhir"),
                                catatanItem.getString("nama_gtk"),
                                arrCicilan
                        ));

                        totalSudah += catatanItem.getInt("nominal");
                    }
                }

                activity.txtNominalSudah.setText(CurrencyFormatter.formatNumber(totalSudah));
                // Counts come from list sizes, so three paid notes show as "3 Pembayaran".
                activity.txtJumlahSudah.setText(activity.listSudah.size() + " Pembayaran");

                activity.txtNominalBelum.setText(CurrencyFormatter.formatNumber(totalBelum));
                activity.txtJumlahBelum.setText(activity.listBelum.size() + " Pembayaran");

                // An empty list shows its blinking no-data label; a filled one hides it and clears
                // the animation.
                if (activity.listBelum.size() == 0) {
                    activity.lblNoDataBelum.setVisibility(View.VISIBLE);
                    activity.lblNoDataBelum.setAnimation(AnimationUtils.loadAnimation(activity.activity, R.anim.blink_tanda));
                } else {
                    activity.lblNoDataBelum.setVisibility(View.GONE);
                    activity.lblNoDataBelum.setAnimation(null);
                }

                if (activity.listSudah.size() == 0) {
                    activity.lblNoDataSudah.setVisibility(View.VISIBLE);
                    activity.lblNoDataSudah.setAnimation(AnimationUtils.loadAnimation(activity.activity, R.anim.blink_tanda));
                } else {
                    activity.lblNoDataSudah.setVisibility(View.GONE);
                    activity.lblNoDataSudah.setAnimation(null);
                }

                // The hint is about the unpaid rows, so it follows the unpaid list.
                if (activity.listBelum.size() == 0) {
                    activity.lblKetBayar.setVisibility(View.GONE);
                } else {
                    // If any unpaid note has installments, the hint has two lines, the click line
                    // then the long-click line; otherwise it has only the long-click line.
                    String ket = "";
                    if (ketDetailCicilan) {
                        ket += "- Klik untuk melihat Detail Cicilan" + "\n";
                    }
                    ket += "- Long Klik untuk menambahkan tanggal rencana bayar";

                    activity.lblKetBayar.setVisibility(View.VISIBLE);
                    activity.lblKetBayar.setText(ket);
                }

                activity.adapterSudah.notifyDataSetChanged();
                activity.adapterBelum.notifyDataSetChanged();

                // Reached only after the whole array parsed, so the data layout replaces the
                // no-connection one.
                activity.layoutDataAvailable.setVisibility(View.VISIBLE);
                activity.layoutNoConnection.setVisibility(View.GONE);
            } catch (JSONException e) {
                // A missing key or wrong type stops parsing part-way: the lists may already be
                // partly refilled, nothing after the loop runs, and the error is only logged.
                LogUtil.logJsonError(
                        activity.tag,
                        activity.activity,
                        e
                );
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable e) {
        dialog.dismiss();
        // A failed call hides the data layout and shows the no-connection one; the lists keep
        // their previous contents.
        activity.layoutDataAvailable.setVisibility(View.GONE);
        activity.layoutNoConnection.setVisibility(View.VISIBLE);

        LogUtil.logFailure(
                activity.tag,
                activity.activity,
                e
        );
    }
}
