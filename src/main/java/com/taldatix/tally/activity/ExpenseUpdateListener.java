/*
 * Each animation frame formats the animator's current float with NumberUtil and shows it in the
 * activity's month-spending view, as a label line above the figure in a fixed color.
 */
package com.taldatix.tally.activity;

import android.animation.ValueAnimator;
import android.text.Html;

import com.taldatix.lib.util.NumberUtil;

class ExpenseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HomeActivity activity;

    ExpenseUpdateListener(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Needs a float-valued animator; any other value type fails this cast with
        // ClassCastException.
        Float out = (Float) animator.getAnimatedValue();
        String outText = NumberUtil.formatFloatWithPattern(out);
        activity.monthSpending.setText(Html.fromHtml("本月支出(元)<br><font color='#EF4649'>" + outText + "</font>"));
    }
}
