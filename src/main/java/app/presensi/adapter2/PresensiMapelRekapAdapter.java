/*
 * Binds PresensiRekapItem records to rows of adapter_presensi_mapel_rekap, one per item in list
 * order. Each row shows mapel, gtk and six totals labelled by status code. A click on a row goes
 * to RekapClickListener, which receives this adapter and that row's item.
 */
package app.presensi.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

import v7.PresensiRekapItem;

public final class PresensiMapelRekapAdapter
extends RecyclerView.Adapter {
    /**
     * The list is the caller's own, so changes to it show only after the adapter is notified.
     */
    public Context context;
    public ArrayList<PresensiRekapItem> items ;
    
    public PresensiMapelRekapAdapter(Context context, ArrayList<PresensiRekapItem> items) {
        this.context = context;
        this.items = items;
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    @Override
    public PresensiMapelRekapViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_presensi_mapel_rekap,parent, false);
        return new PresensiMapelRekapViewHolder(v);
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        PresensiMapelRekapViewHolder holder = (PresensiMapelRekapViewHolder) viewHolder;
        PresensiRekapItem item = items.get(position);
        holder.mapel.setText(item.mapel);
        holder.gtk.setText(item.gtk);
        // A gtk holding the text "null" is shown blank; an actual null reference would throw on
        // equals.
        holder.gtk.setText((item.gtk.equals("null") ? "" : item.gtk));
        // Each total is written as its code, a colon and the number, so a totalH of 3 reads "H :
        // 3". A null total throws on toString.
        holder.totalH.setText("H : " + item.totalH.toString());
        holder.totalI.setText("I : " + item.totalI.toString());
        holder.totalS.setText("S : " + item.totalS.toString());
        holder.totalA.setText("A : " + item.totalA.toString());
        holder.totalTm.setText("TM : " + item.totalTm.toString());
        holder.totalPm.setText("PM : " + item.totalPm.toString());
        // A fresh listener is set on every bind, so a reused row never keeps the click target of
        // the item it showed before.
        holder.container.setOnClickListener(new RekapClickListener(this,item));
        
    }
    
    /**
     * Holds the row's views, found once at inflation so that binding only sets text and the click
     * listener.
     */
    public final class PresensiMapelRekapViewHolder extends RecyclerView.ViewHolder{
        public final ConstraintLayout container;
        public final TextView mapel;
        public final TextView gtk;
        public final TextView totalH;
        public final TextView totalI;
        public final TextView totalS;
        public final TextView totalA;
        public final TextView totalTm;
        public final TextView totalPm;
        
        public PresensiMapelRekapViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.lyt_item);
            mapel = itemView.findViewById(R.id.lbl_mapel);
            gtk = itemView.findViewById(R.id.lbl_gtk);
            totalH = itemView.findViewById(R.id.total_H);
            totalI = itemView.findViewById(R.id.total_I);
            totalS = itemView.findViewById(R.id.total_S);
            totalA = itemView.findViewById(R.id.total_A);
            totalTm = itemView.findViewById(R.id.total_TM);
            totalPm = itemView.findViewById(R.id.total_PM);
        }
    }
}
