/*
 * Shows JzBase records in rows of the income_item layout, with each record's name on the left and
 * its getNumber value followed by 次 on the right; a row's position is also its id.
 */
package com.taldatix.tally.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatix.tally.R;
import com.taldatix.tally.bean.JzBase;

import java.util.List;

public class CountListAdapter extends BaseAdapter {

    private Context context;
    private List<JzBase> items;

    public CountListAdapter(Context context, List<JzBase> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so every text and the
        // cleared background are set from scratch each time.
        convertView = LayoutInflater.from(context).inflate(R.layout.income_item, null);

        TextView title = (TextView)convertView.findViewById(R.id.title);
        TextView img_next = (TextView)convertView.findViewById(R.id.img_next);

        title.setText(items.get(position).getName());
        img_next.setText(items.get(position).getNumber() + "次");
        img_next.setBackgroundResource(0);

        return convertView;
    }
}
