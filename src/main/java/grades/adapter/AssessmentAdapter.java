/*
 * Shows each AssessmentItem of a list as one row, with its name, description and score, colouring
 * the score red when it is below the item's passing grade and green otherwise. onCreateViewHolder
 * inflates the row layout and wraps it in an AssessmentHolder that finds its views once.
 * onBindViewHolder then fills a holder for whatever position RecyclerView asks for, and resets
 * every visual state it changes because holders are reused.
 */
package grades.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;

import model.AssessmentItem;

import java.util.ArrayList;

public final class AssessmentAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * The list passed to the constructor, read afresh on each count and bind; getItemCount and the
     * last-row check both take its size.
     */
    public ArrayList<AssessmentItem> items;

    public AssessmentAdapter(Context context, ArrayList<AssessmentItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_nilai_mapel_penilaian, parent, false);
        return new AssessmentHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AssessmentHolder assessmentHolder = (AssessmentHolder) holder;

        final AssessmentItem item = items.get(position);
        assessmentHolder.assessmentText.setText(item.name);
        assessmentHolder.descriptionText.setText(item.description);
        assessmentHolder.scoreText.setText(item.score.toString());

        // A reused row shows its divider again; the last row hides it.
        assessmentHolder.lineLayout.setVisibility(View.VISIBLE);
        // Only the final position hides the divider; with 3 items, position 2 hides it while 0 and
        // 1 keep it.
        if (position == items.size() - 1)
            assessmentHolder.lineLayout.setVisibility(View.GONE);

        // Both values are compared through intValue(); a score equal to the passing grade is not
        // below it, so 75 against 75 turns green.
        if (item.score.intValue() < item.passingGrade.intValue())
            assessmentHolder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.red_500));
        else
            assessmentHolder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.green_500));
    }

    public final class AssessmentHolder extends RecyclerView.ViewHolder {
        public final TextView assessmentText, descriptionText, scoreText;
        public final LinearLayout lineLayout;

        public AssessmentHolder(View itemView) {
            super(itemView);
            lineLayout = itemView.findViewById(R.id.lyt_line);
            assessmentText = itemView.findViewById(R.id.txt_penilaian);
            descriptionText = itemView.findViewById(R.id.txt_penilaian_ket);
            scoreText = itemView.findViewById(R.id.txt_nilai);
        }
    }
}
