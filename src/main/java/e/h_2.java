package e;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ViewUtils;

import com.lorririx.smaplusbinamandiri.R;

import j0.q0_2;
import j0.y;

import java.lang.reflect.Method;

/**
 * Window-insets listener. It keeps host.A's margins equal to the fitted insets and shows a guard
 * view over the top inset area.
 */
public final class h_2 implements j0.p_2 {
    public final g_2 a;
    public h_2(g_2 host) {
        this.a = host;
    }
    @Override
    public final q0_2 a(View view, q0_2 insets) {
        // Kept apart from statusBarTop so that a new insets object is built only when the top
        // value is consumed below.
        int originalTop = insets.d();
        g_2 host = this.a;
        int statusBarTop = insets.d();
        View topView = host.A;
        boolean showStatusGuard;
        if (topView != null && topView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) host.A.getLayoutParams();
            boolean shown = host.A.isShown();
            boolean needsLayout = true;
            if (shown) {
                // Both Rects are allocated once and reused on every later callback.
                if (host.i0_3 == null) {
                    host.i0_3 = new Rect();
                    host.j0_3 = new Rect();
                }
                Rect baseContentInset = host.i0_3;
                Rect outerInset = host.j0_3;
                baseContentInset.set(insets.b(), insets.d(), insets.c(), insets.a());
                ViewGroup subDecor = host.G;
                Method computeFitSystemWindows = ViewUtils.sComputeFitSystemWindowsMethod;
                // If the reflective method is absent or the call fails, baseContentInset keeps the
                // raw inset values. The failure is only logged.
                if (computeFitSystemWindows != null) {
                    try {
                        computeFitSystemWindows.invoke(subDecor, baseContentInset, outerInset);
                    } catch (Exception ex) {
                        Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", ex);
                    }
                }
                int stableTop = baseContentInset.top;
                int stableLeft = baseContentInset.left;
                int stableRight = baseContentInset.right;
                // When this is null, both side margins of the guard stay at 0.
                q0_2 rootInsets = y.j_2.a(host.G);
                int leftSysWindowInset;
                if (rootInsets == null) {
                    leftSysWindowInset = 0;
                } else {
                    leftSysWindowInset = rootInsets.b();
                }
                int rightSysWindowInset;
                if (rootInsets == null) {
                    rightSysWindowInset = 0;
                } else {
                    rightSysWindowInset = rootInsets.c();
                }
                boolean marginsChanged;
                // Margins are written only when they differ, so an unchanged inset does not
                // trigger another layout.
                if (lp.topMargin == stableTop && lp.leftMargin == stableLeft && lp.rightMargin == stableRight) {
                    marginsChanged = false;
                } else {
                    lp.topMargin = stableTop;
                    lp.leftMargin = stableLeft;
                    lp.rightMargin = stableRight;
                    marginsChanged = true;
                }
                // The guard is created once, starts hidden, and is appended last in host.G so it
                // sits above earlier children. Later calls only resize it.
                if (stableTop > 0 && host.I == null) {
                    View statusBarView = new View(host.p);
                    host.I = statusBarView;
                    statusBarView.setVisibility(View.GONE);
                    FrameLayout.LayoutParams statusBarLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lp.topMargin, Gravity.TOP | Gravity.LEFT);
                    statusBarLayoutParams.leftMargin = leftSysWindowInset;
                    statusBarLayoutParams.rightMargin = rightSysWindowInset;
                    host.G.addView(host.I, -1, statusBarLayoutParams);
                } else {
                    View statusGuard = host.I;
                    if (statusGuard != null) {
                        ViewGroup.MarginLayoutParams statusBarLayoutParams = (ViewGroup.MarginLayoutParams) statusGuard.getLayoutParams();
                        if (statusBarLayoutParams.height != lp.topMargin || statusBarLayoutParams.leftMargin != leftSysWindowInset || statusBarLayoutParams.rightMargin != rightSysWindowInset) {
                            statusBarLayoutParams.height = lp.topMargin;
                            statusBarLayoutParams.leftMargin = leftSysWindowInset;
                            statusBarLayoutParams.rightMargin = rightSysWindowInset;
                            host.I.setLayoutParams(statusBarLayoutParams);
                        }
                    }
                }
                View statBar = host.I;
                showStatusGuard = statBar != null;

                // Tint the guard view to match a light or dark status bar
                if (showStatusGuard && statBar.getVisibility() != View.VISIBLE) {
                    View guardView = host.I;
                    boolean lightStatusBar = (y.d.g(guardView) & 8192) != 0;
                    Context context;
                    int colorRes;
                    if (lightStatusBar) {
                        context = host.p;
                        colorRes = R.color.abc_decor_view_status_guard_light;
                    } else {
                        context = host.p;
                        colorRes = R.color.abc_decor_view_status_guard;
                    }
                    guardView.setBackgroundColor(a0.a_2.d.a(context, colorRes));
                }

                // Unless host.N is set, a shown guard consumes the top inset, so the top value
                // passed on becomes 0.
                if (!host.N && showStatusGuard) {
                    statusBarTop = 0;
                }
                needsLayout = marginsChanged;
            } else if (lp.topMargin != 0) {
                lp.topMargin = 0;
                showStatusGuard = false;
            } else {
                needsLayout = false;
                showStatusGuard = false;
            }

            if (needsLayout) {
                host.A.setLayoutParams(lp);
            }
        } else {
            showStatusGuard = false;
        }
        View statusGuard = host.I;
        if (statusGuard != null) {
            // Visibility is synced on every call, so the guard hides whenever A is hidden,
            // missing, or lacks margin params.
            statusGuard.setVisibility(showStatusGuard ? View.VISIBLE : View.GONE);
        }
        // A new insets object is built only when the top value changed. Otherwise the original
        // insets pass through unchanged.
        return y.h(view, originalTop != statusBarTop ? insets.f(insets.b(), statusBarTop, insets.c(), insets.a()) : insets);
    }
}
