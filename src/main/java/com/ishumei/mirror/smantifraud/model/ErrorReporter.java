/*
 * A process-wide reporter that logs each throwable at error level, with its stack trace, under the
 * tag ErrorReporter.
 */
package com.ishumei.mirror.smantifraud.model;

import android.util.Log;

public final class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(Throwable t) {
        Log.e("ErrorReporter", "reported", t);
    }
}
