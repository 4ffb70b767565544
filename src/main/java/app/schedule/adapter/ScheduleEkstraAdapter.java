/*
 * Shows one day's extracurricular schedule as a vertical timeline. Each row gives the time range,
 * the activity name and its supervisor; the heading appears only on the first row, and the line
 * below the marker is hidden on the last. The list is kept by reference from the caller.
 */
package app.schedule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.schedule.model.EkstraSchedule;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

public final class ScheduleEkstraAdapter extends RecyclerView.Adapter {

  public ArrayList<EkstraSchedule> items;
  @Override
  public int getItemCount() {
    return items.size();
  }

  public ScheduleEkstraAdapter(ArrayList<EkstraSchedule> items) {
    this.items = items;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_jadwal_ekstra, parent, false);
    return new ScheduleEkstraAdapter.EkstraViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    ScheduleEkstraAdapter.EkstraViewHolder viewHolder = (ScheduleEkstraAdapter.EkstraViewHolder) holder;
    // Title only on the first row; the timeline tail is hidden on the last row.
    viewHolder.timeLineBottom.setVisibility(View.VISIBLE);
    // The tail is reset to visible first because a recycled holder may still be INVISIBLE from an
    // earlier last-row bind. With three items, row 0 shows the heading and tail, row 1 only the
    // tail, and row 2 neither; a single item gets the heading and no tail.
    if (position == 0) {
      viewHolder.lytTitle.setVisibility(View.VISIBLE);
      if (items.size() == 1) viewHolder.timeLineBottom.setVisibility(View.INVISIBLE);
    } else if (position == items.size() - 1 || items.size() == 1) {
      viewHolder.lytTitle.setVisibility(View.GONE);
      viewHolder.timeLineBottom.setVisibility(View.INVISIBLE);
    } else {
      viewHolder.lytTitle.setVisibility(View.GONE);
    }
    EkstraSchedule data = items.get(position);
    viewHolder.lblJamEkstra.setText(data.jamMulai + " - " + data.jamSelesai);
    viewHolder.lblEkstra.setText(data.namaEkstra);
    // A pembina stored as the text "null" is shown as an empty label.
    viewHolder.lblPembina.setText(data.pembina.equals("null") ? "" : data.pembina);
  }

  public class EkstraViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout lytTitle, timeLineBottom;
    public final TextView lblPembina, 
    lblJamEkstra, lblEkstra;

    public EkstraViewHolder(View view) {
      super(view);

      lblPembina = view.findViewById(R.id.lbl_pembina);
      lblJamEkstra = view.findViewById(R.id.lbl_jam_ekstra);
      lblEkstra = view.findViewById(R.id.lbl_ekstra);

      lytTitle = view.findViewById(R.id.lyt_title);

      ImageView timeLineImg = view.findViewById(R.id.time_line_img);
      
      timeLineBottom = view.findViewById(R.id.time_line_bottom);
    }
  }

}
