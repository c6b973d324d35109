/*
 * Lists JzBase project records in income_item rows and tags the current user's default project.
 * The current user's Settings row is read through LitePal when the adapter is built, and getView
 * matches each record id against its default project id. fitListViewHeight lays out every row
 * through getView to size the list to its full height.
 */
package com.taldatix.tally.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.tally.R;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.util.DateUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ProjectListAdapter extends BaseAdapter {

    private Context context;
    private List<JzBase> items;

    private Settings settings;

    public ProjectListAdapter(Context context, List<JzBase> items) {
        this.context = context;
        this.items = items;

        loadSettings();
    }

    /**
     * Takes the first Settings row for DateUtils.currentUser, which must not be null. When no row
     * matches, settings is left as it was, null on the first call, and no project shows as
     * default.
     */
    public void loadSettings() {
        List<Settings> list = DataSupport.where("user_name = ?", DateUtils.currentUser.getUserName()).find(Settings.class);
        if (list != null && list.size() > 0) {
            settings = list.get(0);
        }
    }

    /**
     * Adds up each row's height when measured without limits (spec 0 is UNSPECIFIED), then one
     * divider per gap. For example, 4 rows of 100px with 1px dividers give 400 + 3 = 403. An empty
     * list gives 0. The list needs layout params already set.
     */
    public void fitListViewHeight(ListView listView) {
        int height = 0;
        for (int i = 0; i < getCount(); i++) {
            View view = getView(i, null, listView);
            view.measure(0, 0);
            height += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, getCount() - 1);
        listView.setLayoutParams(params);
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
        convertView = LayoutInflater.from(context).inflate(R.layout.income_item, null);

        TextView title = (TextView)convertView.findViewById(R.id.title);
        TextView img_next = (TextView)convertView.findViewById(R.id.img_next);

        title.setText(items.get(position).getName());

        if (items.get(position).getSystem_flag() == 0) {
            img_next.setBackgroundResource(0);
        }
        else {
            img_next.setBackgroundResource(R.drawable.icon_next);
        }

        // This is checked after system_flag, so the default project's arrow is replaced by the
        // text 默认. Rows that are not the default get empty text.
        if (settings != null && items.get(position).getId() == settings.getDefault_project_id()) {
            img_next.setText("默认");
            img_next.setBackgroundResource(0);
        }
        else {
            img_next.setText("");
        }

        return convertView;
    }

}
