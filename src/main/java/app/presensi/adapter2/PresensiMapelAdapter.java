/*
 * Binds a list of PresensiItem records to rows of adapter_presensi_mapel in a RecyclerView, one
 * row per item in list order. Each row shows the status code, the note PresensiUtil derives from
 * it, the time range, mapel, gtk and materi. The row background is chosen from the status code.
 * The view holder looks up each row's views once, so binding only sets values.
 */
package app.presensi.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import v7.PresensiItem;

import util.PresensiUtil;

public final class PresensiMapelAdapter
extends RecyclerView.Adapter {
    /**
     * Used only to load background drawables; items is the caller's own list, so changes to it
     * show only after the adapter is notified.
     */
    public Context context;
    public ArrayList<PresensiItem> items ;
    
    public PresensiMapelAdapter(Context context, ArrayList<PresensiItem> items) {
        this.context = context;
        this.items = items;
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    @Override
    public PresensiMapelViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Passing parent lets the layout's params apply, while attachToRoot is false because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_presensi_mapel,parent, false);
        return new PresensiMapelViewHolder(v);
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder builds only this holder type.
        PresensiMapelViewHolder holder = (PresensiMapelViewHolder) viewHolder;
        PresensiItem item = items.get(position);
        holder.presensiStatus.setText(item.presensi);
        holder.statusNote.setText(PresensiUtil.getKeterangan(item.presensi));
        // Start 07:00 and end 07:45 give "07:00 - 07:45".
        holder.jamMapel.setText(item.jamMulai + " - " + item.jamSelesai);
        holder.mapel.setText(item.mapel);
        // A gtk holding the text "null" is shown blank; an actual null reference would throw on
        // equals.
        holder.gtk.setText(item.gtk.equals("null") ? "" : item.gtk);
        holder.materi.setText(item.materi);
        
        View bg = holder.background;
        // Every branch sets a background, which matters because rows are reused and would
        // otherwise keep the previous item's colour. Matching is case-sensitive, any other code
        // including empty gets bg_pres_none, and a null presensi throws NullPointerException.
        switch (item.presensi){
            case "A" : bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_a)); break;
            case "H" : bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_h)); break;
            case "I" : bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_i)); break;
            case "S" : bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_s)); break;
            case "PM" : bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_pm)); break;
            case "TM" : bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_tm)); break;
            default : bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_none));
        }
    }
    
    /**
     * Holds the row's views, found once when the row is inflated so each bind avoids repeated
     * lookups.
     */
    public final class PresensiMapelViewHolder extends RecyclerView.ViewHolder{
        public final LinearLayout background;
        public final TextView presensiStatus;
        public final TextView statusNote;
        public final TextView jamMapel;
        public final TextView mapel;
        public final TextView gtk;
        public final TextView materi;
        
        public PresensiMapelViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.lyt_bg_presensi);
            presensiStatus = itemView.findViewById(R.id.lbl_presensi);
            statusNote = itemView.findViewById(R.id.lbl_presensi_ket);
            jamMapel = itemView.findViewById(R.id.lbl_jam_mapel);
            mapel = itemView.findViewById(R.id.lbl_mapel);
            gtk = itemView.findViewById(R.id.lbl_gtk);
            materi = itemView.findViewById(R.id.lbl_materi);
        }
    }
}
