/*
 * Shows a list of Installment records, one row per entry, each row giving the formatted amount and
 * the date as stored. The list passed to the constructor is held by reference, and getItemCount
 * and onBindViewHolder read it directly, so changes to it appear only once the RecyclerView
 * rebinds.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;

import payment.Installment;
import util.CurrencyFormatter;

import java.util.ArrayList;

public final class InstallmentAdapter extends RecyclerView.Adapter {

    public ArrayList<Installment> installments;

    public InstallmentAdapter(ArrayList<Installment> ait) {
        installments = ait;
    }

    @Override
    public final int getItemCount() {
        return installments.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_catatan_pembayaran_cicilan, parent, false);
        return new InstallmentViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstallmentViewHolder viewHolder = (InstallmentViewHolder) holder;
        // position comes from RecyclerView and stays below getItemCount, so get stays in range
        // while the list is unchanged.
        final Installment installment = installments.get(position);
        viewHolder.amountText.setText(CurrencyFormatter.Rp(installment.amount));
        viewHolder.dateText.setText(installment.date);
    }

    /**
     * Looks up the row's text views once per inflated layout, so each bind only sets text.
     */
    public final class InstallmentViewHolder extends RecyclerView.ViewHolder {

        public final TextView dateText;
        public final TextView amountText;

        public InstallmentViewHolder(View view) {
            super(view);
            LinearLayout itemLayout = view.findViewById(R.id.lyt_item);
            dateText = view.findViewById(R.id.txt_tgl_cicil);
            amountText = view.findViewById(R.id.txt_nominal);
        }
    }

}
