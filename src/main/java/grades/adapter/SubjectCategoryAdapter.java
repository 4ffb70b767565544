/*
 * Shows each CategoryItem as a compact row with name, score and assessment count, and nests a
 * one-column list of its assessments drawn by AssessmentAdapter. Each bind builds a new nested
 * adapter over that category's assessments, hides the nested list and sets a click listener built
 * from the holder, so a reused row carries nothing over from the category it showed before.
 */
package grades.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;

import model.CategoryItem;

import java.util.ArrayList;

public final class SubjectCategoryAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<CategoryItem> items;

    public SubjectCategoryAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_nilai_mapel_kategori, parent, false);
        return new SubjectCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SubjectCategoryHolder subjectCategoryHolder = (SubjectCategoryHolder) holder;

        final CategoryItem g = items.get(position);
        subjectCategoryHolder.categoryText.setText(g.name);
        subjectCategoryHolder.scoreText.setText(g.score.toString());
        // The count and the word are joined, so 2 assessments read "2 Penilaian".
        subjectCategoryHolder.assessmentCountText.setText(g.assessmentCount + " Penilaian");



        // Item Penilaian
        subjectCategoryHolder.assessmentAdapter = new AssessmentAdapter(context, g.assessments);
        // A span count of 1 lays the assessments out in one column.
        GridLayoutManager glm = new GridLayoutManager(context, 1);
        subjectCategoryHolder.recycler.setLayoutManager(glm);
        subjectCategoryHolder.recycler.setAdapter(subjectCategoryHolder.assessmentAdapter);


        // Hidden on every bind, so a reused row begins collapsed even if its nested list was
        // showing before.
        subjectCategoryHolder.recycler.setVisibility(View.GONE);

        // A new listener per bind, built from the current holder, replaces the one set for the
        // previous category.
        subjectCategoryHolder.itemLayout.setOnClickListener(new CategoryItemClickListener(subjectCategoryHolder));
    }

    public final class SubjectCategoryHolder extends RecyclerView.ViewHolder {
        public final TextView categoryText, scoreText, assessmentCountText;
        public final ImageView expandIcon;
        public final LinearLayout itemLayout;
        public final RecyclerView recycler;
        /**
         * Not final since each bind replaces it with the adapter for the category shown.
         */
        public AssessmentAdapter assessmentAdapter;

        public SubjectCategoryHolder(View itemView) {
            super(itemView);

            categoryText = itemView.findViewById(R.id.txt_kategori);
            scoreText = itemView.findViewById(R.id.txt_nilai);
            assessmentCountText = itemView.findViewById(R.id.txt_penilaian);
            expandIcon = itemView.findViewById(R.id.img_col_exp);
            itemLayout = itemView.findViewById(R.id.lyt_item);
            recycler = itemView.findViewById(R.id.recyclerView);
        }
    }
}
