/*
 * Main-thread subscriber of the search pipeline. It replaces the result rows with the list the
 * query produced and tells the adapter to redraw.
 */
package com.taldatix.tally.activity.details;

import com.taldatix.tally.bean.Remember;

import java.util.List;

import rx.functions.Action1;

class SearchResultAction implements Action1{

    final SearchActivity activity;

    SearchResultAction(SearchActivity activity) {
        this.activity = activity;
    }

    public void updateResults(List<Remember> remembers){
        // The list is cleared and refilled rather than replaced, so the list object handed to the
        // adapter is the one that changes.
        activity.results.clear();
        activity.results.addAll(remembers);
        activity.resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void call(Object remembers) {
        updateResults((List<Remember>) remembers);
    }
}
