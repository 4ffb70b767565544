/*
 * Long-press handler that replaces the detail screen's shared static list with this one grade and
 * then starts that screen through the adapter's context.
 */
package grades.adapter;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah.nilai_mapel.ActivityNilaiMapelDetail;

import model.MapelGrade;

/**
 * Long press on a subject grade row: opens the detail screen with just that subject. The detail
 * screen is started without extras, so it shows its static list as it is.
 */
public final class SubjectLongClickListener implements View.OnLongClickListener {
    public final SubjectAdapter adapter;
    public final MapelGrade grade;

    public SubjectLongClickListener(SubjectAdapter adapter, MapelGrade grade) {
        this.adapter = adapter;
        this.grade = grade;
    }

    @Override
    public boolean onLongClick(View view) {
        // Clearing first leaves exactly one entry, whatever an earlier visit left in the list.
        ActivityNilaiMapelDetail.itemList.clear();
        ActivityNilaiMapelDetail.itemList.add(grade);
        adapter.context.startActivity(new Intent(adapter.context, ActivityNilaiMapelDetail.class));
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}
