/*
 * Shows one day's subject schedule as a vertical timeline, one row per lesson with its time range,
 * subject name and gtk field, using the same heading and tail rules as the extracurricular list.
 * It keeps the caller's list by reference and reads its size on every bind.
 */
package app.schedule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.schedule.model.MapelSchedule;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

public final class ScheduleMapelAdapter extends RecyclerView.Adapter {

  public ArrayList<MapelSchedule> items;

  @Override
  public int getItemCount() {
    return items.size();
  }

  public ScheduleMapelAdapter(ArrayList<MapelSchedule> items) {
    this.items = items;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_jadwal_mapel, parent, false);
    return new MapelViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    MapelViewHolder viewHolder = (MapelViewHolder) holder;
    // Title only on the first row; the timeline tail is hidden on the last row.
    viewHolder.timeLineBottom.setVisibility(View.VISIBLE);
    // Because holders are recycled, the tail is made visible again before the branches run;
    // otherwise a holder last used for the final row would stay without a tail. With two items,
    // row 0 gets the heading and tail, and row 1 gets neither.
    if (position == 0) {
      viewHolder.lytTitle.setVisibility(View.VISIBLE);
      if (items.size() == 1) viewHolder.timeLineBottom.setVisibility(View.INVISIBLE);
    } else if (position == items.size() - 1 || items.size() == 1) {
      viewHolder.lytTitle.setVisibility(View.GONE);
      viewHolder.timeLineBottom.setVisibility(View.INVISIBLE);
    } else {
      viewHolder.lytTitle.setVisibility(View.GONE);
    }
    MapelSchedule data = items.get(position);
    viewHolder.lblJamMapel.setText(data.jamMulai + " - " + data.jamSelesai);
    viewHolder.lblMapel.setText(data.namaMapel);
    // A gtk holding the text "null" is blanked rather than printed.
    viewHolder.lblGtk.setText(data.gtk.equals("null") ? "" : data.gtk);
  }

  public class MapelViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout lytTitle, timeLineBottom;
    public final TextView lblGtk, 
    lblJamMapel, lblMapel;

    public MapelViewHolder(View view) {
      super(view);

      lblGtk = view.findViewById(R.id.lbl_gtk);
      lblJamMapel = view.findViewById(R.id.lbl_jam_mapel);
      lblMapel = view.findViewById(R.id.lbl_mapel);

      lytTitle = view.findViewById(R.id.lyt_title);

      ImageView timeLineImg = view.findViewById(R.id.time_line_img);
      
      timeLineBottom = view.findViewById(R.id.time_line_bottom);
    }
  }
}
