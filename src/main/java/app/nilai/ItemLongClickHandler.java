/*
 * Long-press listener that hands one EkstraItem to the detail screen through the screen's static
 * detailList.
 */
package app.nilai;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstraDetail;

import app.model.EkstraItem;

/**
 * Long press on an ekstra grade row: opens the detail screen with just that ekstra. The detail
 * screen is started without extras, so it shows its static list as it is.
 */
public final class ItemLongClickHandler implements View.OnLongClickListener {
    public final EkstraAdapter adapter;
    public final EkstraItem item;

    public ItemLongClickHandler(EkstraAdapter adapter, EkstraItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        // detailList is static shared state. It is emptied first so the detail screen sees only
        // this item, and it has to be filled before startActivity.
        ActivityNilaiEkstraDetail.detailList.clear();
        ActivityNilaiEkstraDetail.detailList.add(item);
        adapter.context.startActivity(new Intent(adapter.context, ActivityNilaiEkstraDetail.class));
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
