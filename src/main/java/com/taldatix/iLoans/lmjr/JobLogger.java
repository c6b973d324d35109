package com.taldatix.iLoans.lmjr;

import android.util.Log;

/**
 * Writes job-queue log output to logcat under the "JOBS" tag.
 */
class JobLogger implements com.path.android.jobqueue.e.a_2 {
    final AppContent appContent;

    JobLogger(AppContent appContent) {
        this.appContent = appContent;
    }

    @Override
    public void a(String text, Object... args) {
        // String.format throws if the specifiers in text do not match args.
        Log.d("JOBS", String.format(text, args));
    }

    @Override
    public void b(String text, Object... args) {
        Log.e("JOBS", String.format(text, args));
    }

    @Override
    public void a(Throwable t, String text, Object... args) {
        Log.e("JOBS", String.format(text, args), t);
    }

    @Override
    public boolean a() {
        return false;
    }
}
