/*
 * Shows the closing controls of the first-boot guide only on page index 3, the last of the four
 * guide images. There, a false AppContent.instance shows the login layout and skip view and hides
 * start, while a true flag shows only the start button. Every other page hides all three.
 */
package com.taldatix.iLoans.lmjr.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldatix.iLoans.lmjr.AppContent;

class SplashPageListener implements ViewPager.OnPageChangeListener{
    final SplashActivity splashActivity;
    final LinearLayout loginLayout;
    final ImageView skipView;
    final Button startButton;
    SplashPageListener(SplashActivity activity, LinearLayout layout, ImageView imageView, Button button){
        splashActivity = activity ;
        loginLayout = layout ;
        skipView = imageView ;
        startButton = button ;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index 3 is tied to the four images built by createBootPages; adding or removing a guide
        // page means changing this number.
        if (position == 3) {
            if (!AppContent.instance) {
                loginLayout.setVisibility(View.VISIBLE);
                skipView.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);
            } else {
                loginLayout.setVisibility(View.GONE);
                skipView.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
            }

        } else {
            loginLayout.setVisibility(View.GONE);
            skipView.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
