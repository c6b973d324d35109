package com.taldatix.tally.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.tally.R;
import com.taldatix.tally.bean.JzBase;

import java.util.List;

/**
 * 选择列表适配器
 */
public class SelectAdapter extends BaseAdapter {

    private List<JzBase> items;                 // 条目
    private int mode;                   // 模式 0：单选列表，其他：成员多选
    private Context context;                   // 上下文
    /**
     * -1 matches no position, so no row is checked until an index is set.
     */
    private int selectedIndex = -1;             // 当前位置
    /**
     * This holds Integer positions. It is the caller's list stored as is, and SelectAdapterClickListener
     * changes it directly, so toggles are visible to the caller.
     */
    List selectedPositions;

    /**
     * @param context
     *            环境
     * @param items
     *            所有列表条目
     * @param mode
     *            模式
     * @param selectedPositions
     *            选中的位置
     */
    public SelectAdapter(Context context, List<JzBase> items, int mode,
            List selectedPositions) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.selectedPositions = selectedPositions;
    }

    /** @param selectedIndex 选中项 */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /** @param mode 模式 */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /** @return int 列表项数量 */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * @param position 位置
     * @return Object 列表项对象
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * @param position 位置
     * @return position 列表项对象
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @param position 列表项数
     * @param convertView 该项视图
     * @param parent 父视图
     * @return View 列表项
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout;
        // Mode 0 is a single-choice list with a check image. Any other mode shows member rows that
        // each toggle on their own click.
        if (mode==0){
        	layout = LayoutInflater.from(context).inflate(
        			R.layout.simple_text_item7, null);
        	TextView textView = (TextView) layout.findViewById(R.id.hint_text);
        	ImageView imageView = (ImageView) layout
        			.findViewById(R.id.img_select);
        	textView.setText(items.get(position).getName());
        	imageView.setSelected(selectedIndex == position);}
        else {
        	layout = LayoutInflater.from(context).inflate(
        			R.layout.select_member_layout, null);
        	TextView name = (TextView) layout.findViewById(R.id.member_type);
        	TextView amount = (TextView) layout.findViewById(R.id.member_amount);
        	name.setText(items.get(position).getName());
        	// The average amount is concatenated as is, with no number formatting.
        	amount.setText(""+items.get(position).getAverage_amount());
        	// With no list, rows start unselected and clicks change nothing.
        	if (selectedPositions!=null)
        	name.setSelected(selectedPositions.contains(position));
        	// Each row gets its own listener bound to its position and name view.
        	name.setOnClickListener(new SelectAdapterClickListener(this,position,name));
        }
        return layout;
    }

}
