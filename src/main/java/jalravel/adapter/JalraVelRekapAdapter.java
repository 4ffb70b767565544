/*
 * Shows one row per PresenceExtraRecap, with the extracurricular name, the gtk and six per-code
 * totals, and makes each row clickable. RecyclerView inflates adapter_presensi_ekstra_rekap in
 * onCreateViewHolder, caches the views in RekapViewHolder, and fills them in onBindViewHolder from
 * the list handed to the constructor. A tap goes to RekapItemClickListener, together with this
 * adapter and the bound item.
 */
package jalravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

import extracurricular.PresenceExtraRecap;

public final class JalraVelRekapAdapter extends RecyclerView.Adapter <JalraVelRekapAdapter.RekapViewHolder> {

    /**
     * Shared with the caller, not copied, and its size is read on each getItemCount call.
     */
    public ArrayList<PresenceExtraRecap> items;
    public Context context;

    // Inflates the item layout for a new view holder
    @Override
    public RekapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RekapViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(
                                R.layout.adapter_presensi_ekstra_rekap,
                                parent,
                                false
                        )
        );
    }
    @Override
    public void onBindViewHolder(RekapViewHolder holder, int position) {
        PresenceExtraRecap item = items.get(position);
        holder.ekstraText.setText(item.ekstraName);
        // The literal text "null" is blanked rather than displayed.
        holder.gtkText.setText((item.gtk.equals("null") ? "" : item.gtk));

        // Each total is prefixed by its code, so a totalH of 5 shows as "H : 5". The totals are
        // objects, which is why toString is called on them.
        holder.totalHText.setText("H : "+ item.totalH.toString());
        holder.totalIText.setText("I : "+ item.totalI.toString());
        holder.totalSText.setText("S : "+ item.totalS.toString());
        holder.totalAText.setText("A : "+ item.totalA.toString());
        holder.totalTmText.setText("TM : "+ item.totalTm.toString());
        holder.totalPmText.setText("PM : "+ item.totalPm.toString());
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row opens the item it now shows.
        holder.itemLayout.setOnClickListener(new RekapItemClickListener(this, item));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public JalraVelRekapAdapter(Context context, ArrayList<PresenceExtraRecap> items) {
        this.context = context;
        this.items = items;
    }

    public final class RekapViewHolder extends RecyclerView.ViewHolder{

        public final ConstraintLayout itemLayout;
        public final TextView ekstraText, gtkText, totalHText, totalIText, totalSText, totalAText, totalTmText, totalPmText;

        public RekapViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.lyt_item);
            ekstraText =  view.findViewById(R.id.lbl_ekstra);
            gtkText = view.findViewById(R.id.lbl_gtk);
            totalHText = view.findViewById(R.id.total_H);
            totalIText = view.findViewById(R.id.total_I);
            totalSText = view.findViewById(R.id.total_S);
            totalAText = view.findViewById(R.id.total_A);
            totalTmText = view.findViewById(R.id.total_TM);
            totalPmText = view.findViewById(R.id.total_PM);
        }
    }
}
