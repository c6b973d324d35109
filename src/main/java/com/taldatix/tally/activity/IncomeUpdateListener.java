/*
 * On every animation frame, takes the animator's current float, formats it with NumberUtil and
 * sets it into the activity's month-income view as a label line above a colored figure.
 */
package com.taldatix.tally.activity;

import android.animation.ValueAnimator;
import android.text.Html;

import com.taldatix.lib.util.NumberUtil;

class IncomeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HomeActivity activity;

    IncomeUpdateListener(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values; another value type makes this cast throw
        // ClassCastException.
        Float value = (Float) animator.getAnimatedValue();
        String incomeText = NumberUtil.formatFloatWithPattern(value);
        activity.monthIncome.setText(Html.fromHtml("本月收入(元)<br><font color='#EF4649'>" + incomeText + "</font>"));
    }
}
