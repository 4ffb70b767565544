/*
 * Binds each menu entry to a card that shows its icon, its title and an optional notification
 * badge. Taps go to a MenuClickListener built from this adapter and the entry. Whether the badge
 * shows is decided at bind time: hasNotification turns the entry's key into a flag name and reads
 * that boolean from the app's shared preferences. onCreateViewHolder inflates a card once per
 * holder and onBindViewHolder refills it for each position, so every bind has to set all of the
 * card's views again.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;
import model.MenuItem2;

import java.util.ArrayList;

public final class MenuAdapter extends RecyclerView.Adapter{

    public Context context;
    public boolean badgeEnabled = false;
    public ArrayList<MenuItem2> items;

    /**
     * Looks up the card's views once, so each later bind can reuse them without searching the
     * layout again.
     */
    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        public final CardView card;
        public final ImageView icon;
        public final TextView badge, title;
        public MenuViewHolder(View view) {
            super(view);
            icon    = view.findViewById(R.id.img_menu);
            badge    = view.findViewById(R.id.sign_notif);
            title   = view.findViewById(R.id.txt_menu);
            LinearLayout lyt  = view.findViewById(R.id.lyt_menu);
            card   = view.findViewById(R.id.card_menu);
        }
    }
    
    /**
     * For each listed key, the flag name is the key with its menu_ prefix replaced by adaNotif_;
     * for example, menu_jadwal becomes adaNotif_jadwal. The flag is then read from the sp_sekolah
     * preferences in private mode (0). A flag that was never written reads as false, so the badge
     * stays hidden.
     */
    public final boolean hasNotification(String key) {
        String value = "";
        switch (key) {
            case "menu_nilai_mapel":
                value = "adaNotif_nilai_mapel";
                break;
            case "menu_nilai_ekstra":
                value = "adaNotif_nilai_ekstra";
                break;
            case "menu_presensi_mapel":
                value = "adaNotif_presensi_mapel";
                break;
            case "menu_presensi_kelas":
                value = "adaNotif_presensi_kelas";
                break;
            case "menu_presensi_ekstra":
                value = "adaNotif_presensi_ekstra";
                break;
            case "menu_catatan_poin":
                value = "adaNotif_catatan_poin";
                break;
            case "menu_catatan_pembayaran":
                value = "adaNotif_catatan_pembayaran";
                break;
            case "menu_surat_ijin":
                value = "adaNotif_surat_ijin";
                break;
            case "menu_jadwal":
                value = "adaNotif_jadwal";
                break;
            case "menu_kenaikan_kelas":
                value = "adaNotif_kenaikan_kelas";
                break;
            case "menu_kelulusan_siswa":
                value = "adaNotif_kelulusan_siswa";
                break;
            case "menu_ppdb":
                value = "adaNotif_ppdb";
                break;
        }

        SharedPreferences getPref = context.getSharedPreferences("sp_sekolah", 0);
        getPref.edit();
        return getPref.getBoolean(value, Boolean.FALSE);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        MenuItem2 item  = items.get(position);

        viewHolder.icon.setImageResource(item.iconRes);
        // The badge is hidden before the check because a recycled holder may still be showing the
        // badge of an earlier entry.
        viewHolder.badge.setVisibility(View.GONE);
        if(hasNotification(item.key))
            viewHolder.badge.setVisibility(View.VISIBLE);
        viewHolder.title.setText(item.title);
        // A new listener is made on every bind so a tap acts on the entry now shown, not on the
        // one this recycled holder showed before.
        viewHolder.card.setOnClickListener(new MenuClickListener(this, item));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view to itself when it lays
        // the view out.
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_menu, parent, false));
    }

    /**
     * The adapter keeps the caller's list itself, so the item count and the bound entries follow
     * whatever that list holds when binding.
     */
    public MenuAdapter(Context activity, ArrayList<MenuItem2> list) {
        context     = activity;
        this.items  = list;
    }
}
