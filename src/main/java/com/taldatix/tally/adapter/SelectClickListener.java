/*
 * Handles clicks for one SelectorAdapter row in multi-choice mode. Each click adds the row's
 * position to the adapter's checkedPositions or removes it, and swaps the check icon directly,
 * without a data-set change.
 */
package com.taldatix.tally.adapter;

import android.view.View;
import android.widget.ImageView;

import com.taldatix.tally.R;

class SelectClickListener implements View.OnClickListener {

    final SelectorAdapter adapter;

    final int position;

    final ImageView checkIcon;

    SelectClickListener(SelectorAdapter adapter, int position, ImageView checkIcon) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.checkIcon = checkIcon;
    }

    @Override
    public void onClick(View v) {
        if (adapter.checkedPositions != null) {
            if (adapter.checkedPositions.contains(position)) {
                // The Integer cast makes remove drop the matching value instead of the element at
                // that index.
                adapter.checkedPositions.remove((Integer) position);
                checkIcon.setImageResource(0);
            }
            else {
                adapter.checkedPositions.add(position);
                checkIcon.setImageResource(R.drawable.ic_confirm);
            }
        }
    }
}
