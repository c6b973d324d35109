/*
 * Glide transformation that scales a banner bitmap uniformly so its width matches the screen width
 * of the fragment's activity; the height scales by the same factor, so the aspect ratio is kept.
 */
package com.taldatix.iLoans.lmjr.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.taldatix.lib.util.DensityUtil;

class BannerTransformation extends BitmapTransformation {

    final HomeFragment fragment;

    BannerTransformation(HomeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key, so every instance of this transformation shares
        // cached results.
        return "banner";
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Example: a 540 px wide image on a 1080 px screen gives scale 2.0, so a 540x200 bitmap
        // becomes 1080x400; outWidth and outHeight are not used.
        float scale = DensityUtil.getScreenWidth(fragment.getActivity()) / (1.0f * width);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); //长和宽放大缩小的比例
        // toTransform belongs to Glide, which pools or recycles it once a new bitmap is returned.
        Bitmap resizeBmp = Bitmap.createBitmap(toTransform, 0, 0, width, height, matrix, true);
        return resizeBmp;
    }
}
