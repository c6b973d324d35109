/*
 * Forwards a tap on an image cell to LendImageAdapter's shared static listener.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.view.View;

class LendImageClickListener implements android.view.View.OnClickListener {
	final LendImageAdapter adapter;
	final LendImageAdapter.ImageViewHolder holder;

	LendImageClickListener(LendImageAdapter lendimageadapter, LendImageAdapter.ImageViewHolder imageviewholder) {
		this.adapter = lendimageadapter;
		holder = imageviewholder;
	}

	@Override
    public void onClick(View v) {
        // getLayoutPosition is read at click time, so it reflects the current layout instead of
        // the position at bind time.
        LendImageAdapter.listener.onItemClick(holder.imageView, holder.getLayoutPosition());
    }
}
