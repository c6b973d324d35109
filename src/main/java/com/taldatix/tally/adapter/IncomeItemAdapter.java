/*
 * Lists income categories by name. A row with a nonzero system_flag shows a "next" arrow
 * background; a row with flag 0 shows none.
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

public class IncomeItemAdapter extends BaseAdapter {

	private Context context;
	private List<JzBase> items;
	
	public IncomeItemAdapter(Context context, List<JzBase> items){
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
		View v = LayoutInflater.from(context).inflate(R.layout.income_item, null);
		TextView title = (TextView) v.findViewById(R.id.title);
		// This TextView is used only for its background image.
		TextView img_next = (TextView) v.findViewById(R.id.img_next);
		title.setText(items.get(position).getName());
		if(items.get(position).getSystem_flag() == 0){
			// Resource id 0 removes the background, so no arrow shows.
			img_next.setBackgroundResource(0);
		}else{
			img_next.setBackgroundResource(R.drawable.icon_next);
		}
		return v;
	}

}
