/*
 * Shows each MapelGrade as a subject row with name, teacher, score and assessment count, holding a
 * nested list of its categories drawn by SubjectCategoryAdapter. The nested list is built fresh
 * and hidden on every bind. The row's layout also gets new click and long-click listeners: the
 * click listener is given the holder, and the long-click listener is given this adapter and the
 * subject.
 */
package grades.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;

import model.MapelGrade;

import java.util.ArrayList;

public final class SubjectAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<MapelGrade> items;

    public SubjectAdapter(Context context, ArrayList<MapelGrade> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_nilai_mapel_mapel, parent, false);
        return new SubjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SubjectHolder subjectHolder = (SubjectHolder) holder;

        final MapelGrade g = items.get(position);
        subjectHolder.subjectText.setText(g.name);
        subjectHolder.scoreText.setText(g.score.toString());
        subjectHolder.assessmentCountText.setText(g.assessmentCount + " Penilaian");

        // A teacher equal to the literal text "null" is shown as blank; any other value, including
        // an empty one, is shown as it is.
        if (g.teacher.equals("null"))
            subjectHolder.teacherText.setText("");
        else
            subjectHolder.teacherText.setText(g.teacher);


        // Item Kategori
        subjectHolder.subjectCategoryAdapter = new SubjectCategoryAdapter(context, g.categories);
        GridLayoutManager glm = new GridLayoutManager(context, 1);
        subjectHolder.recycler.setLayoutManager(glm);
        subjectHolder.recycler.setAdapter(subjectHolder.subjectCategoryAdapter);

        // Hiding the nested list on each bind means a reused row starts collapsed whatever state
        // its previous subject left it in.
        subjectHolder.recycler.setVisibility(View.GONE);

        // Listeners are replaced on each bind so they refer to this holder and this subject, not
        // to the item the row showed before.
        subjectHolder.itemLayout.setOnClickListener(new ItemClickListener(0, subjectHolder));
        subjectHolder.itemLayout.setOnLongClickListener(new SubjectLongClickListener(this, g));
    }

    public final class SubjectHolder extends RecyclerView.ViewHolder {
        public final TextView subjectText, teacherText, scoreText, assessmentCountText;
        public final ImageView expandIcon;
        public final ConstraintLayout itemLayout;
        public final RecyclerView recycler;
        /**
         * Not final because every bind swaps in the adapter for the subject now shown.
         */
        public SubjectCategoryAdapter subjectCategoryAdapter;

        public SubjectHolder(View itemView) {
            super(itemView);

            subjectText = itemView.findViewById(R.id.txt_mapel);
            teacherText = itemView.findViewById(R.id.txt_gtk);
            scoreText = itemView.findViewById(R.id.txt_nilai);
            assessmentCountText = itemView.findViewById(R.id.txt_penilaian);
            expandIcon = itemView.findViewById(R.id.img_col_exp);
            itemLayout = itemView.findViewById(R.id.lyt_item);
            recycler = itemView.findViewById(R.id.recyclerView);
        }
    }
}
