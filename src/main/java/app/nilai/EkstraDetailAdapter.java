package app.nilai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.EkstraItem;
import app.model.KategoriItem;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

/**
 * Adapter untuk RecyclerView yang menampilkan daftar detail nilai ekstrakurikuler.
 * Menampilkan informasi seperti nama ekstrakurikuler, nilai, guru pengampu, ketuntasan,
 * dan daftar kategori di dalamnya.
 */
public final class EkstraDetailAdapter
        extends RecyclerView.Adapter<EkstraDetailAdapter.EkstraDetailViewHolder> {

    /**
     * The list is held by reference, not copied. Binding and getItemCount read it directly, so it
     * must be non-null, and changes appear only after a notify call.
     */
    public ArrayList<EkstraItem> items;
    public Context context;

    /**
     * Konstruktor untuk EkstraDetailAdapter.
     *
     * @param context Context aplikasi.
     * @param items   Daftar item ekstrakurikuler.
     */
    public EkstraDetailAdapter(Context context, ArrayList<EkstraItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Inflate layout untuk item ekstrakurikuler.
     */
    @Override
    public EkstraDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; attaching it here
        // would give the view a second parent.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_nilai_ekstra_detail_ekstra, parent, false);
        return new EkstraDetailViewHolder(view);
    }

    /**
     * Mengikat data ekstrakurikuler ke tampilan.
     *
     * @param holder   ViewHolder untuk item.
     * @param position Indeks item dalam daftar.
     */
    @Override
    public void onBindViewHolder(EkstraDetailViewHolder holder, int position) {
        EkstraItem item = items.get(position);

        // Set informasi dasar ekstrakurikuler
        holder.ekstraName.setText(item.ekstraName);
        // score, classAverage and masteryRate must be non-null Number values, since toString and
        // intValue are called on them without checks.
        holder.score.setText(item.score.toString());
        holder.classAverage.setText(item.classAverage.toString());
        holder.masteryRate.setText(item.masteryRate.toString());
        holder.assessmentCount.setText(item.assessmentCount + " Penilaian");

        // Set nama guru
        holder.teacherName.setText(item.teacherName.equals("null") ? "" : item.teacherName);

        // Set ketuntasan
        if (item.score.intValue() < item.masteryRate.intValue()) {
            // intValue drops any fraction before comparing. For example, a score of 74.9 against a
            // threshold of 75 compares 74 < 75 and counts as not passed.
            holder.description.setText("TIDAK TUNTAS");
        } else {
            // A score equal to the threshold, e.g. 75 against 75, lands here and counts as passed.
            holder.description.setText("TUNTAS");
        }

        // Tampilkan daftar kategori
        ArrayList<KategoriItem> kategoriList = item.kategoriList;
        // A fresh nested adapter is built on every bind, so a recycled holder never keeps the
        // previous item's categories.
        holder.kategoriAdapter = new KategoriDetailAdapter(context, kategoriList);

        // A span count of 1 makes the grid a single-column vertical list.
        GridLayoutManager masterLayoutManager =
                new GridLayoutManager(context, 1);
        holder.nestedList.setLayoutManager(masterLayoutManager);
        holder.nestedList.setAdapter(holder.kategoriAdapter);
    }

    /**
     * Mengembalikan jumlah item dalam daftar.
     *
     * @return Jumlah item.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * ViewHolder untuk item ekstrakurikuler.
     */
    public final class EkstraDetailViewHolder
            extends RecyclerView.ViewHolder {

        public final TextView ekstraName;
        public final TextView teacherName;
        public final TextView score;
        public final TextView classAverage;
        public final TextView masteryRate;
        public final TextView assessmentCount;
        public final TextView description;
        public final RecyclerView nestedList;
        public KategoriDetailAdapter kategoriAdapter;

        /**
         * Konstruktor ViewHolder.
         *
         * @param view Tampilan item.
         */
        public EkstraDetailViewHolder(View view) {
            super(view);
            // Inisialisasi elemen UI
            ekstraName = (TextView) view.findViewById(R.id.txt_ekstra);
            teacherName = (TextView) view.findViewById(R.id.txt_gtk);
            score = (TextView) view.findViewById(R.id.txt_nilai);
            classAverage = (TextView) view.findViewById(R.id.txt_rerata_kelas);
            masteryRate = (TextView) view.findViewById(R.id.txt_rerata_ketuntasan);
            description = (TextView) view.findViewById(R.id.txt_keterangan);
            assessmentCount = (TextView) view.findViewById(R.id.txt_penilaian);
            // Each id must exist in the inflated layout with the cast type. A missing id leaves
            // the field null, and binding then throws.
            nestedList = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
    }
}
