package app.nilai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PenilaianItem;

import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstraDetail;
import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

/**
 * Adapter untuk RecyclerView yang menampilkan detail penilaian dalam nilai ekstrakurikuler.
 * Menampilkan nama penilaian, catatan, nilai, bobot, rata-rata kelas, ketuntasan,
 * dan status ketuntasan.
 */
public final class PenilaianDetailAdapter
        extends RecyclerView.Adapter<PenilaianDetailAdapter.PenilaianDetailViewHolder> {

    public ArrayList<PenilaianItem> items;
    public Context context;

    /**
     * Konstruktor untuk PenilaianDetailAdapter.
     *
     * @param context Context aplikasi.
     * @param items   Daftar item penilaian.
     */
    public PenilaianDetailAdapter(Context context, ArrayList<PenilaianItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Inflate layout untuk item penilaian.
     */
    @Override
    public PenilaianDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_nilai_ekstra_detail_penilaian, parent, false);
        return new PenilaianDetailViewHolder(view);
    }

    /**
     * Mengikat data penilaian ke tampilan.
     *
     * @param holder   ViewHolder untuk item.
     * @param position Indeks item dalam daftar.
     */
    @Override
    public void onBindViewHolder(PenilaianDetailViewHolder holder, int position) {
        PenilaianItem item = items.get(position);

        // Set informasi dasar penilaian
        holder.penilaianName.setText(item.penilaianName);
        // penilaianNote must be non-null, because its length() is read just below.
        holder.penilaianNote.setText(item.penilaianNote);
        holder.score.setText(item.score.toString());
        holder.weight.setText(item.weight.toString());
        holder.classAverage.setText(item.classAverage.toString());
        holder.mastery.setText(item.mastery.toString());

        // Tampilkan atau sembunyikan catatan penilaian
        if (item.penilaianNote.length() > 0) {
            // Visibility is set on both paths, so a recycled row that hid an empty note still
            // shows the next item's non-empty note.
            holder.penilaianNote.setVisibility(View.VISIBLE);
        } else {
            holder.penilaianNote.setVisibility(View.GONE);
        }

        // A reused row shows its separator again; the last row hides it.
        holder.lineLayout.setVisibility(View.VISIBLE);
        // Sembunyikan garis untuk item terakhir
        if (position == items.size() - 1) {
            // Only the last row hides its separator line; with 3 items, that is position 2.
            holder.lineLayout.setVisibility(View.GONE);
        }

        // Tentukan status ketuntasan
        if (item.score.intValue() < item.mastery.intValue()) {
            // Colours are set in both branches so a recycled holder does not keep the old colour.
            // intValue truncates, so 59.5 against 60 compares 59 < 60 and fails.
            holder.score.setTextColor(ContextCompat.getColor(context, R.color.red_500));
            holder.description.setTextColor(ContextCompat.getColor(context, R.color.red_500));
            holder.description.setText("TIDAK TUNTAS");
        } else {
            // A score equal to the mastery value counts as passed.
            holder.score.setTextColor(ContextCompat.getColor(context, R.color.green_500));
            holder.description.setTextColor(ContextCompat.getColor(context, R.color.green_500));
            holder.description.setText("TUNTAS");
        }

        // A reused row drops the blink of the row it showed before.
        holder.itemLayout.setAnimation(null);
        // Tambahkan animasi jika ID penilaian cocok
        if (ActivityNilaiEkstraDetail.idPenilaian.equals(item.id)) {
            // Only the row whose id equals the static idPenilaian blinks. That field must be
            // non-null at bind time, since equals is called on it.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink_tanda);
            // Unlike startAnimation, setAnimation attaches the animation without starting it right
            // away.
            holder.itemLayout.setAnimation(animation);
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
    public final class PenilaianDetailViewHolder
            extends RecyclerView.ViewHolder {

        public final ConstraintLayout itemLayout;
        public final LinearLayout lineLayout;
        public final TextView penilaianName;
        public final TextView penilaianNote;
        public final TextView score;
        public final TextView weight;
        public final TextView classAverage;
        public final TextView mastery;
        public final TextView description;

        /**
         * Konstruktor ViewHolder.
         *
         * @param view Tampilan item.
         */
        public PenilaianDetailViewHolder(View view) {
            super(view);
            // Inisialisasi elemen UI
            itemLayout = (ConstraintLayout) view.findViewById(R.id.lyt_item);
            lineLayout = (LinearLayout) view.findViewById(R.id.lyt_line);
            penilaianName = (TextView) view.findViewById(R.id.txt_penilaian);
            penilaianNote = (TextView) view.findViewById(R.id.txt_penilaian_ket);
            score = (TextView) view.findViewById(R.id.txt_nilai);
            weight = (TextView) view.findViewById(R.id.txt_bobot);
            classAverage = (TextView) view.findViewById(R.id.txt_rerata_kelas);
            mastery = (TextView) view.findViewById(R.id.txt_ketuntasan);
            description = (TextView) view.findViewById(R.id.txt_keterangan);
        }
    }
}
