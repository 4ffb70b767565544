/*
 * Lists notification items, each with a title, date, description and an optional checkbox, and
 * shows how many are selected in a toolbar. onBindViewHolder copies each item's state into the
 * cached views and attaches fresh click, long-click and checkbox listeners, which get this
 * adapter, the holder and the bind position. updateTitle recounts the checked items and writes the
 * count to ActivityNotifikasi's static toolbar, so that toolbar must exist when it runs. Read
 * items are drawn with gray text and unread items with green.
 */
package notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah._notifikasi.ActivityNotifikasi;
import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import model.NotifikasiItem;

public final class NotifikasiAdapter extends RecyclerView.Adapter <NotifikasiAdapter.NotifikasiViewHolder> {

    /**
     * Shared with the caller. Each item's checked flag is the selection state that both the rows
     * and updateTitle read.
     */
    public ArrayList<NotifikasiItem> items;
    public Context context;
    public boolean allSelected = false;

    // Inflates the item layout for a new view holder
    @Override
    public NotifikasiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotifikasiViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(
                                R.layout.adapter_notifikasi,
                                parent,
                                false
                        )
        );
    }
    @Override
    public void onBindViewHolder(NotifikasiViewHolder holder, int position) {
        NotifikasiItem item = items.get(position);
        // The checked state is restored from the item on every bind, so a recycled row does not
        // keep the previous item's tick.
        holder.checkBox.setChecked(items.get(position).checked);
        holder.titleText.setText(item.title);
        holder.dateText.setText(item.date);
        holder.descriptionText.setText(item.description);
        // Rows that are not checkable hide the box with GONE, which frees its space, while its
        // checked state is still set above.
        holder.checkBox.setVisibility(item.checkable ? View.VISIBLE : View.GONE);
        // The new listeners replace the previous item's listeners on each bind, and they receive
        // the position as it was at bind time.
        holder.dataLayout.setOnClickListener(new NotifikasiItemClickListener(this, item, holder, position));
        holder.dataLayout.setOnLongClickListener(new NotifikasiLongClickListener(position, holder, this));
        holder.checkBox.setOnClickListener(new NotifikasiCheckClickListener(position, holder, this));
        // Both colours are set in each branch, so a recycled row never carries over the other
        // state's colours.
        if(item.read){
            holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.gray_400));
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_700));
        } else {
            holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.green_700));
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.green_700));
        }
    }

    /**
     * Scans the whole list on each call. Three checked items give the title "3 Notifikasi
     * terpilih", and none gives "0 Notifikasi terpilih".
     */
    public final void updateTitle(){
        Integer selectedCount = 0;
        for(int i = 0; i < items.size(); i++){
            if(items.get(i).checked) selectedCount += 1;
        }
        ActivityNotifikasi.toolbar.setTitle(selectedCount+" Notifikasi terpilih");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public NotifikasiAdapter(Context context, ArrayList<NotifikasiItem> items) {
        this.context = context;
        this.items = items;
    }

    public final class NotifikasiViewHolder extends RecyclerView.ViewHolder{

        public final CheckBox checkBox;
        public final TextView titleText, dateText, descriptionText;
        public final ConstraintLayout dataLayout;


        public NotifikasiViewHolder(View view) {
            super(view);
            ImageView imageView = view.findViewById(R.id.img_icon);
            checkBox = view.findViewById(R.id.checkBox);
            titleText = view.findViewById(R.id.txt_title);
            dateText =  view.findViewById(R.id.txt_tgl);
            descriptionText = view.findViewById(R.id.txt_description);
            dataLayout = view.findViewById(R.id.lyt_data);
        }
    }
}
