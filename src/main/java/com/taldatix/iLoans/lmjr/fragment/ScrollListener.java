/*
 * Loads the next message page when scrolling comes to rest at the end of the list, using the
 * lastVisibleItem saved on each scroll callback.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.widget.AbsListView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.MessageJobs;
import com.taldatix.lib.util.NetworkUtil;

class ScrollListener implements AbsListView.OnScrollListener {

    final MessageFragment owner;

    ScrollListener(MessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last row on screen: first row 5 with 4 rows visible gives 8.
        owner.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Counted from the adapter when scrolling stops, so with 9 rows lastItemIndex is 8 and the
        // example above triggers a load.
        int lastItemIndex = owner.messageList.getAdapter().getCount() - 1;
        // The next page loads only when scrolling stops with the last row visible and no refresh
        // or other page is pending.
        if (scrollState == SCROLL_STATE_IDLE && owner.lastVisibleItem == lastItemIndex) {
            if (NetworkUtil.isNetworkAvailable(owner.getActivity())) {
                if (!owner.reloading && !owner.loadingMore) {
                    owner.loadingMore = true;
                    // Asks for page + 1; MessageFragment's 301 response then increments page to
                    // match.
                    MessageJobs m = new MessageJobs(301, String.valueOf(owner.page + 1));
                    AppContent.getInstance().getJobManager().addJob(m);
                }
            } else {
                Toast.makeText(owner.getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
