/*
 * Lists the entries of one string map as title and content rows, with the display style set by the
 * type given at construction. The map's keys are copied into an array once, and each row position
 * indexes that array to get its key and then its value from the map. Views are recycled through a
 * ViewHolder stored as the row view's tag.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;

import java.util.Map;

/**
 * 功能描述：简单的列表适配器 <br>
 */
public class DetailInfoAdapter extends BaseAdapter {

    private int type;
    private Object[] keys;

    private Map<String, String> map;

    private Context context;

    public DetailInfoAdapter(Context context, int type, Map<String, String> data) {
        this.context = context;
        this.type = type;
        map = data;
        // Taken once, this snapshot sets the row order to the map's iteration order, which for a
        // HashMap need not match insertion order. If the map changes afterwards, keys goes stale
        // while getCount reads the live size, so the map must stay fixed after construction.
        keys = map.keySet() != null ? map.keySet().toArray() : null;
    }

    @Override
    public int getCount() {
        return map != null ? map.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing object, so callers always get null here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (map == null || map.size() <= 0) {
            return null;
        }

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so layout params declared on the item's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item3, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // type 0 and 1 show key and value; type 2 shows the value with a check mark
        switch (type) {
            case 0:
            case 1:
                holder.titleView.setText(keys[position].toString());
                // A key whose value is null shows an empty content field instead of "null".
                holder.contentView.setText(map.get(keys[position]) != null ? map.get(keys[position]) : "");
                break;
            case 2:
                // Mode 2 puts the value in the title, blanks the content and shows the ic_ok image
                // as its background. Because type is fixed per adapter, rows of different modes
                // never share a recycled view.
                holder.titleView.setText(map.get(keys[position]));
                holder.contentView.setText("");
                holder.contentView.setBackgroundResource(R.mipmap.ic_ok);
                break;
            default:
                break;
        }

        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView contentView;
    }
}
