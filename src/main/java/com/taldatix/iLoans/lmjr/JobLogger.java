/*
 * Sends the job queue's log messages to Android's log under the tag "JOBS", formatting each one
 * with String.format.
 */
package com.taldatix.iLoans.lmjr;

import android.util.Log;

class JobLogger implements com.path.android.jobqueue.log.CustomLogger {
    final AppContent appContent;

    JobLogger(AppContent appContent) {
        this.appContent = appContent;
    }

    @Override
    public void d(String text, Object... args) {
        // String.format throws if the format specifiers in text do not match args.
        Log.d("JOBS", String.format(text, args));
    }

    @Override
    public void e(String text, Object... args) {
        Log.e("JOBS", String.format(text, args));
    }

    @Override
    public void e(Throwable t, String text, Object... args) {
        Log.e("JOBS", String.format(text, args), t);
    }

    @Override
    public boolean isDebugEnabled() {
        // Reports debug logging as off, although d() still writes to the log when it is called.
        return false;
    }
}
