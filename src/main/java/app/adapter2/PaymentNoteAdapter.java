/*
 * Binds a list of PaymentItem records to rows showing title, amount, optional description, staff
 * name and dates. Items count as unpaid or paid by whether paymentDate holds the string "null".
 * Unpaid rows are red, show due date, planned date and installment amount, and get a tap listener
 * for the installment sheet and a long-press listener for choosing a planned date. Paid rows are
 * green and show the payment date. Both listeners reach back into this adapter for its context and
 * selectedItemId. Rows whose id is found in ActivityCatatanPembayaran.dataId blink.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah.catatan_pembayaran.ActivityCatatanPembayaran;
import com.lorririx.smaplusbinamandiri.R;

import payment.PaymentItem;
import util.CurrencyFormatter;

import java.util.ArrayList;

public final class PaymentNoteAdapter extends RecyclerView.Adapter {
    public String tag;
    /**
     * Starts empty and is set to an item id by the long-press listener once the user agrees to
     * choose a date.
     */
    public String selectedItemId;
    /**
     * Used for colours, animations and dialogs; the date picker casts it to FragmentActivity.
     */
    public Context context;
    public ArrayList<PaymentItem> items;

    public PaymentNoteAdapter(Context mContext, ArrayList<PaymentItem> mItems) {
        tag = "AdapterCatatanPembayaran";
        selectedItemId = "";
        context = mContext;
        items = mItems;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_catatan_pembayaran, parent, false);
        return new PaymentNoteViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PaymentNoteViewHolder holder = (PaymentNoteViewHolder) viewHolder;
        final PaymentItem item = items.get(position);
        holder.titleText.setText(item.title);
        holder.amountText.setText(CurrencyFormatter.Rp(item.amount));
        // Hidden when empty and shown again otherwise, since a recycled row may still be hidden
        // from an earlier item.
        if (item.description.equals("")) {
            holder.descriptionText.setVisibility(View.GONE);
        } else {
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(item.description);
        }
        if (item.paymentDate.equals("null")) {
            // belum di bayar
            holder.dueDateText.setVisibility(View.VISIBLE);
            holder.staffText.setText("Bayar ke " + item.recorder);
            // dueDateText was made visible just above because a recycled row may have hidden it,
            // and here it is hidden again when dueDate is the string "null".
            if (item.dueDate.equals("null")) {
                holder.dueDateText.setVisibility(View.GONE);
            } else {
                holder.dueDateText.setText("Akhir Bayar " + item.dueDate);
            }
            // An empty planned-date text is what the long-press listener checks before allowing a
            // date to be chosen.
            if (item.plannedDate.equals("null")) {
                holder.paymentDateText.setText("");
            } else {
                holder.paymentDateText.setText("Rencana Bayar " + item.plannedDate);
            }
            holder.paymentDateText.setTextColor(ContextCompat.getColor(context, R.color.red_500));
            holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.red_500));

            // A zero installment amount blanks the text so a recycled row shows no old value;
            // otherwise the label reads Cicilan followed by the formatted amount.
            if (item.installmentAmount.equals(0)) {
                holder.installmentText.setText("");
            } else {
                holder.installmentText.setText("Cicilan " + CurrencyFormatter.Rp(item.installmentAmount));
            }
            // New listeners are attached on every unpaid bind, replacing any left from the row's
            // previous item.
            holder.itemLayout.setOnClickListener(new InstallmentSheetClickListener(this, item));
            holder.itemLayout.setOnLongClickListener(new PaymentDateLongClickListener(this, holder, item));
        } else {
            // sudah di bayar
            holder.dueDateText.setVisibility(View.GONE);
            // Blanked so a recycled row does not keep an installment line from an unpaid item.
            holder.installmentText.setText("");
            holder.staffText.setText("Pencatat " + item.recorder);
            if (item.paymentDate.equals("null")) {
                holder.paymentDateText.setText("");
            } else {
                holder.paymentDateText.setText("Bayar " + item.paymentDate);
            }
            holder.paymentDateText.setTextColor(ContextCompat.getColor(context, R.color.green_500));
            holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.green_500));
        }
        // A recycled row first drops the blink of the row it showed before.
        holder.itemLayout.setAnimation(null);
        // The null check lets binding run before dataId has been filled.
        if (ActivityCatatanPembayaran.dataId != null && ActivityCatatanPembayaran.dataId.contains(item.id)) {
            holder.itemLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.blink_tanda));
        }
    }

    public final class PaymentNoteViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout itemLayout;
        public final TextView titleText;
        public final TextView descriptionText;
        public final TextView staffText;
        public final TextView dueDateText;
        public final TextView amountText;
        public final TextView installmentText;
        public final TextView paymentDateText;

        public PaymentNoteViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.lyt_item);
            titleText = view.findViewById(R.id.txt_jenis);
            descriptionText = view.findViewById(R.id.txt_ketarangan);
            staffText = view.findViewById(R.id.txt_gtk);
            dueDateText = view.findViewById(R.id.txt_akhir_bayar);
            amountText = view.findViewById(R.id.txt_nominal);
            installmentText = view.findViewById(R.id.txt_cicilan);
            paymentDateText = view.findViewById(R.id.txt_tgl_bayar);
        }
    }
}
