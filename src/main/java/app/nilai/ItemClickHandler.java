package app.nilai;

import android.view.View;

import app.util.ExpandCollapseHelper;

/**
 * Click on a row of the ekstra grade list. Type 0: object is an EkstraAdapter.EkstraViewHolder,
 * whose category list expands (arrow at -90) or collapses (arrow at 0).
 */
public final class ItemClickHandler implements View.OnClickListener {
    public final int type;
    public final Object object;

    public ItemClickHandler(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                EkstraAdapter.EkstraViewHolder holder = (EkstraAdapter.EkstraViewHolder) object;
                ExpandCollapseHelper.toggle(holder.expandIcon, holder.nestedList);
                break;
        }
    }
}
