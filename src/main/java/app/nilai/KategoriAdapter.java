package app.nilai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.KategoriItem;
import app.model.PenilaianItem;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

/**
 * Adapter untuk RecyclerView yang menampilkan daftar kategori ekstrakurikuler.
 * Menampilkan nama kategori, nilai, dan daftar penilaian terkait.
 */
public final class KategoriAdapter
        extends RecyclerView.Adapter<KategoriAdapter.KategoriViewHolder> {

    public ArrayList<KategoriItem> items;
    public Context context;

    /**
     * Konstruktor untuk KategoriAdapter.
     *
     * @param context Context aplikasi.
     * @param items   Daftar item kategori ekstrakurikuler.
     */
    public KategoriAdapter(Context context, ArrayList<KategoriItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Inflate layout untuk item kategori.
     */
    @Override
    public KategoriViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_nilai_ekstra_kategori, parent, false);
        return new KategoriViewHolder(view);
    }

    /**
     * Mengikat data kategori ke tampilan dan mengatur listener.
     *
     * @param holder   ViewHolder untuk item.
     * @param position Indeks item dalam daftar.
     */
    @Override
    public void onBindViewHolder(KategoriViewHolder holder, int position) {
        KategoriItem item = items.get(position);

        // Set informasi dasar kategori
        holder.kategoriName.setText(item.kategoriName);
        // score must be non-null; toString is called on it without a check.
        holder.score.setText(item.score.toString());
        holder.assessmentCount.setText(item.assessmentCount + " Penilaian");

        // Tampilkan daftar penilaian
        ArrayList<PenilaianItem> penilaianList = item.penilaianList;
        // A new penilaian adapter is built per bind, replacing the one from the holder's previous
        // item.
        holder.penilaianAdapter = new PenilaianAdapter(context, penilaianList);

        // A span count of 1 gives a single-column list.
        GridLayoutManager masterLayoutManager =
                new GridLayoutManager(context, 1);
        holder.nestedList.setLayoutManager(masterLayoutManager);
        holder.nestedList.setAdapter(holder.penilaianAdapter);
        // The nested list starts hidden on each bind. ClickHandler decides whether to expand or
        // collapse by reading this visibility.
        holder.nestedList.setVisibility(View.GONE);

        // Type 0 makes ClickHandler cast its object to KategoriViewHolder, so this holder must be
        // the one passed; it toggles nestedList and rotates expandIcon.
        ClickHandler listener = new ClickHandler(0, holder);
        holder.itemLayout.setOnClickListener(listener);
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
     * ViewHolder untuk item kategori.
     */
    public final class KategoriViewHolder
            extends RecyclerView.ViewHolder {

        public final LinearLayout itemLayout;
        public final TextView kategoriName;
        public final TextView score;
        public final TextView assessmentCount;
        public final ImageView expandIcon;
        public final RecyclerView nestedList;
        public PenilaianAdapter penilaianAdapter;

        /**
         * Konstruktor ViewHolder.
         *
         * @param view Tampilan item.
         */
        public KategoriViewHolder(View view) {
            super(view);
            // Inisialisasi elemen UI
            kategoriName = (TextView) view.findViewById(R.id.txt_kategori);
            score = (TextView) view.findViewById(R.id.txt_nilai);
            assessmentCount = (TextView) view.findViewById(R.id.txt_penilaian);
            expandIcon = (ImageView) view.findViewById(R.id.img_col_exp);
            // lyt_item must be a LinearLayout in this layout, unlike the ConstraintLayout used for
            // the ekstra rows.
            itemLayout = (LinearLayout) view.findViewById(R.id.lyt_item);
            nestedList = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
    }
}
