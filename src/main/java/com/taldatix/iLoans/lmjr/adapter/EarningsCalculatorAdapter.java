/*
 * Lists the repayment schedule produced by an earnings calculation, one row per period from the
 * given Earnings list. Each row shows the period number, the amount still due in principal plus
 * interest, and that period's principal plus interest, principal alone and interest alone. Rows
 * reuse recycled views through a holder stored in the view's tag, and amounts are prefixed with
 * "￥" and colored with spans.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.Earnings;
import com.taldatix.lib.util.NumberUtil;

import java.util.ArrayList;

public class EarningsCalculatorAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Earnings> earningsList;

    public EarningsCalculatorAdapter(Context context, ArrayList<Earnings> earningsList) {
        this.context = context;
        this.earningsList = earningsList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return earningsList != null ? earningsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return earningsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EarningsViewHolder viewHolder;
        // The layout is inflated and its five text views looked up only when there is no recycled
        // view. The holder is kept in the tag so later calls skip the lookups.
        if (convertView == null) {
            viewHolder = new EarningsViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.earnings_calculator_list_item, null);
            viewHolder.issue = (TextView) convertView
                    .findViewById(R.id.issue);
            viewHolder.waitPrincipalInterest = (TextView) convertView
                    .findViewById(R.id.wait_principal_interest);
            viewHolder.monthPrincipalInterest = (TextView) convertView
                    .findViewById(R.id.month_principal_interest);
            viewHolder.monthPrincipal = (TextView) convertView
                    .findViewById(R.id.month_principal);
            viewHolder.monthInterest = (TextView) convertView
                    .findViewById(R.id.month_interest);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view always carries a holder, because every view this method creates gets
            // one before being returned.
            viewHolder = (EarningsViewHolder) convertView.getTag();
        }

        // Every amount is formatted by NumberUtil.formatFloatWithPattern and then prefixed with
        // "￥". The span offsets below are computed from these full strings, so the sign is colored
        // too.
        String wait_principal_interest = "￥"
                + NumberUtil.formatFloatWithPattern(earningsList.get(position).getWait_principal_interest());
        String month_principal_interest = "￥"
                + NumberUtil.formatFloatWithPattern(earningsList.get(position).getMonth_principal_interest());
        String month_principal = "￥"
                + NumberUtil.formatFloatWithPattern(earningsList.get(position).getMonth_principal());
        String month_interest = "￥"
                + NumberUtil.formatFloatWithPattern(earningsList.get(position).getMonth_interest());
        // The record's id is shown as the period number.
        viewHolder.issue.setText("期数: " + earningsList.get(position).getId());

        // The amount is highlighted at the end. The label "待收本息: " is 6 chars, so a 7-char amount
        // string gives a 13-char text and a span from 6 to 13.
        SpannableString principalInterestSpan = new SpannableString("待收本息: "
                + wait_principal_interest);
        principalInterestSpan
                .setSpan(
                        new ForegroundColorSpan(context.getResources()
                                .getColor(R.color.light_orange_yellow)),
                        principalInterestSpan.length()
                                - wait_principal_interest.length(),
                        principalInterestSpan.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.waitPrincipalInterest.setText(principalInterestSpan);

        // These three cells put the amount first and the label on a second line. The color span
        // covers only the amount, from 0 to its length.
        SpannableString monthPrincipalInterestSpan = new SpannableString(month_principal_interest + "\n应收本息");
        monthPrincipalInterestSpan
                .setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.text_dark)), 0, month_principal_interest.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.monthPrincipalInterest.setText(monthPrincipalInterestSpan);

        SpannableString monthPrincipalSpan = new SpannableString(month_principal + "\n应收本金");
        monthPrincipalSpan
                .setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.text_dark)), 0, month_principal.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.monthPrincipal.setText(monthPrincipalSpan);

        SpannableString monthInterestSpan = new SpannableString(month_interest + "\n应收利息");
        monthInterestSpan
                .setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.text_dark)), 0, month_interest.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.monthInterest.setText(monthInterestSpan);

        return convertView;
    }

    /**
     * Caches the row's text views so a recycled row can be refilled without repeated findViewById
     * calls.
     */
    static class EarningsViewHolder {
        TextView issue; // 期数
        TextView waitPrincipalInterest; // 待收本息
        TextView monthPrincipalInterest; // 应收本息
        TextView monthPrincipal; // 应收本金
        TextView monthInterest; // 应收利息
    }
}
