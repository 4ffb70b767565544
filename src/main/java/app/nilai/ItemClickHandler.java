/*
 * Click listener that dispatches on kind, and only kind 0 is handled. For that kind it toggles the
 * arrow and nested list of an ekstra row through ExpandCollapseHelper.
 */
package app.nilai;

import android.view.View;

import app.util.ExpandCollapseHelper;

/**
 * Click on a row of the ekstra grade list. Kind 0: target is an EkstraAdapter.EkstraViewHolder,
 * whose category list expands (arrow at -90) or collapses (arrow at 0).
 */
public final class ItemClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ItemClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // The cast is unchecked: a kind-0 handler built with another target type throws
                // ClassCastException on click. Other kinds do nothing.
                EkstraAdapter.EkstraViewHolder holder = (EkstraAdapter.EkstraViewHolder) target;
                ExpandCollapseHelper.toggle(holder.expandIcon, holder.nestedList);
                break;
        }
    }
}
