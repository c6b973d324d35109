/*
 * Static helpers that read the context's display metrics and resources. They convert dp and sp to
 * pixels and back, report screen and status bar sizes, hide the soft keyboard, and set the status
 * bar color, icon style and content insets. Many methods are aliases that forward to a single
 * implementation, so a change to dpToPx, spToPx or setStatusBar reaches every alias. The status
 * bar methods change window flags and then ask the content view to apply its insets again;
 * onActivityResumed repeats that request for a screen that comes back.
 */
package com.taldatix.lib.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Unit conversion, screen metrics and status bar helpers.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10dp gives
        // 27.5 + 0.5 = 28 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPxInt(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float spToPx(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so sp results can differ from dp
        // results on the same screen.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    /** Text size in sp to pixels. */
    public static float toPx(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** "width x height" in pixels. */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the system dimension by name and returns 0 when the platform defines none.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view still supplies the window token that the keyboard
        // call needs.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Lets the window draw under a status bar of the given color. With fitsSystemWindows the
     * content is padded below the bar; without it the content starts at the top of the screen.
     */
    public static void setStatusBar(boolean fitsSystemWindows, int colorRes, Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets the content extend under the colored bar; the
            // fitsSystemWindows setting below decides whether padding pushes it back down.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar color call, so the bar only turns translucent and colorRes
            // is not used.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View content = activity.findViewById(android.R.id.content);
        content.setFitsSystemWindows(fitsSystemWindows);
        // Makes the content view receive its insets again, so the new fitsSystemWindows value
        // takes effect at once.
        content.requestFitSystemWindows();
    }

    public static void setStatusBarColor(boolean fitsSystemWindows, int colorRes, Activity activity) {
        setStatusBar(fitsSystemWindows, colorRes, activity);
    }

    public static void setTranslucentStatus(boolean fitsSystemWindows, int colorRes, Activity activity) {
        setStatusBar(fitsSystemWindows, colorRes, activity);
    }

    /**
     * Colors the status bar; darkIcons asks for dark status icons, for a light bar color.
     */
    public static void setStatusBarStyle(boolean darkIcons, int colorRes, Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Starts from the current flags, so only the light status bar bit is set or cleared
            // and the other flags are kept.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Back to the plain window: content below the status bar, default status icons.
     */
    public static void resetStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // SYSTEM_UI_FLAG_VISIBLE clears every layout flag that setStatusBar set; the bar color is
        // left as it was.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        View content = activity.findViewById(android.R.id.content);
        content.setFitsSystemWindows(true);
        content.requestFitSystemWindows();
    }

    /**
     * Applies the window insets again when an activity comes back, so a status bar setting changed
     * by another screen does not leave the content misplaced.
     */
    public static void onActivityResumed(Activity activity) {
        activity.getWindow().getDecorView().requestFitSystemWindows();
    }
}
