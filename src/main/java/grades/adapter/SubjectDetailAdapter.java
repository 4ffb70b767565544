/*
 * Shows each MapelGrade as a detailed subject row with name, teacher, score, class average,
 * passing grade, assessment count and a TUNTAS or TIDAK TUNTAS label. It nests a one-column list
 * of the subject's categories drawn by CategoryAdapter, which in turn nests each category's
 * assessments. Every bind creates a new CategoryAdapter over the subject's categories, so the
 * nested lists match the subject the row shows now.
 */
package grades.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;

import model.MapelGrade;

import java.util.ArrayList;

public final class SubjectDetailAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<MapelGrade> items;

    public SubjectDetailAdapter(Context context, ArrayList<MapelGrade> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_nilai_mapel_detail_mapel, parent, false);
        return new SubjectDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SubjectDetailHolder subjectDetailHolder = (SubjectDetailHolder) holder;

        final MapelGrade g = items.get(position);
        subjectDetailHolder.subjectText.setText(g.name);
        subjectDetailHolder.scoreText.setText(g.score.toString());
        subjectDetailHolder.classAvgText.setText(g.classAverage.toString());
        subjectDetailHolder.completenessText.setText(g.passingGrade.toString());
        // The count is joined to the word, so an assessmentCount of 12 shows as "12 Penilaian".
        subjectDetailHolder.countText.setText(g.assessmentCount + " Penilaian");
        // The literal text "null" as teacher is shown as an empty line; any other value appears as
        // given.
        if (g.teacher.equals("null"))
            subjectDetailHolder.teacherText.setText("");
        else
            subjectDetailHolder.teacherText.setText(g.teacher);


        // Only a score whose intValue() is strictly below the passing grade fails; with 75 against
        // 75 the label reads TUNTAS.
        if (g.score.intValue() < g.passingGrade.intValue()) {
            subjectDetailHolder.infoText.setText("TIDAK TUNTAS");
        } else {
            subjectDetailHolder.infoText.setText("TUNTAS");
        }

        // Item Kategori
        subjectDetailHolder.categoryAdapter = new CategoryAdapter(context, g.categories);
        // Span count 1 stacks the categories in one column.
        GridLayoutManager glm = new GridLayoutManager(context, 1);
        subjectDetailHolder.recycler.setLayoutManager(glm);
        subjectDetailHolder.recycler.setAdapter(subjectDetailHolder.categoryAdapter);
    }

    public final class SubjectDetailHolder extends RecyclerView.ViewHolder {
        public final TextView subjectText, teacherText, scoreText, classAvgText, completenessText, infoText, countText;
        public final RecyclerView recycler;
        /**
         * Not final because each bind replaces it with the adapter for the subject now shown.
         */
        public CategoryAdapter categoryAdapter;

        public SubjectDetailHolder(View itemView) {
            super(itemView);

            subjectText = itemView.findViewById(R.id.txt_mapel);
            teacherText = itemView.findViewById(R.id.txt_gtk);
            scoreText = itemView.findViewById(R.id.txt_nilai);
            classAvgText = itemView.findViewById(R.id.txt_rerata_kelas);
            completenessText = itemView.findViewById(R.id.txt_rerata_ketuntasan);
            infoText = itemView.findViewById(R.id.txt_keterangan);
            countText = itemView.findViewById(R.id.txt_penilaian);
            recycler = itemView.findViewById(R.id.recyclerView);
        }
    }
}
