/*
 * A TextView that shows a number of seconds as days, hours, minutes and seconds.
 */
package com.taldatix.iLoans.lmjr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CountDownView extends TextView {

    private int maxSeconds = 3600 * 24 - 1;
    private int countDown = 0;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCountDown() {
        return countDown;
    }

    /**
     * For example, 90061 shows 1天 01时01分01秒. Hours, minutes and seconds are zero-padded, but days
     * are not.
     */
    public void setCountDown(int countDown) {
        this.countDown = countDown;
        // The seconds are split into elapsed days, hours, minutes and seconds.
        this.setText(String.format("%d天 %02d时%02d分%02d秒", countDown / 86400, countDown % 86400 / 3600, countDown % 3600 / 60, countDown % 60));
    }

}
