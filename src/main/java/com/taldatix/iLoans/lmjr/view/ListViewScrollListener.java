/*
 * Keeps the owning ListView's lastVisibleIndex current and decides from it whether the footer
 * shows and which ScrollCallback method runs. onScroll updates the index and handles the case of
 * at most one visible row. onScrollStateChanged compares the stored index with the adapter's last
 * position once scrolling comes to rest.
 */
package com.taldatix.iLoans.lmjr.view;

import android.view.View;
import android.widget.AbsListView;

class ListViewScrollListener implements android.widget.AbsListView.OnScrollListener {
    final ListView listView;


    ListViewScrollListener(ListView listView) {
        this.listView = listView;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Example: first visible row 4 with 6 rows on screen gives 9; with nothing visible the
        // result is -1.
        listView.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

        // A value of 0 or less means only the first row, or nothing, is on screen, which is
        // treated as the empty case with the placeholder footer text.
        if (listView.lastVisibleIndex <= 0) {

            if (listView.scrollCallback != null) {

                listView.scrollCallback.onScrollPosition(listView.lastVisibleIndex);

            }


            if (listView.getLastVisiblePosition() < listView.getCount()) {

                listView.setFooterVisible(true, "暂无数据");
            }

        } else {
            listView.footerView.setVisibility(View.GONE);
        }


    }


    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

        // getAdapter returns the list's wrapped adapter, whose count includes the footer row, so
        // lastIndex is the footer's position.
        int lastIndex = listView.getAdapter().getCount() - 1;

        // The end is reported only once the scroll is idle with the last row visible, not on every
        // scroll frame.
        if (scrollState == SCROLL_STATE_IDLE && listView.lastVisibleIndex == lastIndex) {

            if (listView.scrollCallback != null) {

                listView.scrollCallback.onEndReached(view, lastIndex);

            }

        } else {

            if (listView.lastVisibleIndex > 0) {

                listView.footerView.setVisibility(View.GONE);

            }

        }

    }

}
