/*
 * Bound by the adapter to one row's checkbox; position indexes adapter.items, so it must still
 * match that row when the box is tapped.
 */
package notification;

import android.view.View;

/** A tap on a row's checkbox: the row's checked flag follows the box and the title count updates. */
public class NotifikasiCheckClickListener implements View.OnClickListener {
    public final int position;
    public final NotifikasiAdapter.NotifikasiViewHolder holder;
    public final NotifikasiAdapter adapter;

    public NotifikasiCheckClickListener(int position, NotifikasiAdapter.NotifikasiViewHolder holder,
                                        NotifikasiAdapter adapter) {
        this.position = position;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The box has already toggled itself before onClick runs, so its state is copied into the
        // item rather than flipped again.
        adapter.items.get(position).checked = holder.checkBox.isChecked();
        adapter.updateTitle();
    }
}
