/*
 * Shows each AssessmentItem as a detailed row: name, optional description, score, weight, class
 * average and passing grade, plus a TUNTAS or TIDAK TUNTAS label coloured like the score. Rows
 * whose id matches the idPenilaian held statically by ActivityNilaiMapelDetail blink.
 * AssessmentDetailHolder finds all views once, and onBindViewHolder sets or resets every
 * visibility, colour and animation it touches, since a recycled holder still carries the state of
 * the row it showed before.
 */
package grades.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah.nilai_mapel.ActivityNilaiMapelDetail;
import com.lorririx.smaplusbinamandiri.R;

import model.AssessmentItem;

import java.util.ArrayList;

public final class AssessmentDetailAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<AssessmentItem> items;

    public AssessmentDetailAdapter(Context context, ArrayList<AssessmentItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_nilai_mapel_detail_penilaian, parent, false);
        return new AssessmentDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AssessmentDetailHolder assessmentHolder = (AssessmentDetailHolder) holder;

        final AssessmentItem item = items.get(position);
        assessmentHolder.assessmentText.setText(item.name);
        assessmentHolder.descriptionText.setText(item.description);
        assessmentHolder.scoreText.setText(item.score.toString());
        assessmentHolder.weightText.setText(item.weight.toString());
        assessmentHolder.classAvgText.setText(item.classAverage.toString());
        assessmentHolder.completenessText.setText(item.passingGrade.toString());
        // An empty description hides its view so the row closes up; any non-empty text, even a
        // single space, keeps it shown.
        if (item.description.length() > 0)
            assessmentHolder.descriptionText.setVisibility(View.VISIBLE);
        else
            assessmentHolder.descriptionText.setVisibility(View.GONE);

        // A reused row shows its divider again; the last row hides it.
        assessmentHolder.lineLayout.setVisibility(View.VISIBLE);
        // The last position alone hides the divider; in a list of 5, only position 4 loses it.
        if (position == items.size() - 1)
            assessmentHolder.lineLayout.setVisibility(View.GONE);

        // Pass or fail is decided on intValue() of score and passing grade, and an equal score
        // passes; score and label always share one colour, so both branches set them together.
        if (item.score.intValue() < item.passingGrade.intValue()) {
            assessmentHolder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.red_500));
            assessmentHolder.infoText.setTextColor(ContextCompat.getColor(context, R.color.red_500));
            assessmentHolder.infoText.setText("TIDAK TUNTAS");
        } else {
            assessmentHolder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.green_500));
            assessmentHolder.infoText.setTextColor(ContextCompat.getColor(context, R.color.green_500));
            assessmentHolder.infoText.setText("TUNTAS");
        }

        // A reused row drops the blink of the row it showed before.
        assessmentHolder.itemLayout.setAnimation(null);
        // The static idPenilaian is read on every bind, so a change to it reaches only rows bound
        // afterwards; matching uses equals on the ids, not identity.
        if (ActivityNilaiMapelDetail.idPenilaian.equals(item.id))
            assessmentHolder.itemLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.blink_tanda));
    }

    /**
     * Holds the nine views a detailed row fills, looked up once when the row is inflated so
     * binding never searches the view tree.
     */
    public final class AssessmentDetailHolder extends RecyclerView.ViewHolder {
        public final TextView assessmentText, descriptionText, scoreText, weightText, classAvgText, completenessText, infoText;
        public final ConstraintLayout itemLayout;
        public final LinearLayout lineLayout;

        public AssessmentDetailHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.lyt_item);
            lineLayout = itemView.findViewById(R.id.lyt_line);
            assessmentText = itemView.findViewById(R.id.txt_penilaian);
            descriptionText = itemView.findViewById(R.id.txt_penilaian_ket);
            scoreText = itemView.findViewById(R.id.txt_nilai);
            weightText = itemView.findViewById(R.id.txt_bobot);
            classAvgText = itemView.findViewById(R.id.txt_rerata_kelas);
            completenessText = itemView.findViewById(R.id.txt_ketuntasan);
            infoText = itemView.findViewById(R.id.txt_keterangan);
        }
    }
}
