/*
 * Shows one day of extracurricular presence in a tab. It shows the date, an optional calendar note
 * for that day with its color and class-holiday flag, and an optional permit note that opens its
 * letter image. Below these is the list of presence entries. The PresenceExtraInfo and the
 * auto-refresh flag travel in the arguments Bundle, so onCreate restores them whichever
 * constructor built the fragment. onCreateView binds the views and fills the note panels once. The
 * list itself is filled by refreshView, either 500 ms after the view is made when auto-refresh is
 * on, or when the tab becomes visible.
 */
package app.zalrarex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah._viewer.ActivityImageViewer;

import java.util.ArrayList;

import extracurricular.PresenceDay;
import extracurricular.PresenceExtraInfo;
import jalravel.adapter.JalraVelAdapter;
import ui.toast.AppToast;

public final class ZalraRexFragment extends Fragment {
    public JalraVelAdapter adapter;
    public RecyclerView recyclerView;
    public Context context;

    public LinearLayout todayLayout, permitLayout;
    public TextView dateText, todayTitleText, todayInfoText, holidayText, noDataText, permitText;
    /**
     * The adapter is constructed with this same list object, so refreshView refills it in place
     * instead of assigning a new list.
     */
    public ArrayList<PresenceDay> items = new ArrayList<>();
    public PresenceExtraInfo info;
    public ImageView calendarIcon;
    /**
     * When true the list fills shortly after the view is created; when false it waits for the tab
     * to become visible.
     */
    public Boolean autoRefresh;

    /**
     * Both values are also written to the arguments under "presensi" and "active", because
     * onCreate reads them back from there.
     */
    public ZalraRexFragment(PresenceExtraInfo m_info, Boolean p_autoRefresh) {
        autoRefresh = p_autoRefresh;
        info = m_info;
        Bundle arguments = new Bundle();
        arguments.putSerializable("presensi", info);
        arguments.putBoolean("active", autoRefresh);
        setArguments(arguments);
    }

    /** Used when the system re-creates the tab; its day and flag then come back from the arguments. */
    public ZalraRexFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the constructor's fields with the Bundle copies, which are the only source when
        // the fragment was re-created through the no-arg constructor.
        info = (PresenceExtraInfo) getArguments().getSerializable("presensi");
        autoRefresh = getArguments().getBoolean("active");
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // getView() is null before onCreateView, while dateText, noDataText and adapter are still
        // unset; the check keeps refreshView from running then.
        if (visible && getView() != null) {
            refreshView();
        }
    }

    /**
     * Must run after onCreateView. It sets the date text, copies info.items into items one by one,
     * toggles the blinking no-data label and redraws the list; it does not touch the note panels.
     */
    public void refreshView() {
        String strTodayInfo;
        String strTodayColor;
        String strHolidayFlag;

        dateText.setText(info.date);

        strTodayInfo = info.todayInfo;
        strTodayColor = info.todayColor;
        strHolidayFlag = info.holidayFlag;

        items.clear();
        for (int index = 0; index < info.items.size(); index++) {
            items.add(info.items.get(index));
        }

        if (items.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setAnimation(AnimationUtils.loadAnimation(context, com.lorririx.smaplusbinamandiri.R.anim.blink_no_data));
        } else {
            noDataText.setVisibility(View.GONE);
            noDataText.setAnimation(null);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating view layout
        View view = inflater.inflate(com.lorririx.smaplusbinamandiri.R.layout.fragment_presensi_ekstra, container, false);
        context = getContext();

        // Allocating resources
        //  dan Show/Hide Keterangan Hari ini
        dateText = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lbl_tgl_presensi);
        todayInfoText = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lbl_kaldik_hari_ini);
        todayTitleText = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lbl_title_kaldik_hari_ini);
        holidayText = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lbl_libur_hari_ini);
        calendarIcon = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.icon_kaldik);
        todayLayout = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lyt_kaldik_hari_ini);
        permitLayout = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lyt_ijin_hari_ini);
        permitText = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lbl_ket_ijin_hari_ini);

        todayLayout.setVisibility(View.GONE);
        permitLayout.setVisibility(View.GONE);

        String strTodayInfo, strTodayColor, strHoliday;
        strTodayInfo = info.todayInfo;
        strTodayColor = info.todayColor;
        strHoliday = info.holidayFlag;

        todayLayout.setVisibility(View.GONE);
        // An empty todayInfo leaves the whole panel hidden, holiday label included.
        if (!strTodayInfo.equals("")) {
            todayLayout.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
            // empty catch then keeps the default colors while the note text is still set.
            try {
                todayTitleText.setTextColor(Color.parseColor(strTodayColor));
                todayInfoText.setTextColor(Color.parseColor(strTodayColor));
                calendarIcon.setColorFilter(Color.parseColor(strTodayColor));
            } catch (Exception err) {}
            todayInfoText.setText(strTodayInfo);

            // Only exactly "Y" gives the red "Kelas Libur" label; any other value gives the green
            // "Kelas Masuk" label.
            if (strHoliday.equals("Y")) {
                holidayText.setTextColor(getResources().getColor(com.lorririx.smaplusbinamandiri.R.color.red_500));
                holidayText.setText("Kelas Libur");
            } else {
                holidayText.setTextColor(getResources().getColor(com.lorririx.smaplusbinamandiri.R.color.green_500));
                holidayText.setText("Kelas Masuk");
            }
        }

        if (info.permitDesc.equals("")) {
            permitLayout.setVisibility(View.GONE);
        } else {
            permitLayout.setVisibility(View.VISIBLE);
            permitText.setText(info.permitDesc);
            // A tap starts ActivityImageViewer with FLAG_ACTIVITY_NEW_TASK, passing the permit
            // text, the date and day joined by a space, and permitUrl; any exception while
            // starting shows an error toast instead.
            permitLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent intentImage = new Intent(context, ActivityImageViewer.class);
                        intentImage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentImage.putExtra("title_image", "Surat Ijin");
                        intentImage.putExtra("desc_image", info.permitDesc);
                        intentImage.putExtra("tgl_image", info.date + " " + info.day);
                        intentImage.putExtra("url_image", info.permitUrl);
                        context.startActivity(intentImage);
                    } catch (Exception err) {
                        AppToast.createError(Toast.LENGTH_SHORT, context, "Load Image Gagal").show();
                    }
                }
            });
        }

        //  Guide
        noDataText = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lbl_no_data);

        // Configuring recycler view
        //  Adapter
        adapter = new JalraVelAdapter(context, items);

        //  Layout Manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        //  Set Recyclerview
        recyclerView = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.recyclerView);
        // noDataText and the adapter are both assigned by this point, before any refreshView call
        // can reach them.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Each new view starts with an empty list until refreshView copies the day's entries in.
        items.clear();


        // Handler() binds to the calling thread's looper, here the main thread, so refreshView
        // runs there after 500 ms; autoRefresh is read when the delay ends.
        new Handler().postDelayed(new Runnable() {
            public void run () {
                if (autoRefresh) {
                    refreshView();
                }
            }
        }, 500);

        return view;
    }
}
