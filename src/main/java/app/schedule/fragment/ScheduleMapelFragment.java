/*
 * Shows one day's tab of the timetable. It filters the shared static lists
 * ActivityJadwal.jadwalList and jadwalHarian by kodeHari into its own lists and displays them
 * through two adapters. Loading runs either 500 ms after the view is made, when delayLoad is set,
 * or the first time the tab turns visible while its view exists. The day and flag travel in the
 * arguments bundle, so onCreate restores them after re-creation. The adapters are made in
 * onCreateView, so loadSchedule needs the view to exist first.
 */
package app.schedule.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.schedule.adapter.ScheduleEkstraAdapter;
import app.schedule.adapter.ScheduleMapelAdapter;
import app.schedule.model.EkstraSchedule;
import app.schedule.model.MapelSchedule;

import com.lorririx.sekolah.jadwal.ActivityJadwal;
import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

public final class ScheduleMapelFragment extends Fragment {

  public Integer kodeHari;
  public Boolean delayLoad;

  public boolean loaded = false;

  public String tag = "TabFragmentJadwalMapel";

  public ScheduleMapelAdapter mapelAdapter;
  public RecyclerView rvMapel;
  public ArrayList<MapelSchedule> mapelList = new ArrayList<>();

  public ScheduleEkstraAdapter ekstraAdapter;
  public RecyclerView rvEkstra;
  public ArrayList<EkstraSchedule> ekstraList = new ArrayList<>();

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Load lazily the first time the tab becomes visible after its view exists.
    if (isVisibleToUser) {
      if (getView() != null) {
        if (!loaded) loadSchedule();
      }
    }
  }

  public void loadSchedule() {
    // Setting loaded first marks the tab as done even on the delayed path, so a later visibility
    // hint skips it.
    loaded = true;
    Log.d(tag, "Load kode_hari" + kodeHari);
    // Clearing before refilling keeps repeated loads from adding duplicate rows.
    mapelList.clear();
    ArrayList<MapelSchedule> source = ActivityJadwal.jadwalList;
    for (int j = 0; j < source.size(); j++) {
      if (source.get(j).kodeHari.equals(kodeHari)) {
        mapelList.add(source.get(j));
      }
    }
    mapelAdapter.notifyDataSetChanged();
    ekstraList.clear();
    ArrayList<EkstraSchedule> source2 = ActivityJadwal.jadwalHarian;
    for (int j = 0; j < source2.size(); j++) {
      if (source2.get(j).kodeHari.equals(kodeHari)) {
        ekstraList.add(source2.get(j));
      }
    }
    ekstraAdapter.notifyDataSetChanged();
  }

  /** Used when the system re-creates the tab; its day and flag then come back from the arguments. */
  public ScheduleMapelFragment() {
  }

  public ScheduleMapelFragment(Integer kodeHari, Boolean delayLoad) {
    this.kodeHari = kodeHari;
    this.delayLoad = delayLoad;
    Bundle arguments = new Bundle();
    // putInt and putBoolean unbox their values, so both arguments must be non-null.
    arguments.putInt("kode_hari", kodeHari);
    arguments.putBoolean("selected", delayLoad);
    setArguments(arguments);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The values come from the arguments, so a re-created instance regains the day and flag set by
    // the two-argument constructor.
    kodeHari = getArguments().getInt("kode_hari");
    delayLoad = getArguments().getBoolean("selected");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_jadwal, container, false);


    mapelAdapter = new ScheduleMapelAdapter(mapelList);
    LinearLayoutManager mapelManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

    rvMapel = v.findViewById(R.id.recyclerView_mapel);
    rvMapel.setNestedScrollingEnabled(false);
    rvMapel.setAdapter(mapelAdapter);
    rvMapel.setLayoutManager(mapelManager);

    mapelList.clear();

    ekstraAdapter = new ScheduleEkstraAdapter(ekstraList);
    LinearLayoutManager ekstraManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

    rvEkstra = v.findViewById(R.id.recyclerView_ekstra);
    rvEkstra.setNestedScrollingEnabled(false);
    rvEkstra.setAdapter(ekstraAdapter);
    rvEkstra.setLayoutManager(ekstraManager);

    ekstraList.clear();

    // The Handler posts to the current thread's looper; after 500 ms, loadSchedule runs without
    // checking loaded.
    if (delayLoad) {
      new Handler().postDelayed(new Runnable(){
        @Override
        public void run() {
           loadSchedule();
        }
      }, 500L);
    }

    return v;
  }
}
