package com.ishumei.mirror.smantifraud.core;

import android.content.Context;

/**
 * The application context, set by SmAntiFraud.create; null until then.
 */
public final class AppContext {
    /**
     * Public and mutable. Read it only after create has run.
     */
    public static Context context;
}
