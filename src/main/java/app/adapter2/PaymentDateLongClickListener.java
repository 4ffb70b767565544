/*
 * Lets the user set a planned payment date on an unpaid row by long-pressing it. When the row's
 * date text is empty, a yes/no dialog asks for confirmation, and yes opens a Material date picker
 * whose confirm button is handled by PaymentDateListener. When the text is filled, a toast reports
 * that the date is already set. The adapter's Context serves the dialog, the picker and the toast,
 * and it must be a FragmentActivity for the picker.
 */
package app.adapter2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.lorririx.smaplusbinamandiri.R;

import app.dialog.InsetAlertDialogBuilder;
import payment.PaymentItem;
import ui.toast.AppToast;

public final class PaymentDateLongClickListener implements View.OnLongClickListener {

    public final PaymentNoteAdapter adapter;
    public final PaymentNoteAdapter.PaymentNoteViewHolder holder;
    public final PaymentItem item;

    public PaymentDateLongClickListener(PaymentNoteAdapter adapter, PaymentNoteAdapter.PaymentNoteViewHolder paymentNoteViewHolder, PaymentItem paymentItem) {
        this.adapter = adapter;
        this.holder = paymentNoteViewHolder;
        this.item = paymentItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        PaymentNoteAdapter paymentNoteAdapter = adapter;
        TextView paymentDateText = holder.paymentDateText;
        // PaymentNoteAdapter leaves this text empty only for unpaid items whose planned date is
        // the string "null", so an item that already has a planned date blocks a second choice.
        if (paymentDateText.getText().equals("")) {
            InsetAlertDialogBuilder builder = new InsetAlertDialogBuilder(paymentNoteAdapter.context);
            builder.setMessage("Tentukan Tanggal Rencana Pembayaran ? \n\n\nTanggal rencana pembayaran hanya bisa dipilih satu kali.");
            builder.addYesButton("YA", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PaymentNoteAdapter paymentNoteAdapter = adapter;
                    // Stores the chosen item's id on the shared adapter before the picker opens,
                    // so the id is already in place when the picker's confirm button fires.
                    paymentNoteAdapter.selectedItemId = item.id;
                    PaymentNoteAdapter.PaymentNoteViewHolder paymentNoteViewHolder = holder;
                    MaterialDatePicker.Builder<Long> datePickerBuilder = MaterialDatePicker.Builder.datePicker();
                    datePickerBuilder.setTheme(R.style.MaterialCalendarTheme);
                    MaterialDatePicker datePicker = datePickerBuilder.build();
                    datePicker.show(((FragmentActivity) paymentNoteAdapter.context).getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
                    // Registered right after show; the picker appears on a later frame, before its
                    // confirm button can be pressed.
                    datePicker.addOnPositiveButtonClickListener(new PaymentDateListener(paymentNoteAdapter, paymentNoteViewHolder));
                }
            });
            builder.addNoButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            AppToast.createNormal(1, paymentNoteAdapter.context, "Tanggal rencana pembayaran telah ditentukan.").show();
        }
        // Returning true consumes the press; false would let Android, on release, also run the
        // row's click listener, which opens the installment sheet.
        return true;
    }
}
