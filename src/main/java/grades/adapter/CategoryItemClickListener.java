/*
 * Per-row click handler bound to one category holder; it passes that holder's arrow and nested
 * assessment list to ExpandCollapseHelper.toggle, which flips their state.
 */
package grades.adapter;

import android.view.View;

import app.util.ExpandCollapseHelper;

/**
 * Click on a category row of the subject grade list: its assessment list expands (arrow at -90)
 * or collapses (arrow at 0).
 */
public final class CategoryItemClickListener implements View.OnClickListener {
    public final SubjectCategoryAdapter.SubjectCategoryHolder holder;

    public CategoryItemClickListener(SubjectCategoryAdapter.SubjectCategoryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ExpandCollapseHelper.toggle(holder.expandIcon, holder.recycler);
    }
}
