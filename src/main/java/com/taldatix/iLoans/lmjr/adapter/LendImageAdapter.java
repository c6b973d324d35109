/*
 * Supplies a RecyclerView with square image cells for a list of LendImage records. Each cell loads
 * the server image at BASE_URL plus the record's file path with Glide, falling back to an error
 * icon. Each cell is forced to 180 dp square. Taps go through LendImageClickListener to a single
 * listener held in a static field, so it is shared by every instance of this adapter.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.LendImage;
import com.taldatix.iLoans.lmjr.net.ApiUrls;

import java.util.List;

public class LendImageAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Static, so the last call to setOnItemClickListener on any instance replaces the listener for
     * all instances.
     */
    static LendImageAdapter.OnItemClickListener listener = null;
    private List<LendImage> images;
    private boolean showPlaceholders;

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView){
            super(itemView);
            // The item layout's root view must be an ImageView for this cast.
            imageView = (ImageView) itemView;
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public LendImageAdapter(Context context, List<LendImage> images) {
        this.context = context;
        this.images = images;
    }

    // dp转像素
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public LendImageAdapter.ImageViewHolder onCreateImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.simple_image_item1, parent, false);
        LendImageAdapter.ImageViewHolder holder = new LendImageAdapter.ImageViewHolder(view);
        return holder;
    }

    public void onBindImageViewHolder(LendImageAdapter.ImageViewHolder holder, int position) {
        if (showPlaceholders) {
            Glide.with(context).load(R.mipmap.ic_banner).into(holder.imageView);
        } else {
            // The item path is concatenated directly onto the base URL. A load failure shows
            // icon_tupian, and fitCenter scales the image to fit inside the cell.
            Glide.with(context).load(ApiUrls.BASE_URL + images.get(position).getItemFilePath())
                    .error(R.mipmap.icon_tupian).fitCenter().into(holder.imageView);
        }
        int widthHeight = dpToPx(context, 180);
        // The cell size is fixed here, overriding the layout's own params on every bind.
        holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(widthHeight, widthHeight));
        // A new listener is made on each bind. It keeps the holder, not the position, so the
        // position is read when the click happens.
        holder.imageView.setOnClickListener(new LendImageClickListener(this, holder));
    }

    public void setOnItemClickListener(LendImageAdapter.OnItemClickListener listener) {
        LendImageAdapter.listener = listener;
    }

    @Override
    public int getItemCount() {
        return showPlaceholders ? 12 : images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The generic callbacks delegate to the typed methods, relying on every holder having been
        // created by onCreateImageViewHolder.
        onBindImageViewHolder((LendImageAdapter.ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateImageViewHolder(parent, viewType);
    }
}
