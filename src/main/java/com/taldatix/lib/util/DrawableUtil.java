package com.taldatix.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtil {

    public static Drawable getDrawableCompat(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return getDrawableCompat(context, resId);
    }

    /**
     * The icon with this resource id, for a compound drawable.
     */
    public static Drawable loadAssetBitmap(Context context, int resId) {
        return getDrawableCompat(context, resId);
    }

    /**
     * Reads assets/&lt;name&gt;.png; null when there is no such file.
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name + ".png");
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sets the four compound drawables at their own sizes; null clears a side.
     */
    public static void setCompoundDrawablesCompat(Context context, TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public static void setDrawables(Context context, TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setCompoundDrawablesCompat(context, view, left, top, right, bottom);
    }

    /**
     * Keeps bounds a caller already set; a drawable without bounds gets its own size.
     */
    public static void setCompoundDrawables(TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        for (Drawable d : new Drawable[]{left, top, right, bottom}) {
            if (d != null && d.getBounds().isEmpty()) {
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
        }
        view.setCompoundDrawables(left, top, right, bottom);
    }
}
