/*
 * Loads the next page of notices when the list comes to rest with its last row visible. onScroll
 * records the last visible index on the fragment, and onScrollStateChanged compares it with the
 * adapter's last index before queuing NoticeJob(currentPage + 1).
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.widget.AbsListView;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.lib.util.NetworkUtil;

class NoticeScrollListener implements AbsListView.OnScrollListener {
    final NoticeFragment fragment;
    NoticeScrollListener(NoticeFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = fragment.listView.getAdapter().getCount() - 1;
        //数据集最后一项的索引
        if (scrollState == SCROLL_STATE_IDLE && fragment.lastVisibleItem == itemsLastIndex) {
            if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                // No page is asked for while a refresh or another page is pending.
                if (fragment.currentPage <= fragment.totalPages && !fragment.refreshing && !fragment.loadingMore) {
                    // Set before the job is queued so that later idle events don't queue the same
                    // page again.
                    fragment.loadingMore = true;
                    CommonJobs.NoticeJob job = new CommonJobs.NoticeJob(fragment.currentPage + 1);
                    AppContent.getInstance().getJobManager().addJob(job);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible row 10 with 5 rows on screen gives 14, the index of the bottom
        // row.
        fragment.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }
}
