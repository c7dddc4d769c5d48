// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.android), which no
// registry serves. A TeX typesetting engine is not rebuilt here: this keeps the application context
// that TeXFormula draws with. Only the members the code calls.
package org.scilab.forge.jlatexmath.android.core;

import android.content.Context;

public final class AjLatexMath {

    private static Context sContext;

    private AjLatexMath() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
