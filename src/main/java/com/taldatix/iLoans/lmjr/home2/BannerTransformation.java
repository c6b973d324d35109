package com.taldatix.iLoans.lmjr.home2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.taldatix.lib.util.DensityUtil;

/**
 * Glide transformation that scales banners to the screen width. It keeps the fragment to reach its
 * activity.
 */
class BannerTransformation extends BitmapTransformation {

    final AccountFragment fragment;

    BannerTransformation(AccountFragment fragment, Context context) {
        super(context);
        this.fragment=fragment;
    }

    @Override
    public String getId() {
        // Glide uses this id in cache keys, and every instance returns the same value.
        return "banner";
    }

    /**
     * Scales the bitmap so that its width matches the screen width.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outW, int outH) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // For example, a 1080 px screen and a 540x200 bitmap give a scale of 2.0 and a 1080x400
        // result. outW and outH are not used.
        float scale = DensityUtil.getScreenWidth(fragment.getActivity()) / (1.0f * width);
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        // toTransform belongs to Glide, which pools or recycles it once a new bitmap is returned.
        Bitmap b2 = Bitmap.createBitmap(toTransform, 0, 0, width, height, m, true);
        return b2;
    }
}
