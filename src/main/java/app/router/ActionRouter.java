package app.router;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.lorririx.smaplusbinamandiri.R;

import s3.c0_2;
import s3.d0_2;
import s3.e0_2;
import s3.f0_2;
import s3.h4_2;
import s3.x0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The meaning of both fields depends on which constructor built the object, so each method only
 * works on an object built by the matching constructor.
 */
public final class ActionRouter implements s3.a0_2 {
    public final Object handlers;
    public final Object fallback;

    // Mode 2 builds the handler registry; any other mode starts with two empty maps.
    public ActionRouter(int mode) {
        if (mode != 2) {
            handlers = new HashMap<>();
            fallback = new HashMap<>();
            return;
        }
        handlers = new HashMap<>();
        fallback = new e0_2();
        registerHandler(new s3.u_2(0));
        registerHandler(new s3.w());
        registerHandler(new s3.x_2());
        registerHandler(new s3.u_2(1));
        registerHandler(new c0_2());
        registerHandler(new d0_2());
        registerHandler(new s3.u_2(2));
    }

    /**
     * Indexes the handler under the decimal text of each key's m. A later registration with the
     * same key replaces an earlier one, so the order in the mode 2 constructor decides which
     * handler wins.
     */
    public final void registerHandler(s3.v_2 handler) {
        java.util.Iterator iterator = ((ArrayList<f0_2>) handler.a).iterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }
            f0_2 key = (f0_2) iterator.next();
            ((Map) handlers).put(Integer.valueOf(key.m).toString(), handler);
        } while (true);
    }

    /**
     * Only named actions are routed, and any other action is returned unchanged. This expects the
     * mode 2 layout, where names without a registered handler go to the e0_2 fallback.
     */
    public final s3.o_2 dispatch(s2.g_2 record, s3.o_2 action) {
        h4_2.c(record);
        if (action instanceof s3.p_2) {
            s3.p_2 namedAction = (s3.p_2) action;
            ArrayList args = namedAction.n;
            String name = namedAction.m;
            s3.v_2 handler = ((Map) handlers).containsKey(name)
                    ? (s3.v_2) ((Map) handlers).get(name)
                    : (e0_2) fallback;
            return handler.a(name, record, args);
        }
        return action;
    }

    public ActionRouter(Context context) {
        f3.l_2.h(context);
        handlers = context.getResources();
        // The package name comes from a resource in this app's R, so getString searches that
        // package.
        fallback = ((Resources) handlers).getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    public ActionRouter(AppMeasurementDynamiteService service, x0_2 target) {
        fallback = service;
        this.handlers = target;
    }

    public ActionRouter(s2.g_2 scope, String name) {
        this.handlers = scope;
        this.fallback = name;
    }

    // Looks up a string resource by name in the stored package; null when it does not exist.
    public final String getString(String name) {
        int identifier = ((Resources) handlers).getIdentifier(name, "string", (String) fallback);
        if (identifier == 0) {
            return null;
        }
        return ((Resources) handlers).getString(identifier);
    }

    @Override
    public final s2.g_2 c(s3.o_2 action) {
        // Works on the scope returned by a(), not the stored one. After e stores the action, its
        // name is marked TRUE in that scope's d map.
        s2.g_2 scope = ((s2.g_2) handlers).a();
        String name = (String) this.fallback;
        scope.e(name, action);
        ((Map) scope.d).put(name, Boolean.TRUE);
        return scope;
    }
}
