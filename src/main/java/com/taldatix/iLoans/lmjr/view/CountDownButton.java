/*
 * A button that counts down from 60 after startCountDown. It shows the remaining seconds and stays
 * unclickable until the count reaches 0.
 */
package com.taldatix.iLoans.lmjr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import com.nineoldandroids.animation.ObjectAnimator;

public class CountDownButton extends Button {

    private int countDown = 0;
    private boolean counting = false;
    private ObjectAnimator countDownAnimator;
    /**
     * Field initializers run after the Button constructor, so this captures the text set in XML.
     */
    String originalText = this.getText().toString();

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        // A tap while a count is running does nothing.
        if (countDownAnimator == null || !countDownAnimator.isRunning()) {
            // ObjectAnimator drives the count by calling setCountDown through the "countDown"
            // property name. That setter must therefore stay public, keep this name and take an
            // int.
            countDownAnimator = ObjectAnimator.ofInt(this, "countDown", new int[]{60, 0});
            countDownAnimator.setDuration(61 * 1000L);
            countDownAnimator.setInterpolator(new LinearInterpolator());
            countDownAnimator.start();
            countDownAnimator.addListener(new CountDownAnimatorListener(this));
        }
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
        this.setText(countDown + "秒后重发");
        if (countDown > 0) {
            this.setClickable(false);// 设置按钮不可按
        } else {
            this.setClickable(true);// 设置按钮可按
        }
    }

}
