/*
 * Shows each CategoryItem as a row with its name, score, class average, passing grade, assessment
 * count and a TUNTAS or TIDAK TUNTAS label. Inside the row it nests a one-column list of that
 * category's assessments, drawn by AssessmentDetailAdapter. Every bind builds a new nested adapter
 * over the category's own assessments list and attaches it to the row's inner RecyclerView, so a
 * reused row never keeps the assessments of the category it showed before.
 */
package grades.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;

import model.CategoryItem;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<CategoryItem> items;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_nilai_mapel_detail_kategori, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;

        final CategoryItem g = items.get(position);
        categoryHolder.categoryText.setText(g.name);
        categoryHolder.scoreText.setText(g.score.toString());
        categoryHolder.classAvgText.setText(g.classAverage.toString());
        categoryHolder.completenessText.setText(g.passingGrade.toString());
        // The count is joined to the word, so an assessmentCount of 4 reads "4 Penilaian".
        categoryHolder.assessmentCountText.setText(g.assessmentCount + " Penilaian");

        // An equal score passes, as only a strictly lower intValue() fails; these rows use the
        // darker 700 shades where assessment rows use 500.
        if (g.score.intValue() < g.passingGrade.intValue()) {
            categoryHolder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.red_700));
            categoryHolder.infoText.setTextColor(ContextCompat.getColor(context, R.color.red_700));
            categoryHolder.infoText.setText("TIDAK TUNTAS");
        } else {
            categoryHolder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.green_700));
            categoryHolder.infoText.setTextColor(ContextCompat.getColor(context, R.color.green_700));
            categoryHolder.infoText.setText("TUNTAS");
        }

        // Item Penilaian
        categoryHolder.assessmentAdapter = new AssessmentDetailAdapter(context, g.assessments);
        // A span count of 1 puts every assessment in a single column, one row under the next.
        GridLayoutManager glm = new GridLayoutManager(context, 1);
        categoryHolder.recycler.setLayoutManager(glm);
        categoryHolder.recycler.setAdapter(categoryHolder.assessmentAdapter);
    }

    public final class CategoryHolder extends RecyclerView.ViewHolder {
        public final TextView categoryText, scoreText, classAvgText, completenessText, assessmentCountText, infoText;
        public final RecyclerView recycler;
        /**
         * Not final because each bind replaces it with the adapter for the category now shown.
         */
        public AssessmentDetailAdapter assessmentAdapter;

        public CategoryHolder(View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.txt_kategori);
            scoreText = itemView.findViewById(R.id.txt_nilai);
            classAvgText = itemView.findViewById(R.id.txt_rerata_kelas);
            completenessText = itemView.findViewById(R.id.txt_rerata_ketuntasan);
            infoText = itemView.findViewById(R.id.txt_keterangan);
            assessmentCountText = itemView.findViewById(R.id.txt_penilaian);
            recycler = itemView.findViewById(R.id.recyclerView);
        }
    }
}
