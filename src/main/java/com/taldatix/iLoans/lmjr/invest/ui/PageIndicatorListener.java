/*
 * Keeps the browser's page label in step with the ViewPager, showing a one-based position over the
 * fragment's image count. Scroll callbacks do nothing.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final PicInfoFragment owner;
    final TextView pageText;

    PageIndicatorListener(PicInfoFragment o, TextView page){
        owner = o;
        pageText = page;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 of 5 images shows "1/5". The count is read on every call, so it follows
        // reloads of images.
        pageText.setText(position + 1 + "/" + owner.images.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
