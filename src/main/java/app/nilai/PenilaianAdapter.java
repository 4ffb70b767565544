package app.nilai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PenilaianItem;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

/**
 * Adapter untuk RecyclerView yang menampilkan daftar penilaian.
 * Menampilkan nama penilaian, catatan, dan nilai dengan warna berbeda
 * berdasarkan ketuntasan.
 */
public final class PenilaianAdapter
        extends RecyclerView.Adapter<PenilaianAdapter.PenilaianViewHolder> {

    public ArrayList<PenilaianItem> items;
    public Context context;

    /**
     * Konstruktor untuk PenilaianAdapter.
     *
     * @param context Context aplikasi.
     * @param items   Daftar item penilaian.
     */
    public PenilaianAdapter(Context context, ArrayList<PenilaianItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Inflate layout untuk item penilaian.
     */
    @Override
    public PenilaianViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_nilai_ekstra_penilaian, parent, false);
        return new PenilaianViewHolder(view);
    }

    /**
     * Mengikat data penilaian ke tampilan.
     *
     * @param holder   ViewHolder untuk item.
     * @param position Indeks item dalam daftar.
     */
    @Override
    public void onBindViewHolder(PenilaianViewHolder holder, int position) {
        PenilaianItem item = items.get(position);

        // Set informasi dasar penilaian
        holder.penilaianName.setText(item.penilaianName);
        holder.penilaianNote.setText(item.penilaianNote);
        // score and mastery must be non-null, since toString and intValue are called without
        // checks.
        holder.score.setText(item.score.toString());

        // A reused row shows its separator again; the last row hides it.
        holder.lineLayout.setVisibility(View.VISIBLE);
        // Sembunyikan garis untuk item terakhir
        if (position == items.size() - 1) {
            // Only the last row hides its separator; with 4 items, that is position 3.
            holder.lineLayout.setVisibility(View.GONE);
        }

        // Tentukan warna nilai berdasarkan ketuntasan
        if (item.score.intValue() < item.mastery.intValue()) {
            // Colour is set on both paths so a recycled row loses the old colour. intValue
            // truncates, so 69.9 against 70 compares 69 < 70 and shows red.
            holder.score.setTextColor(ContextCompat.getColor(context, R.color.red_500));
        } else {
            // A score equal to the mastery value counts as passed and shows green.
            holder.score.setTextColor(ContextCompat.getColor(context, R.color.green_500));
        }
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
     * ViewHolder untuk item penilaian.
     */
    public final class PenilaianViewHolder
            extends RecyclerView.ViewHolder {

        public final LinearLayout lineLayout;
        public final TextView penilaianName;
        public final TextView penilaianNote;
        public final TextView score;

        /**
         * Konstruktor ViewHolder.
         *
         * @param view Tampilan item.
         */
        public PenilaianViewHolder(View view) {
            super(view);
            // Inisialisasi elemen UI
            lineLayout = (LinearLayout) view.findViewById(R.id.lyt_line);
            penilaianName = (TextView) view.findViewById(R.id.txt_penilaian);
            penilaianNote = (TextView) view.findViewById(R.id.txt_penilaian_ket);
            score = (TextView) view.findViewById(R.id.txt_nilai);
        }
    }
}
