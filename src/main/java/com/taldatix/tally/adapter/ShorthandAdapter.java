/*
 * Shows a list of Shorthand entries, one freshly inflated row per entry with its name, a tip line
 * naming its type, and a content line. The content depends on the type: transfers show the source
 * and target accounts, every other type shows an item name. The entry list is kept by reference,
 * so the count and rows follow the caller's list when the view draws.
 */
package com.taldatix.tally.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatix.tally.R;
import com.taldatix.tally.bean.Shorthand;

import java.util.List;

/**
 * 速记列表适配器
 */
public class ShorthandAdapter extends BaseAdapter {

    private Context context;                    // 上下文
    private List<Shorthand> shorthands;           // 速记
    /**
     * Indexed directly by Shorthand.getType(), so a type must lie in 0 to 3; for example type 1
     * shows 支出.
     */
    private String[] typeNames = { "收入", "支出", "转账", "借贷" }; // 类型名称

    /**
     * 构造函数
     * @param context 环境
     * @param shorthands 数据
     */
    public ShorthandAdapter(Context context, List<Shorthand> shorthands) {
        this.context = context;
        this.shorthands = shorthands;
    }

    /** @return count 数量 */
    @Override
    public int getCount() {
        return shorthands.size();
    }

    /**
     * @param position 索引
     * @return 位置项
     */
    @Override
    public Object getItem(int position) {
        return shorthands.get(position);
    }

    /**
     * @param position 索引
     * @return 索引号
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取列表项
     * @param position 索引
     * @param convertView 视图
     * @param parent 父视图
     * @return convertView 当前视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.short_list_item, null);
        TextView name = (TextView) view.findViewById(R.id.title);
        TextView book = (TextView) view.findViewById(R.id.tips);
        TextView label = (TextView) view.findViewById(R.id.content);
        // 获取数据，生成UI
        Shorthand shorthand = shorthands.get(position);
        if (shorthand != null) {
            name.setText(shorthand.getName());
            // A type outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
            book.setText("乐猫账本 - " + typeNames[shorthand.getType()]);
            // 转账和非转账
            if (shorthand.getType() == 2) {
                label.setText(shorthand.getAccount_name() + "\n->" + shorthand.getTo_account());
            } else {
                // The second-level item name is preferred; the first-level name is shown only when
                // the second is null.
                label.setText(shorthand.getItem_name_2() != null ? shorthand.getItem_name_2()
                                                                : shorthand.getItem_name_1());
            }
        }
        return view;
    }

}
