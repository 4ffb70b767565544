/*
 * Lists SuratItem records in rows inflated from adapter_info_sekolah, showing title, date and
 * content, with a badge visible only for items not yet read. A click on a row goes to
 * SuratClickListener along with this adapter, the holder and the item.
 */
package app.surat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

import models.SuratItem;

public final class SuratAdapter
extends RecyclerView.Adapter {
    public Context context;
    /**
     * The caller's own list; changes show only after the adapter is notified.
     */
    public ArrayList<SuratItem> items ;
    
    public SuratAdapter(Context context, ArrayList<SuratItem> items) {
        this.context = context;
        this.items = items;
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    @Override
    public SuratViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_info_sekolah,parent, false);
        return new SuratViewHolder(v);
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        SuratViewHolder holder = (SuratViewHolder) viewHolder;
        SuratItem item = items.get(position);
        holder.title.setText(item.title);
        holder.date.setText(item.date);
        holder.content.setText(item.content);
        // Both visibilities are set because rows are reused; GONE also removes the badge's space
        // from the layout.
        holder.newBadge.setVisibility(item.read ? View.GONE : View.VISIBLE);
        // A new listener per bind keeps the click matched to the item now shown, and it also
        // receives the holder of this row.
        holder.container.setOnClickListener(new SuratClickListener(this,holder,item));
        
    }
    
    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public final class SuratViewHolder extends RecyclerView.ViewHolder{
        public final TextView title;
        public final TextView newBadge;
        public final TextView date;
        public final TextView content;
        public final ConstraintLayout container;
        
        public SuratViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_title);
            newBadge = itemView.findViewById(R.id.txt_new);
            date = itemView.findViewById(R.id.txt_tgl);
            content = itemView.findViewById(R.id.txt_isi_surat);
            container= itemView.findViewById(R.id.lyt_data);
        }
    }
}
