/*
 * Shows a list of point-record items as RecyclerView rows. onCreateViewHolder inflates one row
 * layout, and its holder looks up the six views once. onBindViewHolder then copies an item's
 * fields into those views, colours the note and points green for "prestasi" and red otherwise, and
 * makes the row blink when its id appears in the comma-separated static dataId string of
 * ActivityCatatanPoin.
 */
package app.poin.adapter;

import androidx.core.content.ContextCompat;
import util.CurrencyFormatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah.catatan_poin.ActivityCatatanPoin;
import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;
import java.util.Arrays;

import model.CatatanPoinItem;

public final class CatatanPoinAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference from the constructor and read live by getItemCount and onBindViewHolder,
     * so edits made elsewhere show up on the next bind.
     */
    public ArrayList<CatatanPoinItem> items;

    public CatatanPoinAdapter(Context context, ArrayList<CatatanPoinItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup rv, int viewType) {
        View view = LayoutInflater.from(rv.getContext()).inflate(R.layout.adapter_catatan_poin, rv, false);
        return new CatatanPoinViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CatatanPoinViewHolder pv = (CatatanPoinViewHolder) holder;
        CatatanPoinItem rowObj  = items.get(position);

        pv.kodeText.setText(rowObj.kode);
        pv.catatanText.setText(rowObj.catatan);
        pv.tindakanText.setText(rowObj.tindakan);
        pv.poinText.setText(CurrencyFormatter.formatNumber(rowObj.poin));
        pv.tanggalText.setText(rowObj.tanggal);

        // The match is exact and case sensitive: "prestasi" gives green, while "Prestasi" or any
        // other value gives red. Both branches set the colour, so a recycled row never keeps the
        // previous item's colour. A null jenis throws here.
        if(rowObj.jenis.equals("prestasi")){
            pv.catatanText.setTextColor(ContextCompat.getColor(this.context, R.color.green_500));
            pv.poinText.setTextColor(ContextCompat.getColor(this.context, R.color.green_500));
        }else{
            pv.catatanText.setTextColor(ContextCompat.getColor(this.context, R.color.red_500));
            pv.poinText.setTextColor(ContextCompat.getColor(this.context, R.color.red_500));
        }
        // A recycled row first drops the blink of the row it showed before.
        pv.itemLayout.setAnimation(null);

        // Items whose id is listed in ActivityCatatanPoin blink
        if (Arrays.asList(ActivityCatatanPoin.dataId.split(",")).contains(rowObj.id)) {
            // The split keeps spaces and the match is exact, so dataId "12,15" marks ids "12" and
            // "15", but "12, 15" yields " 15" and misses "15". The list is rebuilt on every bind,
            // so a change to dataId takes effect on the next bind.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink_tanda);
            pv.itemLayout.setAnimation(anim);
        }
    }

    /**
     * Caches the view lookups so binding does not search the row's view tree each time.
     */
    public final class CatatanPoinViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout itemLayout;
        public final TextView kodeText;
        public final TextView catatanText;
        public final TextView tindakanText;
        public final TextView poinText;
        public final TextView tanggalText;

        public CatatanPoinViewHolder(View view) {
            super(view);
            itemLayout    = view.findViewById(R.id.lyt_item);
            kodeText      = view.findViewById(R.id.txt_kode);
            catatanText   = view.findViewById(R.id.txt_catatan);
            tindakanText  = view.findViewById(R.id.txt_tindakan);
            poinText      = view.findViewById(R.id.txt_poin);
            tanggalText   = view.findViewById(R.id.txt_tanggal);
        }
    }
}
