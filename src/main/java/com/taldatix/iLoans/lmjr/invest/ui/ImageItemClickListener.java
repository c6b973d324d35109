/*
 * Opens the image browser at the tapped grid position, passing the tapped cell's screen location
 * so the browser's open and close scale animations pivot there.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.view.View;

import com.taldatix.iLoans.lmjr.adapter.LendImageAdapter;
import com.taldatix.lib.util.DensityUtil;

class ImageItemClickListener implements LendImageAdapter.OnItemClickListener {
    final PicInfoFragment owner;


    ImageItemClickListener(PicInfoFragment o){
        owner = o;
    }

    @Override
    public void onItemClick(View v, int position) {
        owner.showBrowser(position, DensityUtil.getLocationOnScreen(v));
    }
}
