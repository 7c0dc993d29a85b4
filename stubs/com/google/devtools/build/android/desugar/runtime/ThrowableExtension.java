// Stand-in for the desugar runtime's ThrowableExtension (added by Android's desugarer, not on Maven Central): only the member this app calls.
package com.google.devtools.build.android.desugar.runtime;

/** 打印异常堆栈 */
public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
