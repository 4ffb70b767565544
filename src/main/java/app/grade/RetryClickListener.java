/*
 * Only kind 0 is handled; any other kind makes the click do nothing.
 */
package app.grade;

import android.view.View;

/**
 * The retry button of a grade tab. Kind 0: target is a NilaiEkstraFragment, which loads again.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RetryClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                ((NilaiEkstraFragment) target).loadNilai();
                break;
        }
    }
}
