/*
 * Background loop that asks the fragment's progress view to redraw about every 60 ms while the
 * fragment's running flag stays true; postInvalidate is used because this runs off the UI thread.
 */
package com.taldatix.iLoans.lmjr.home;

class CircleProgressRefresher implements Runnable {

    final HomeFragment fragment;

    CircleProgressRefresher(HomeFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void run() {
        while (fragment.running) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                // An interrupt only cuts one sleep short; the loop ends only when running becomes
                // false.
                e.printStackTrace();
            }
            fragment.progressView.postInvalidate();
        }
    }
}
