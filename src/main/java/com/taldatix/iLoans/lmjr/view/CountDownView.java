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

    public void setCountDown(int countDown) {
        this.countDown = countDown;
        // The seconds become a date from the epoch in the default time zone. "d" is a day of
        // month, not elapsed days, and the zone offset shifts the hours. countDown * 1000 is int
        // arithmetic.
        this.setText(new SimpleDateFormat("d天 HH时mm分ss秒").format(new Date(countDown * 1000)));
    }

}
