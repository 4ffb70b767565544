/*
 * Opens a bottom sheet listing a payment item's installments when its row is tapped. onClick
 * builds a new sheet on each tap and titles it with the item's title. It fills an
 * InstallmentAdapter from the item's installments list and shows their total amount above the
 * list. The PaymentNoteAdapter supplies the Context for the dialog.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorririx.smaplusbinamandiri.R;

import payment.Installment;
import payment.PaymentItem;
import util.CurrencyFormatter;

import java.util.ArrayList;

public final class InstallmentSheetClickListener implements View.OnClickListener {

    public final PaymentNoteAdapter adapter;
    public final PaymentItem item;

    public InstallmentSheetClickListener(PaymentNoteAdapter adapter, PaymentItem paymentItem) {
        this.adapter = adapter;
        this.item = paymentItem;
    }

    @Override
    public final void onClick(View view) {
        // With no installments the tap does nothing, so no empty sheet is shown.
        if (this.item.installments.size() > 0) {
            final PaymentNoteAdapter adapter = this.adapter;
            ArrayList<Installment> cicilan = item.installments;
            String jenis = item.title;

            Context context = adapter.context;
            BottomSheetDialog bto = new BottomSheetDialog(context);
            bto.setContentView(R.layout.lyt_bottom_sheet_cicilan);

            RecyclerView recyclerView = bto.findViewById(R.id.rv_cicilan);
            InstallmentAdapter installmentAdapter = new InstallmentAdapter(cicilan);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // The total is summed in an int from each amount; for amounts 50000 and 25000 it is
            // 75000, which is then formatted as currency for the label.
            int totalCicil = 0;
            for (int x = 0; x < cicilan.size(); x++) {
                totalCicil += cicilan.get(x).amount;
            }

            ((TextView) bto.findViewById(R.id.txt_cicilan_btm_sheet)).setText(jenis);
            ((TextView) bto.findViewById(R.id.lbl_total_cicilan)).setText(CurrencyFormatter.Rp(Integer.valueOf(totalCicil)));
            // Keeps the list out of nested scrolling inside the sheet.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(installmentAdapter);
            recyclerView.setLayoutManager(layoutManager);
            bto.show();
        }
    }
}
