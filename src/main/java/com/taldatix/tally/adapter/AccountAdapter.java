/*
 * Shows a list of TAccount records, one inflated row per account with its card number, name and
 * debt on three lines of one text view. The static setListViewHeight sizes a ListView to fit every
 * row; it measures rows through the list's current adapter, so call it after the adapter is set
 * and again after the data changes. The account list is kept by reference, so count and rows
 * follow what the caller's list holds when the list draws.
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

import com.taldatix.tally.R;
import com.taldatix.tally.bean.TAccount;

import java.util.List;

/**
 * 账号列表适配器
 */
public class AccountAdapter extends BaseAdapter {

    private Context context;                    // 上下文
    private List<TAccount> accounts;            // 账户数据

    /**
     * 构造函数
     * @param context 环境
     * @param accounts 数据
     */
    public AccountAdapter(Context context, List<TAccount> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    /**
     * 重算ListView的高度
     * @param list 列表
     */
    public static void setListViewHeight(ListView list) {
        // With no adapter there is nothing to measure, and the height is left unchanged.
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, list);
            // Measuring with 0,0 passes an unspecified spec, so each row reports its natural
            // height; for example three rows of 40px with a 2px divider give 120 + 2*2 = 124.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
        // Dividers sit only between rows, hence count minus one, clamped at zero for an empty
        // list.
        layoutParams.height = totalHeight + list.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        list.setLayoutParams(layoutParams);
    }

    /** @return count 数量 */
    @Override
    public int getCount() {
        return accounts.size();
    }

    /**
     * @param position 索引
     * @return 位置项
     */
    @Override
    public Object getItem(int position) {
        return accounts.get(position);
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
        View view = LayoutInflater.from(context).inflate(R.layout.simple_text_item6,
                                                         null);
        TextView name = (TextView) view.findViewById(R.id.hint_text);
        // 获取数据，生成UI
        TAccount account = accounts.get(position);
        if (account != null) {
            name.setText("卡号    " + account.getCard_no() + "\n名称   " + account.getAccount_name() + "\n欠款    "
                         + account.getDebt_amount1());
        }
        return view;
    }

}
