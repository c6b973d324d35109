/*
 * Opens the entry editor for a tapped search result by passing the matching Remember to
 * RememberActivity under the "remember" extra.
 */
package com.taldatix.tally.activity.details;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.tally.activity.remember.RememberActivity;
import com.taldatix.tally.bean.Remember;

class SearchRememberClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchRememberClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes SearchActivity.results, which SearchResultAction keeps in step with
        // the adapter.
        final Remember remember = activity.results.get(i);
        Intent intent = new Intent(activity, RememberActivity.class);
        intent.putExtra("remember", remember);
        activity.startActivity(intent);
    }
}
