/*
 * Fills a grid with one cell per Security, showing its title and main photo. Views are recycled
 * through a ViewHolder stored as the view tag, so findViewById runs only when a cell is first
 * inflated. Photos load through Glide from BASE_URL followed by each item's photo path.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.Security;
import com.taldatix.iLoans.lmjr.net.ApiUrls;

import java.util.List;

/**
 * 功能描述：风险保障 <br>
 */
public class SecurityAdapter extends BaseAdapter {


    /**
     * The list given to the constructor is kept by reference. Changes to it appear after the grid
     * is refreshed.
     */
    private List<Security> securities;
    private Context context;

    public SecurityAdapter(Context context, List<Security> securities) {
        this.securities = securities;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than an exception.
        return securities != null ? securities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return securities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the item layout's root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.security_grid_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            // A recycled cell brings back its holder, and the title and image are overwritten
            // below.
            holder = (ViewHolder) convertView.getTag();
        }

        // Guards against a position outside the current list.
        if (securities != null && position < securities.size()) {
            holder.titleView.setText(securities.get(position).getTitle());

            // BASE_URL and the photo path are joined with no separator added. The placeholder
            // shows while the image loads. Glide replaces any earlier request on a recycled
            // ImageView.
            Glide.with(context)
                    .load(ApiUrls.BASE_URL +  securities.get(position).getMainPhotoFilePath())
                    .centerCrop()
                    .placeholder(R.mipmap.icon_tupian)
                    .crossFade()
                    .into(holder.imageView);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        ImageView imageView;
    }
}
