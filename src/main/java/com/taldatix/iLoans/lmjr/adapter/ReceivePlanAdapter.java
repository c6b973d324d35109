/*
 * Renders a receivable payment plan, one row per ReceivePlan, reusing the reward_record_item
 * layout so that its three text views serve as the period, amount and status columns. Row 0 is a
 * column header: the plan at index 0 is still fetched, but its fields are never displayed. Every
 * other row shows period progress, the amount due and a coloured status. Views are recycled
 * through a ViewHolder tag.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.ReceivePlan;

import java.util.List;

/**
 * 功能描述：收款计划列表的适配器 <br>
 */
public class ReceivePlanAdapter extends BaseAdapter {

    private Context context;
    private List<ReceivePlan> plans;
    private int type;

    public ReceivePlanAdapter(Context context, List<ReceivePlan> plans, int type) {
        this.context = context;
        this.plans = plans;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return plans != null ? plans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.reward_record_item, null);
            holder.periodView = (TextView) convertView.findViewById(R.id.record_no);
            holder.amountView = (TextView) convertView.findViewById(R.id.inviter);
            holder.statusView = (TextView) convertView.findViewById(R.id.reward_amount);
            // Saves the status view's colours from the layout once, so the header row can restore
            // them after a recycled view has been given a data row's status colour.
            holder.statusColors = holder.statusView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReceivePlan plan = plans.get(position);
        if (position == 0) {
            holder.periodView.setText("剩余期数");
            holder.amountView.setText("应收总额(元)");
            holder.statusView.setText("状态");
            holder.statusView.setTextColor(holder.statusColors);
        } else {
            // Shows the current period over the total; period 3 of 12 gives "3/12".
            holder.periodView.setText(plan.getCurrentPeriod() + "/" + plan.getTotalPeriod());
            // Appending "" turns the amount into its string form.
            holder.amountView.setText(plan.getReceiveAmount() + "");
            // Order matters here. A receiveStatus of 0 shows as pending whatever the overdue flag
            // is. Only otherwise does an overdueFlag of 1 or 2 show the advance-payment label, and
            // any other flag shows received. For example, status 1 with flag 2 reads 垫付, while
            // status 0 with flag 2 reads 待收.
            if (plan.getReceiveStatus() == 0) {
                holder.statusView.setText("待收");
                holder.statusView.setTextColor(context.getResources().getColor(R.color.light_green));
            } else if (plan.getOverdueFlag() == 1 || plan.getOverdueFlag() == 2) {
                holder.statusView.setText("垫付");
                holder.statusView.setTextColor(context.getResources().getColor(R.color.tab_default_color));
            } else {
                holder.statusView.setText("已收");
                holder.statusView.setTextColor(context.getResources().getColor(R.color.text_grey));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView periodView;
        TextView amountView;
        TextView statusView;
        ColorStateList statusColors;
    }
}
