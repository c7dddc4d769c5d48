// Stand-in for the desugar runtime (com.google.devtools.build.android.desugar.runtime), which the
// Android build tools add to desugared code and no registry serves. Only the member the code calls.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
