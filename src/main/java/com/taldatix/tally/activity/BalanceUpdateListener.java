/*
 * Each animation frame reads the animator's current value, formats it with NumberUtil's pattern
 * and writes it into the activity's balance view as a label above a colored figure.
 */
package com.taldatix.tally.activity;

import android.animation.ValueAnimator;
import android.text.Html;

import com.taldatix.lib.util.NumberUtil;

class BalanceUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HomeActivity activity;

    BalanceUpdateListener(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast requires a float-valued animator; an animator built with another value type
        // would throw ClassCastException here.
        Float diff = (Float) animator.getAnimatedValue();
        String diffText = NumberUtil.formatFloatWithPattern(diff);
        activity.balance.setText(Html.fromHtml("收支差(元)<br><font color='#EF4649'>" + diffText + "</font>"));
    }
}
