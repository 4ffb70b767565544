/*
 * Shows one day's per-subject attendance from a PresensiInfo: the date, an optional
 * school-calendar banner in its own color with a class-held or class-off label, an optional
 * permit-letter row that opens an image viewer, and a list of entries. onCreate restores the day
 * and the auto-refresh flag from the arguments. onCreateView binds the views and fills the banner
 * and permit row once. refreshData copies the day's entries into the list the adapter shares, and
 * runs either when the tab becomes visible after its view exists or 500 ms after the view is built
 * when auto-refresh is on.
 */
package app.ui.presensi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah._viewer.ActivityImageViewer;
import com.lorririx.smaplusbinamandiri.R;

import ui.toast.AppToast;

import java.util.ArrayList;

import app.presensi.adapter2.PresensiMapelAdapter;

import v7.PresensiInfo;
import v7.PresensiItem;

public final class PresensiMapelFragment extends Fragment {
    public Context context;
    public TextView lblTglPresensi;
    public LinearLayout layoutKaldik;
    public TextView lblKaldikHariIni;
    public TextView lblTitleKaldik;
    public TextView lblLiburHariIni;
    public ImageView iconKaldik;
    public LinearLayout layoutIjin;
    public TextView lblKetIjin;
    public TextView lblNoData;
    public RecyclerView recyclerView;
    public PresensiMapelAdapter adapter;
    /**
     * The adapter holds this same list instance, so refreshData clears and refills it in place
     * rather than replacing it.
     */
    public ArrayList<PresensiItem> items = new ArrayList<>();
    public Boolean autoRefresh;
    public PresensiInfo presensiInfo;

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onCreateView has bound the labels and the adapter that
        // refreshData uses; without this check an early visibility change would throw.
        if (isVisibleToUser && getView() != null) {
            refreshData();
        }
    }

    /**
     * The values go into the arguments as well as the fields, since onCreate overwrites the fields
     * from the arguments and only the arguments survive when the system re-creates the fragment.
     */
    public PresensiMapelFragment(PresensiInfo presensiInfo, Boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        this.presensiInfo = presensiInfo;
        Bundle arguments = new Bundle();
        arguments.putSerializable("presensi", presensiInfo);
        arguments.putBoolean("active", autoRefresh);
        setArguments(arguments);
    }

    /** Used when the system re-creates the tab; its day and flag then come back from the arguments. */
    public PresensiMapelFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so an instance built with the empty constructor
        // needs arguments attached before it is created.
        presensiInfo = (PresensiInfo) getArguments().getSerializable("presensi");
        autoRefresh = getArguments().getBoolean("active");
    }

    public final void refreshData() {
        this.lblTglPresensi.setText(this.presensiInfo.date);
        String isLibur = this.presensiInfo.isLibur;
        this.items.clear();
        ArrayList<PresensiItem> itemList = this.presensiInfo.items;
        for (int i = 0; i < itemList.size(); i++) {
            // On a day off each entry is marked "L" in the PresensiInfo's own entry objects, so
            // the mark stays after the refresh; isLibur must be non-null whenever there is at
            // least one entry.
            if (isLibur.equals("Y")) {
                itemList.get(i).presensi = "L";
            }
            this.items.add(itemList.get(i));
        }
        // Stays null when entries exist, so the setAnimation call below also clears a blink left
        // from an earlier empty refresh.
        Animation blinkAnim = null;
        if (this.items.size() == 0) {
            // Visibility 0 shows the label and 8 hides it, here and in the other visibility calls.
            this.lblNoData.setVisibility(0);
            blinkAnim = AnimationUtils.loadAnimation(this.context, R.anim.blink_no_data);
        } else {
            this.lblNoData.setVisibility(8);
        }
        this.lblNoData.setAnimation(blinkAnim);
        // Needed because items was changed in place and the adapter gets no per-row insert or
        // remove events.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_presensi_mapel, container, false);
        this.context = getContext();
        this.lblTglPresensi = (TextView) root.findViewById(R.id.lbl_tgl_presensi);
        this.lblKaldikHariIni = (TextView) root.findViewById(R.id.lbl_kaldik_hari_ini);
        this.lblTitleKaldik = (TextView) root.findViewById(R.id.lbl_title_kaldik_hari_ini);
        this.lblLiburHariIni = (TextView) root.findViewById(R.id.lbl_libur_hari_ini);
        this.iconKaldik = (ImageView) root.findViewById(R.id.icon_kaldik);
        this.layoutKaldik = (LinearLayout) root.findViewById(R.id.lyt_kaldik_hari_ini);
        this.layoutIjin = (LinearLayout) root.findViewById(R.id.lyt_ijin_hari_ini);
        this.lblKetIjin = (TextView) root.findViewById(R.id.lbl_ket_ijin_hari_ini);

        // Both optional rows start hidden and are shown below only when their text is non-empty;
        // kaldikText and suratIjinDesc must not be null, since equals is called on them.
        this.layoutKaldik.setVisibility(8);
        this.layoutIjin.setVisibility(8);

        final String kaldikText = this.presensiInfo.kaldikText;
        final String kaldikColor = this.presensiInfo.kaldikColor;
        String isLibur = this.presensiInfo.isLibur;
        this.layoutKaldik.setVisibility(8);
        if (!kaldikText.equals("")) {
            this.layoutKaldik.setVisibility(0);
            // All three calls parse the same string, so an unparseable color throws at the first
            // one and the three views keep their default colors while the text below is still set.
            try {
                this.lblTitleKaldik.setTextColor(Color.parseColor(kaldikColor));
                this.lblKaldikHariIni.setTextColor(Color.parseColor(kaldikColor));
                this.iconKaldik.setColorFilter(Color.parseColor(kaldikColor));
            } catch (Exception unused) {
            }
            this.lblKaldikHariIni.setText(kaldikText);
            if (isLibur.equals("Y")) {
                this.lblLiburHariIni.setTextColor(getResources().getColor(R.color.red_500));
                this.lblLiburHariIni.setText("Kelas Libur");
            } else {
                this.lblLiburHariIni.setTextColor(getResources().getColor(R.color.green_500));
                this.lblLiburHariIni.setText("Kelas Masuk");
            }
        }
        if (this.presensiInfo.suratIjinDesc.equals("")) {
            this.layoutIjin.setVisibility(8);
        } else {
            this.layoutIjin.setVisibility(0);
            this.lblKetIjin.setText(this.presensiInfo.suratIjinDesc);
            this.layoutIjin.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // If the viewer cannot be started, an error toast is shown instead of the
                    // click crashing.
                    try {
                        Intent intent = new Intent(PresensiMapelFragment.this.context, ActivityImageViewer.class);
                        intent.addFlags(268435456);
                        intent.putExtra("title_image", "Surat Ijin");
                        intent.putExtra("desc_image", PresensiMapelFragment.this.presensiInfo.suratIjinDesc);
                        intent.putExtra("tgl_image", PresensiMapelFragment.this.presensiInfo.date + " " + PresensiMapelFragment.this.presensiInfo.day);
                        intent.putExtra("url_image", PresensiMapelFragment.this.presensiInfo.suratIjinUrl);
                        PresensiMapelFragment.this.context.startActivity(intent);
                    } catch (Exception e) {
                        AppToast.createError(0, PresensiMapelFragment.this.context, "Load Image Gagal").show();
                    }
                }
            });
        }
        this.lblNoData = (TextView) root.findViewById(R.id.lbl_no_data);
        this.adapter = new PresensiMapelAdapter(this.context, this.items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(layoutManager);
        this.items.clear();
        // The Handler is created on the calling main thread, so run() executes there 500 ms later;
        // tabs without auto-refresh wait for setUserVisibleHint instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (PresensiMapelFragment.this.autoRefresh) {
                    PresensiMapelFragment.this.refreshData();
                }
            }
        }, 500L);
        return root;
    }
}
