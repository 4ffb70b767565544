/*
 * Row click handler that picks its action by kind and casts target to the holder type that kind
 * expects.
 */
package grades.adapter;

import android.view.View;

import app.util.ExpandCollapseHelper;

/**
 * Click on a row of the subject grade list. Kind 0: target is a SubjectAdapter.SubjectHolder,
 * whose category list expands (arrow at -90) or collapses (arrow at 0).
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Typed as Object, so with kind 0 a target of any other type fails with ClassCastException on
     * the click.
     */
    public final Object target;

    public ItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 does nothing.
        switch (kind) {
            case 0:
                SubjectAdapter.SubjectHolder holder = (SubjectAdapter.SubjectHolder) target;
                ExpandCollapseHelper.toggle(holder.expandIcon, holder.recycler);
                break;
        }
    }
}
