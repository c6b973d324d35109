package com.taldatix.lib.util;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    /** The stored date-time pattern the tally tables use, as in its DateUtils. */
    private static final String STORAGE = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    /** Date and time, as stored in create_date, update_date and sync_time. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(STORAGE).format(date);
    }

    public static String formatStorage(Date date) {
        return formatDate(date);
    }

    public static String formatMillis(long millis) {
        return formatDate(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return formatMillis(millis);
    }

    /** The day shown to the user. */
    public static String formatDisplay(Date date) {
        return new SimpleDateFormat(DAY).format(date);
    }

    public static String formatDate(long millis) {
        return formatDate(millis, DAY);
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String format(long millis) {
        return formatDate(millis);
    }

    /**
     * Counts the seconds down to 0, sending the handler a message each second whose obj is the
     * remaining time as text. A new count replaces one still running on the same handler.
     */
    public static void startCountDown(final long seconds, final Handler handler) {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            long left = seconds;

            @Override
            public void run() {
                long s = Math.max(left, 0);
                Message msg = handler.obtainMessage();
                msg.obj = String.format("%d天 %02d时%02d分%02d秒", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
                handler.sendMessage(msg);
                if (--left >= 0) {
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }
}
