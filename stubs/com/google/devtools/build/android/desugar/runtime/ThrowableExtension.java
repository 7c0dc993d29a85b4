// Stand-in for the desugar runtime's ThrowableExtension (added by Android's desugarer, not on Maven Central): only the members this app calls.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
