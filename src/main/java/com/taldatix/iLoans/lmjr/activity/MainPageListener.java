/*
 * Page-change listener for MainActivity's pager: each selection marks only the matching tab,
 * records the page in currentPosition and calls initData on that fragment. Page 3 depends on
 * AppContent.instance. When the flag is false, LoginActivity opens with no transition and
 * currentPosition keeps its previous value.
 */
package com.taldatix.iLoans.lmjr.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;

class MainPageListener implements ViewPager.OnPageChangeListener{
    final MainActivity mainActivity;
    MainPageListener(MainActivity activity){
        mainActivity = activity ;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mainActivity.homeTab.setSelected(position == 0);
        mainActivity.investmentTab.setSelected(1 == position);
        mainActivity.accountTab.setSelected(2 == position);
        mainActivity.moreTab.setSelected(3 == position);
        switch (position) {
            case 0:
                mainActivity.currentPosition = position;
                mainActivity.fragments.get(mainActivity.currentPosition).initData();
                break;
            case 1:
                mainActivity.currentPosition = position;
                mainActivity.fragments.get(mainActivity.currentPosition).initData();
                break;
            case 2:
                mainActivity.currentPosition = position;
                mainActivity.fragments.get(mainActivity.currentPosition).initData();
                break;
            case 3:
                // currentPosition is left unchanged here, so MainActivity.onResume returns the
                // pager to the earlier page; e.g. tapping more from page 1 opens login, and on
                // return the pager is set to item 1 again.
                if (!AppContent.instance) {
                    Intent intent = new Intent(mainActivity, LoginActivity.class);
                    mainActivity.startActivity(intent);
                    mainActivity.overridePendingTransition(0, 0);
                } else {
                    mainActivity.currentPosition = position;
                    mainActivity.fragments.get(mainActivity.currentPosition).initData();
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
