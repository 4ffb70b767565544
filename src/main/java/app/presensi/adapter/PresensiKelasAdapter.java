/*
 * Renders one row per class day of attendance. Each row holds the date parts, an attendance code
 * with its description, a class-day or holiday label, an optional calendar event, an optional note
 * and an optional permission icon. The bind order matters: the code's text is set first, a holiday
 * then overrides it with "L"/"Libur" in red, and the switch on the original code then sets the
 * background and, for known codes, replaces those colours. Every shown piece is set in both of its
 * branches so recycled rows carry nothing over.
 */
package app.presensi.adapter;

import util.PresensiUtil;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import model.PresensiKelasItem;

public final class PresensiKelasAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference and read live, with no copy taken.
     */
    public ArrayList<PresensiKelasItem> items;

    public PresensiKelasAdapter(Context context, ArrayList<PresensiKelasItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup rv, int viewType) {
        View view = LayoutInflater.from(rv.getContext()).inflate(R.layout.adapter_presensi_kelas, rv, false);
        return new PresensiKelasViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PresensiKelasViewHolder pv = (PresensiKelasViewHolder) holder;
        PresensiKelasItem row  = items.get(position);

        // INFO TANGGAL
        pv.tglServerDate.setText(row.tanggal);
        pv.tglServerDay.setText(row.hari);
        pv.tglServerMonthYear.setText(row.bulanTahun);

        // TAMPILKAN PRESENSI
        pv.presensiLabel.setText(row.presensi);
        pv.presensiKeterangan.setText(PresensiUtil.getKeterangan(row.presensi));

        // Only the exact value "Y" counts as a holiday. The switch below still uses row.presensi,
        // so a holiday with code "H" shows "L" and "Libur" on bg_pres_h in the H colour, because
        // the H case replaces the red.
        if(row.libur.equals("Y")){
            pv.presensiLabel.setText("L");
            pv.presensiKeterangan.setText("Libur");

            pv.presensiLabel.setTextColor(ContextCompat.getColor(this.context, R.color.red_500));
            pv.presensiKeterangan.setTextColor(ContextCompat.getColor(this.context, R.color.red_500));
            // liburLabel gets text and colour in both branches, which keeps a recycled row from
            // showing the previous day's state.
            pv.liburLabel.setTextColor(context.getResources().getColor(R.color.red_500)); pv.liburLabel.setText("Kelas Libur");
        }else{
            pv.liburLabel.setTextColor(context.getResources().getColor(R.color.green_500)); pv.liburLabel.setText("Kelas Masuk");
        }

        // BACKGROUND PRESENSI
        switch (row.presensi){
            // Codes are matched exactly and case sensitively; each known code sets the background
            // and both text colours together. A null presensi makes the switch throw.
            case "A":
                pv.backgroundLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_pres_a));
                pv.presensiLabel.setTextColor(ContextCompat.getColor(this.context, R.color.color_presensi_A));
                pv.presensiKeterangan.setTextColor(ContextCompat.getColor(this.context, R.color.color_presensi_A));
                break;
            case "H":
                pv.backgroundLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_pres_h));
                pv.presensiLabel.setTextColor(ContextCompat.getColor(this.context, R.color.color_presensi_H));
                pv.presensiKeterangan.setTextColor(ContextCompat.getColor(this.context, R.color.color_presensi_H));
                break;
            case "I":
                pv.backgroundLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_pres_i));
                pv.presensiLabel.setTextColor(ContextCompat.getColor(this.context, R.color.color_presensi_I));
                pv.presensiKeterangan.setTextColor(ContextCompat.getColor(this.context, R.color.color_presensi_I));
                break;
            case "S":
                pv.backgroundLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_pres_s));
                pv.presensiLabel.setTextColor(ContextCompat.getColor(this.context, R.color.color_presensi_S));
                pv.presensiKeterangan.setTextColor(ContextCompat.getColor(this.context, R.color.color_presensi_S));
                break;
            case "PM":
                pv.backgroundLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_pres_pm));
                pv.presensiLabel.setTextColor(ContextCompat.getColor(this.context, R.color.color_presensi_PM));
                pv.presensiKeterangan.setTextColor(ContextCompat.getColor(this.context, R.color.color_presensi_PM));
                break;
            case "TM":
                pv.backgroundLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_pres_tm));
                pv.presensiLabel.setTextColor(ContextCompat.getColor(this.context, R.color.color_presensi_TM));
                pv.presensiKeterangan.setTextColor(ContextCompat.getColor(this.context, R.color.color_presensi_TM));
                break;
            default:
                // Any other code, for example "" or "X", gets the neutral background. On a holiday
                // the red set above is left in place.
                pv.backgroundLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_pres_none));
                // A class day without a known code takes the layout's black, not a recycled row's colour.
                if (!row.libur.equals("Y")) {
                    pv.presensiLabel.setTextColor(ContextCompat.getColor(this.context, R.color.black));
                    pv.presensiKeterangan.setTextColor(ContextCompat.getColor(this.context, R.color.black));
                }
                break;
        }

        // KALDIK HARI INI
        if(row.kaldik.equals("")){
            // An empty event hides the whole event layout, and any other value shows it again,
            // since a recycled row may have hidden it.
            pv.kaldikLayout.setVisibility(View.GONE);
        } else {
            pv.kaldikLayout.setVisibility(View.VISIBLE);
            pv.kaldikLabel.setText(row.kaldik);
            // Color.parseColor throws IllegalArgumentException on text it cannot read, such as
            // "#12" or "". The exception is swallowed, leaving the label and icon colours as they
            // were and the event text still shown.
            try {
                pv.kaldikLabel.setTextColor(Color.parseColor(row.warnaKaldik));
                pv.kaldikIcon.setColorFilter(Color.parseColor(row.warnaKaldik));
            } catch (Exception e){}
        }

        // CATATAN
        if(row.catatan.equals("")) {
            // An empty note hides the label, and any other text shows it.
            pv.catatanLabel.setVisibility(View.GONE);
        } else {
            pv.catatanLabel.setVisibility(View.VISIBLE);
            pv.catatanLabel.setText(row.catatan);
        }

        // TANDA IJIN
        if(row.ijin.equals("null")){
            // The comparison is with the four-letter text "null", not a Java null; a real null
            // throws. When the icon is shown, a new listener bound to this row replaces the one
            // from the row previously shown in this holder.
            pv.ijinIcon.setVisibility(View.GONE);
        } else {
            pv.ijinIcon.setVisibility(View.VISIBLE);
            pv.ijinIcon.setOnClickListener(new PresensiKelasClickListener(this, row));
        }
    }

    /**
     * Holds the twelve views of one attendance row, looked up once when the row is inflated.
     */
    public final class PresensiKelasViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout backgroundLayout;
        public final LinearLayout kaldikLayout;
        public final ImageView kaldikIcon;
        public final TextView kaldikLabel;
        public final TextView liburLabel;
        public final ImageView ijinIcon;
        public final TextView tglServerDate;
        public final TextView tglServerDay;
        public final TextView tglServerMonthYear;
        public final TextView presensiLabel;
        public final TextView presensiKeterangan;
        public final TextView catatanLabel;

        public PresensiKelasViewHolder(View view) {
            super(view);
            backgroundLayout    = view.findViewById(R.id.lyt_bg_presensi);
            kaldikLayout        = view.findViewById(R.id.lyt_kaldik_hari_ini);
            kaldikIcon          = view.findViewById(R.id.icon_kaldik);
            kaldikLabel         = view.findViewById(R.id.lbl_kaldik_hari_ini);
            liburLabel          = view.findViewById(R.id.lbl_libur_hari_ini);
            ijinIcon            = view.findViewById(R.id.img_tanda_ijin);
            tglServerDate       = view.findViewById(R.id.lbl_tgl_server_tgl);
            tglServerDay        = view.findViewById(R.id.lbl_tgl_server_hari);
            tglServerMonthYear  = view.findViewById(R.id.lbl_tgl_server_bln_thn);
            presensiLabel       = view.findViewById(R.id.lbl_presensi);
            presensiKeterangan  = view.findViewById(R.id.lbl_presensi_ket);
            catatanLabel        = view.findViewById(R.id.lbl_catatan);
        }

    }
}
