/*
 * Click handler on a trade record row that toggles its remark. A visible remark is hidden, with a
 * white background and the arrow deselected. A hidden remark is shown, with a yellow background
 * and the arrow selected. The state is read from the remark view itself, so each row toggles on
 * its own.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;

class TradeItemClickListener implements View.OnClickListener {
    final TradeRecordAdapter adapter;
    final TextView content;
    final View view;
    final ImageView arrow;

    TradeItemClickListener(TradeRecordAdapter adapter,
                           TextView content, View view, ImageView arrow) {
        this.adapter = adapter;
        this.content = content;
        this.view = view;
        this.arrow = arrow;
    }

    @Override
    public void onClick(View v) {
        // The remark's current visibility decides which branch runs, so nothing else has to track
        // whether the row is expanded.
        if (content.getVisibility() == View.VISIBLE) {
            content.setVisibility(View.GONE);
            view.setBackgroundColor(0xFFFFFFFF);
            arrow.setSelected(false);
        } else {
            content.setVisibility(View.VISIBLE);
            // The colour resource is read through the adapter's context.
            view.setBackgroundColor(adapter.context.
                    getResources().getColor(R.color.bg_yellow));
            arrow.setSelected(true);
        }
    }
}
