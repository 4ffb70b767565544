package app.nilai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.EkstraItem;
import app.model.KategoriItem;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

/**
 * Adapter untuk RecyclerView yang menampilkan daftar ekstrakurikuler.
 * Menampilkan nama ekstrakurikuler, nilai, guru pengampu, jumlah penilaian,
 * dan daftar kategori di dalamnya.
 */
public final class EkstraAdapter
        extends RecyclerView.Adapter<EkstraAdapter.EkstraViewHolder> {

    public ArrayList<EkstraItem> items;
    public Context context;

    /**
     * Konstruktor untuk EkstraAdapter.
     *
     * @param context Context aplikasi.
     * @param items   Daftar item ekstrakurikuler.
     */
    public EkstraAdapter(Context context, ArrayList<EkstraItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Inflate layout untuk item ekstrakurikuler.
     */
    @Override
    public EkstraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_nilai_ekstra_ekstra, parent, false);
        return new EkstraViewHolder(view);
    }

    /**
     * Mengikat data ekstrakurikuler ke tampilan dan mengatur listener.
     *
     * @param holder   ViewHolder untuk item.
     * @param position Indeks item dalam daftar.
     */
    @Override
    public void onBindViewHolder(EkstraViewHolder holder, int position) {
        EkstraItem item = items.get(position);

        // Set informasi dasar ekstrakurikuler
        holder.ekstraName.setText(item.ekstraName);
        // score must be non-null; toString is called on it without a check.
        holder.score.setText(item.score.toString());
        holder.assessmentCount.setText(item.assessmentCount + " Penilaian");

        // Set nama guru
        holder.teacherName.setText(item.teacherName.equals("null") ? "" : item.teacherName);

        // Tampilkan daftar kategori
        ArrayList<KategoriItem> kategoriList = item.kategoriList;
        // A new category adapter is built on every bind, so a recycled holder shows only this
        // item's categories.
        holder.kategoriAdapter = new KategoriAdapter(context, kategoriList);

        // A span count of 1 gives a single-column list.
        GridLayoutManager masterLayoutManager =
                new GridLayoutManager(context, 1);
        holder.nestedList.setLayoutManager(masterLayoutManager);
        holder.nestedList.setAdapter(holder.kategoriAdapter);
        // The category list starts hidden on every bind, so a rebound or recycled row always
        // appears collapsed.
        holder.nestedList.setVisibility(View.GONE);

        // Listeners are recreated per bind. setOnClickListener replaces the earlier one, so a
        // recycled view never acts on a previous item.
        ItemClickHandler listener = new ItemClickHandler(0, holder);
        holder.itemLayout.setOnClickListener(listener);

        // The long-click handler receives this adapter and the exact item bound at this position.
        ItemLongClickHandler itemLongClickListener = new ItemLongClickHandler(this, item);
        holder.itemLayout.setOnLongClickListener(itemLongClickListener);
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
    public final class EkstraViewHolder
            extends RecyclerView.ViewHolder {

        public final ConstraintLayout itemLayout;
        public final TextView ekstraName;
        public final TextView teacherName;
        public final TextView score;
        public final TextView assessmentCount;
        public final ImageView expandIcon;
        public final RecyclerView nestedList;
        public KategoriAdapter kategoriAdapter;

        /**
         * Konstruktor ViewHolder.
         *
         * @param view Tampilan item.
         */
        public EkstraViewHolder(View view) {
            super(view);
            // Inisialisasi elemen UI
            ekstraName = (TextView) view.findViewById(R.id.txt_ekstra);
            teacherName = (TextView) view.findViewById(R.id.txt_gtk);
            score = (TextView) view.findViewById(R.id.txt_nilai);
            assessmentCount = (TextView) view.findViewById(R.id.txt_penilaian);
            expandIcon = (ImageView) view.findViewById(R.id.img_col_exp);
            // lyt_item must be a ConstraintLayout in this layout, or the cast throws
            // ClassCastException.
            itemLayout = (ConstraintLayout) view.findViewById(R.id.lyt_item);
            nestedList = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
    }
}
