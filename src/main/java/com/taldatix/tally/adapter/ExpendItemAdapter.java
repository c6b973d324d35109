/*
 * Lists JzBase names, using the top-level row layout when level is 0 and the sub-item layout for
 * any other level. setFilter stores a filter string and asks the list to redraw.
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

public class ExpendItemAdapter extends BaseAdapter {

	private Context context;
	private List<JzBase> items;
	/**
	 * 0 selects the expend_item layout; any other value selects expend_sub_item.
	 */
	private int level;
	private String filter;
	
	public void setFilter(String filter) {
		this.filter = filter;
		notifyDataSetChanged();
	}
	
	public ExpendItemAdapter(Context context, List<JzBase> items, int level, String filter){
		this.context = context;
		this.items = items;
		this.level = level;
		// Used only to set the starting filter value; setFilter changes it later.
		this.filter = filter;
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
		View v = null;
		// Every call inflates a new row, using the layout chosen by level.
		if(level == 0){
			v = LayoutInflater.from(context).inflate(R.layout.expend_item, null);
			TextView txt = (TextView) v.findViewById(R.id.title);
			txt.setText(items.get(position).getName());
		}else{
			v = LayoutInflater.from(context).inflate(R.layout.expend_sub_item, null);
			TextView txt = (TextView) v.findViewById(R.id.title);
			txt.setText(items.get(position).getName());
		}
		return v;
	}

}
