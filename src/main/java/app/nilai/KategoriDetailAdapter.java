/*
 * Binds a list of category items to rows that each show the category name, score, class average,
 * mastery threshold, assessment count and a pass label. The score is compared against the mastery
 * threshold to pick the label text and a red or green color. Each row also builds a nested
 * single-column list, backed by PenilaianDetailAdapter, from the item's penilaianList. ViewHolders
 * cache their views once, and onBindViewHolder refills every field for each position.
 */
package app.nilai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.KategoriItem;
import app.model.PenilaianItem;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

/**
 * Adapter untuk RecyclerView yang menampilkan daftar detail kategori ekstrakurikuler.
 * Menampilkan nama kategori, nilai, status ketuntasan, dan daftar penilaian terkait.
 */
public final class KategoriDetailAdapter
        extends RecyclerView.Adapter<KategoriDetailAdapter.KategoriDetailViewHolder> {

    /**
     * Held as given, not copied; onBindViewHolder reads it by position and getItemCount uses its
     * size.
     */
    public ArrayList<KategoriItem> items;
    public Context context;

    /**
     * Konstruktor untuk KategoriDetailAdapter.
     *
     * @param context Context aplikasi.
     * @param items   Daftar item kategori ekstrakurikuler.
     */
    public KategoriDetailAdapter(Context context, ArrayList<KategoriItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Inflate layout untuk item kategori.
     */
    @Override
    public KategoriDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_nilai_ekstra_detail_kategori, parent, false);
        return new KategoriDetailViewHolder(view);
    }

    /**
     * Mengikat data kategori ke tampilan.
     *
     * @param holder   ViewHolder untuk item.
     * @param position Indeks item dalam daftar.
     */
    @Override
    public void onBindViewHolder(KategoriDetailViewHolder holder, int position) {
        // The position comes from the RecyclerView and must lie within items, or ArrayList.get
        // throws.
        KategoriItem item = items.get(position);

        // Set informasi dasar kategori
        holder.kategoriName.setText(item.kategoriName);
        holder.score.setText(item.score.toString());
        holder.classAverage.setText(item.classAverage.toString());
        holder.masteryRate.setText(item.masteryRate.toString());
        holder.assessmentCount.setText(item.assessmentCount + " Penilaian");

        // Tentukan status ketuntasan
        if (item.score.intValue() < item.masteryRate.intValue()) {
            // Equal values count as passed; if the numbers are fractional, intValue drops the
            // fraction first, so 74.9 against 75 compares 74 < 75 and shows TIDAK TUNTAS.
            holder.score.setTextColor(ContextCompat.getColor(context, R.color.red_700));
            holder.description.setTextColor(ContextCompat.getColor(context, R.color.red_700));
            holder.description.setText("TIDAK TUNTAS");
        } else {
            // Both branches set the colors on every bind, so a recycled row never keeps the other
            // state's color.
            holder.score.setTextColor(ContextCompat.getColor(context, R.color.green_700));
            holder.description.setTextColor(ContextCompat.getColor(context, R.color.green_700));
            holder.description.setText("TUNTAS");
        }

        // Tampilkan daftar penilaian
        ArrayList<PenilaianItem> penilaianList = item.penilaianList;
        // A new child adapter is created on each bind and replaces whatever the recycled holder
        // held before.
        holder.penilaianAdapter = new PenilaianDetailAdapter(context, penilaianList);

        // A span count of 1 lays the assessments out in one column.
        GridLayoutManager masterLayoutManager =
                new GridLayoutManager(context, 1);
        holder.nestedList.setLayoutManager(masterLayoutManager);
        holder.nestedList.setAdapter(holder.penilaianAdapter);
    }

    /**
     * Mengembalikan jumlah item dalam daftar.
     *
     * @return Jumlah item.
     */
    @Override
    public int getItemCount() {
        // An empty list yields zero rows.
        return items.size();
    }

    /**
     * ViewHolder untuk item kategori.
     */
    public final class KategoriDetailViewHolder
            extends RecyclerView.ViewHolder {

        public final TextView kategoriName;
        public final TextView score;
        public final TextView classAverage;
        public final TextView masteryRate;
        public final TextView assessmentCount;
        public final TextView description;
        public final RecyclerView nestedList;
        /**
         * Not final because onBindViewHolder reassigns it on each bind.
         */
        public PenilaianDetailAdapter penilaianAdapter;

        /**
         * Konstruktor ViewHolder.
         *
         * @param view Tampilan item.
         */
        public KategoriDetailViewHolder(View view) {
            // Views are looked up once here so binding avoids repeated searches; each id must
            // exist in the inflated layout.
            super(view);
            // Inisialisasi elemen UI
            kategoriName = (TextView) view.findViewById(R.id.txt_kategori);
            score = (TextView) view.findViewById(R.id.txt_nilai);
            classAverage = (TextView) view.findViewById(R.id.txt_rerata_kelas);
            masteryRate = (TextView) view.findViewById(R.id.txt_rerata_ketuntasan);
            description = (TextView) view.findViewById(R.id.txt_keterangan);
            assessmentCount = (TextView) view.findViewById(R.id.txt_penilaian);
            nestedList = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
    }
}
