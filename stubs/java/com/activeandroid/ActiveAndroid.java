// Stand-in for ActiveAndroid (com.activeandroid), which no registry serves. The code here has no
// ActiveAndroid tables (its one model, AppMessage, is only serialized), so starting the library
// only keeps the application context, whose package names the models' content addresses. Only the
// member the code calls.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {

    private static Context sContext;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The context given to initialize(); its package is the models' content authority. */
    public static synchronized Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("ActiveAndroid.initialize() has not been called");
        }
        return sContext;
    }
}
