/*
 * Binds a list of PresenceDay records to RecyclerView rows, one row per day. The caller passes the
 * list and a Context to the constructor. RecyclerView then calls onCreateViewHolder, which
 * inflates adapter_presensi_ekstra and looks up its views once, and onBindViewHolder, which fills
 * those views for each position. Each row shows the presence code, a text for that code from
 * PresensiUtil, the time range, the names and the materi, on a background picked from the code.
 */
package jalravel.adapter;

import util.PresensiUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import extracurricular.PresenceDay;

public final class JalraVelAdapter extends RecyclerView.Adapter <JalraVelAdapter.JalraVelViewHolder> {

    /**
     * Kept by reference, not copied, and getItemCount reads its size live, so after changing it
     * the caller has to notify the adapter, as RecyclerView requires.
     */
    public ArrayList<PresenceDay> items;
    /**
     * Used to resolve the row background drawables in onBindViewHolder.
     */
    public Context context;

    // Inflates the item layout for a new view holder
    @Override
    public JalraVelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JalraVelViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(
                                R.layout.adapter_presensi_ekstra,
                                parent,
                                false
                        )
        );
    }
    @Override
    public void onBindViewHolder(JalraVelViewHolder holder, int position) {
        PresenceDay item = items.get(position);
        holder.presensiText.setText(item.code);

        holder.presensiKetText.setText(PresensiUtil.getKeterangan(item.code));

        // The two times are joined as "start - end" by plain string concatenation, so a null time
        // shows as the text null.
        holder.jamEkstraText.setText(item.startTime +" - "+ item.endTime);
        holder.ekstraText.setText(item.ekstraName);
        // A gtk equal to the literal text "null" is shown as an empty field instead.
        holder.gtkText.setText((item.gtk.equals("null") ? "" : item.gtk));
        holder.materiText.setText(item.materi);

        int bg;
        // Each listed code maps to its own background, and any other code falls through to
        // bg_pres_none.
        switch (item.code){
            case "A": bg = R.drawable.bg_pres_a; break;
            case "H": bg = R.drawable.bg_pres_h; break;
            case "I": bg = R.drawable.bg_pres_i; break;
            case "S": bg = R.drawable.bg_pres_s; break;
            case "PM": bg = R.drawable.bg_pres_pm; break;
            case "TM": bg = R.drawable.bg_pres_tm; break;
            default: bg = R.drawable.bg_pres_none; break;
        }

        // The drawable is resolved through the stored context, not the parent view's context.
        holder.backgroundLayout.setBackground(ContextCompat.getDrawable(context, bg));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public JalraVelAdapter(Context context, ArrayList<PresenceDay> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Holds the row's views so that binding does not repeat findViewById each time a row is
     * reused.
     */
    public final class JalraVelViewHolder extends RecyclerView.ViewHolder{

        public final LinearLayout backgroundLayout;
        public final TextView presensiText, presensiKetText, jamEkstraText, ekstraText, gtkText, materiText;

        public JalraVelViewHolder(View view) {
            super(view);
            backgroundLayout = view.findViewById(R.id.lyt_bg_presensi);
            presensiText = view.findViewById(R.id.lbl_presensi);
            presensiKetText = view.findViewById(R.id.lbl_presensi_ket);
            jamEkstraText =  view.findViewById(R.id.lbl_jam_ekstra);
            ekstraText = view.findViewById(R.id.lbl_ekstra);
            gtkText = view.findViewById(R.id.lbl_gtk);
            materiText = view.findViewById(R.id.lbl_materi);
        }
    }
}
