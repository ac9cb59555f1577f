package com.q1.common;

import android.content.Context;

import com.q1.common.log.Logger;
import com.q1.common.util.MetaUtils;
import com.q1.common.util.SpUtils;

/**
 * Entry point of the common library: keeps the application context and sets up the
 * preference, meta-data and log helpers in one call.
 */
public class AndroidLibrary {
    private static Context sContext;

    private final int mLogLevel;

    /**
     * Only Builder creates instances; nothing is set up until init.
     */
    private AndroidLibrary(Builder builder) {
        mLogLevel = builder.mLogLevel;
    }

    public void init(Context context) {
        // The application context is kept so a passed Activity is not held for the life of the
        // process. The given context is the fallback when getApplicationContext is null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Logger.setLevel(mLogLevel);
        SpUtils.init(sContext);
        MetaUtils.init(sContext);
    }

    /**
     * The application context given to init, or null before init.
     */
    public static Context getContext() {
        return sContext;
    }

    public static class Builder {
        // Lowest android.util.Log priority the library prints itself; 2 (VERBOSE) prints everything.
        private int mLogLevel = android.util.Log.VERBOSE;

        public Builder logLevel(int level) {
            mLogLevel = level;
            return this;
        }

        /**
         * Only builds the object; init(context) must still be called.
         */
        public AndroidLibrary builder() {
            return new AndroidLibrary(this);
        }
    }
}
