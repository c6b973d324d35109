/*
 * Shows JzBase names in rows whose text height is fixed at 45dp. It also has a static helper that
 * makes a ListView tall enough to show all of its rows at once. The helper asks the adapter for
 * every row, measures each one, and adds the divider heights between rows.
 */
package com.taldatix.tally.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.lib.util.DensityUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.bean.JzBase;

import java.util.List;

public class ExpendListAdapter extends BaseAdapter {

	private Context context;
	private List<JzBase> items;
	
	public ExpendListAdapter(Context context, List<JzBase> items){
		this.context = context;
		this.items = items;
	}
	
	/** 
     * 动态设置ListView的高度 
     * @param listView 
     */  
    public static void setListViewHeight(ListView listView) {  
        // 获取listview的adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }  
        int totalHeight = 0;  
        // Each row is built fresh with a null convertView, then measured with a 0 spec in both
        // directions, which means no size limit.
        for (int i = 0,len = listAdapter.getCount(); i < len; i++) {  //listAdapter.getCount()返回数据项的数目  
            View listViewItem = listAdapter.getView(i, null, listView);  
            listViewItem.measure(0,0);  //计算子项View 的宽高  
            totalHeight += listViewItem.getMeasuredHeight();  //统计所有子项的总高度  
        }  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // Dividers fall only between rows, so there are count minus 1 of them. For example, three
        // 45 px rows with a 2 px divider give 135 + 4 = 139. Math.max keeps an empty adapter at
        // height 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));  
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
		View v = LayoutInflater.from(context).inflate(R.layout.expend_list_item, null);
		TextView txt = (TextView) v.findViewById(R.id.title);
		// The text height is converted from 45dp to pixels on each row, so setListViewHeight
		// measures rows that already include it.
		txt.setHeight(DensityUtil.dpToPx(context, 45f));
		txt.setText(items.get(position).getName());
		return v;
	}

}
