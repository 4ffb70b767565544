/*
 * Attached to every row with its position; a long press rewrites the flags of every item in
 * adapter.items, then has the adapter redraw all rows and refresh the title count.
 */
package notification;

import android.view.View;

import com.lorririx.sekolah._notifikasi.ActivityNotifikasi;

/**
 * A long press on a notification row starts selection mode: every row shows its checkbox, only the
 * pressed row starts checked and the screen's select-all toggle starts off.
 */
public class NotifikasiLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final NotifikasiAdapter.NotifikasiViewHolder holder;
    public final NotifikasiAdapter adapter;

    public NotifikasiLongClickListener(int position, NotifikasiAdapter.NotifikasiViewHolder holder,
                                       NotifikasiAdapter adapter) {
        this.position = position;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        // Clearing every checked flag first drops any selection left from before, so the count
        // starts at exactly one.
        for (int i = 0; i < adapter.items.size(); i++) {
            adapter.items.get(i).checkable = true;
            adapter.items.get(i).checked = false;
        }
        adapter.items.get(position).checked = true;
        ((ActivityNotifikasi) adapter.context).selectMode = false;
        ActivityNotifikasi.setSelectMode(true);
        adapter.notifyDataSetChanged();
        adapter.updateTitle();
        // Returning true consumes the press, so the row's click listener does not also fire.
        return true;
    }
}
