/*
 * Renders a list of bookkeeping records in one of two row layouts chosen by viewType: a general
 * detail row or, for viewType 10000, a cash account row that also shows the balance of one account
 * after each record. Both layouts put a date header above the first record of each day, titled
 * with the date and weekday and filled from headerTotals, which is keyed by the same yyyy-MM-dd
 * string. Days are detected only by comparing a record with its predecessor, so records must
 * already be grouped by date. Each call inflates a fresh row, and one shared Calendar serves every
 * weekday lookup.
 */
package com.taldatix.tally.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DetailsAdapter extends BaseAdapter{
    private Context context;
    private List<Remember> records;
    /**
     * Reset with setTime before every weekday lookup, so no value carries over between rows.
     */
    private Calendar calendar;
    private TAccount account;
    /**
     * Stays 0 when the three-argument constructor is used, which selects the general detail layout
     * in getView.
     */
    private int viewType;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the array must start at Sunday.
     */
    private String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Per-day header text keyed by yyyy-MM-dd; when the map is null or empty, no row shows a
     * header.
     */
    private Map<String, String> headerTotals;

    public DetailsAdapter(Context context, List<Remember> records, Map<String, String> headerTotals) {
        this.context = context;
        this.records = records;
        this.headerTotals = headerTotals;
        calendar = Calendar.getInstance();
    }

    public DetailsAdapter(Context context, List<Remember> records, Map<String, String> headerTotals, int viewType, TAccount account) {
        this.context = context;
        this.records = records;
        this.headerTotals = headerTotals;
        this.account = account;
        this.viewType = viewType;
        calendar = Calendar.getInstance();
    }

    /**
     * Changes the account whose balance the cash layout looks up; rows built after this call use
     * it.
     */
    public void setAccount(TAccount account) {
        this.account = account;
    }

    /**
     * Builds a general row: the amount in 元 coloured by record type, a title taken from the item
     * names or from the transfer and loan parties, and a month-day plus remark line.
     */
    private View createDetailView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.details_list_item, null);
        FrameLayout headerLayout = (FrameLayout) view.findViewById(R.id.header_layout);
        TextView headerTitle = (TextView) view.findViewById(R.id.header_title);
        TextView headerContent = (TextView) view.findViewById(R.id.header_content);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView amount = (TextView) view.findViewById(R.id.amount);
        TextView remarkTips = (TextView) view.findViewById(R.id.remark_tips);

        Remember remember = records.get(position);
        // Position 0 is compared with itself, so the first row always opens a day group.
        Remember preRemember = records.get(position > 0 ? position - 1 : 0);

        if(remember != null){
            amount.setText(NumberUtil.formatAmount(remember.getAmount()) + "元");

            // Record types: 0 income, 1 expense, 2 transfer, 3 loan
            if(remember.getType() == 0){
                amount.setTextColor(context.getResources().getColor(R.color.light_green));
                // The second-level item name is used when present; otherwise the first-level one
                // is shown.
                title.setText(TextUtils.isEmpty(remember.getItem_name_2()) ? remember.getItem_name_1() : remember.getItem_name_2());
            } else if(remember.getType() == 1){
                amount.setTextColor(context.getResources().getColor(R.color.light_red));
                title.setText(TextUtils.isEmpty(remember.getItem_name_2()) ? remember.getItem_name_1() : remember.getItem_name_2());
            } else if(remember.getType() == 2){
                amount.setTextColor(context.getResources().getColor(R.color.text_default));
                title.setText(remember.getAccount_name() + " 转 " + remember.getTo_account());
            } else if(remember.getType() == 3){
                amount.setTextColor(context.getResources().getColor(R.color.text_default));
                // The default wording is 向…借入. loan_type 1 becomes 借给, 2 becomes 还款给, and 3
                // becomes 从…收款.
                String formatTitle = "向" + remember.getAccount_name() + "借入";
                if(remember.getLoan_type() == 1){
                    formatTitle = "借给" + remember.getBorrow_account();
                } else if (remember.getLoan_type() == 2) {
                    formatTitle = "还款给" + remember.getBorrow_account();
                } else if(remember.getLoan_type() == 3){
                    formatTitle = "从" + remember.getAccount_name() + "收款";
                }
                title.setText(formatTitle);
            }
            else{
                title.setText(TextUtils.isEmpty(remember.getItem_name_2()) ? remember.getItem_name_1() : remember.getItem_name_2());
            }

            // A missing remark leaves just the month-day followed by a trailing space.
            remarkTips.setText(DateUtils.formatMonthDay(DateUtils.parseDateTime(remember.getJz_date())) + " " + (TextUtils.isEmpty(remember.getRemark()) ? "" : remember.getRemark()));

            if (headerTotals != null && headerTotals.size() > 0) {

                // Dates are compared as day strings, so two records at different times on the same
                // day share one header.
                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.parseDateTime(remember.getJz_date()));
                String preDate = new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.parseDateTime(preRemember.getJz_date()));

                if (position == 0 || (position != 0 && !currentDate.equals(preDate))) {
                    headerLayout.setVisibility(View.VISIBLE);
                    calendar.setTime(DateUtils.parseDateTime(remember.getJz_date()));
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; for example, a Monday
                    // gives 2, which becomes index 1, and the header reads the date followed by
                    // 星期一. The clamp keeps the index from dropping below 0.
                    int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    if(day < 0){
                        day = 0;
                    }
                    headerTitle.setText(currentDate + " " + weekdays[day]);
                    headerContent.setText(headerTotals.get(currentDate));
                } else {
                    headerLayout.setVisibility(View.GONE);
                }
            } else {
                headerLayout.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Builds a cash account row. Income and expense rows put a coloured, signed amount in the
     * title. Loan rows put the signed amount in the title and the party wording in the remark
     * line. The right side shows the account balance after the record. When headerTotals is null
     * or empty, the inflated layout is returned with no data bound.
     */
    private View createCashDetailView(int position, View convertView, ViewGroup parent) {

        if (records == null || records.size() == 0){
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.cash_account_detail_item, null);
        LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
        TextView headerTitle = (TextView) view.findViewById(R.id.header_title);
        TextView headerContent = (TextView) view.findViewById(R.id.header_content);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView amount = (TextView) view.findViewById(R.id.amount);
        TextView remarkTips = (TextView) view.findViewById(R.id.remark_tips);

        if (headerTotals != null && headerTotals.size() > 0) {
            Remember remember = records.get(position);
            Remember preRemember = records.get(position > 0 ? position - 1 : 0);

            if (remember != null) {

                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.parseDateTime(remember.getJz_date()));
                String preDate = new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.parseDateTime(preRemember.getJz_date()));

                if (position == 0 || (position != 0 && !currentDate.equals(preDate))) {
                    headerLayout.setVisibility(View.VISIBLE);
                    calendar.setTime(DateUtils.parseDateTime(remember.getJz_date()));
                    int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    if (day < 0) {
                        day = 0;
                    }
                    headerTitle.setText(currentDate + " " + weekdays[day]);
                    headerContent.setText(headerTotals.get(currentDate));
                } else {
                    headerLayout.setVisibility(View.GONE);
                }

                if (remember.getType() == 0) {

                    // The amount is appended as HTML font markup so only the signed figure is
                    // coloured, e.g. income of 30 shows the item name followed by a green " +30"
                    // in formatDecimal form.
                    title.setText(Html.fromHtml((TextUtils.isEmpty(remember.getItem_name_2()) ? remember.getItem_name_1() : remember.getItem_name_2()) + "<font color='#42BB56'>" + " +" + NumberUtil.formatDecimal(remember.getAmount()) + "</font>"));
                    remarkTips.setText(DateUtils.formatDate(DateUtils.parseDateTime(remember.getJz_date())) + " " + (TextUtils.isEmpty(remember.getRemark()) ? "" : remember.getRemark()));

                } else if (remember.getType() == 1) {
                    title.setText(Html.fromHtml((TextUtils.isEmpty(remember.getItem_name_2()) ? remember.getItem_name_1() : remember.getItem_name_2()) + "<font color='#EF4649'>" + " -" + NumberUtil.formatDecimal(remember.getAmount()) + "</font>"));
                    remarkTips.setText(DateUtils.formatDate(DateUtils.parseDateTime(remember.getJz_date())) + " " + (TextUtils.isEmpty(remember.getRemark()) ? "" : remember.getRemark()));
                } else if (remember.getType() == 2) {
                    title.setText(remember.getAccount_name() + " 转 " + remember.getTo_account() + "  " + NumberUtil.formatDecimal(remember.getAmount()) + "元");
                    remarkTips.setText(DateUtils.formatDate(DateUtils.parseDateTime(remember.getJz_date())) + " " + (TextUtils.isEmpty(remember.getRemark()) ? "" : remember.getRemark()));
                } else if (remember.getType() == 3) {
                    String formatTitle = "向" + remember.getAccount_name() + "借入";
                    // The default wording and loan type 3 add money with a plus sign (借入, 收款);
                    // types 1 and 2 take it away with a minus sign (借出, 还款).
                    String amountContent = "借入 +" + NumberUtil.formatDecimal(remember.getAmount()) + "元";
                    if (remember.getLoan_type() == 1) {
                        formatTitle = "借给" + remember.getBorrow_account();
                        amountContent = "借出 -" + NumberUtil.formatDecimal(remember.getAmount()) + "元";
                    } else if (remember.getLoan_type() == 3) {
                        formatTitle = "从" + remember.getAccount_name() + "收款";
                        amountContent = "收款 +" + NumberUtil.formatDecimal(remember.getAmount()) + "元";
                    } else if (remember.getLoan_type() == 2) {
                        formatTitle = "还款给" + remember.getBorrow_account();
                        amountContent = "还款 -" + NumberUtil.formatDecimal(remember.getAmount()) + "元";
                    }
                    // Unlike the general layout, the amount text goes in the title and the party
                    // wording moves to the remark line after the date.
                    title.setText(amountContent);
                    remarkTips.setText(DateUtils.formatDate(DateUtils.parseDateTime(remember.getJz_date())) + " " + formatTitle);
                } else {
                    // Other types set only the title; the remark line is left as inflated.
                    title.setText(TextUtils.isEmpty(remember.getItem_name_2()) ? remember.getItem_name_1() : remember.getItem_name_2());
                }

                // Balance of the shown account after this record, whichever side of the record it is on
                float total = 0;
                // The balance comes from the first of the record's account, destination account
                // and borrow account whose name equals the shown account; with no match, or with
                // no account set, it stays 0.
                if(account != null && account.getAccount_name() != null){
                    if(account.getAccount_name().equals(remember.getAccount_name())){
                        total = remember.getAccount_balance();
                    } else if(account.getAccount_name().equals(remember.getTo_account())){
                        total = remember.getTo_account_balance();
                    } else if(account.getAccount_name().equals(remember.getBorrow_account())){
                        total = remember.getBorrow_account_balance();
                    }
                }

                // A balance of exactly 0 is treated like no match and hidden with INVISIBLE, which
                // keeps the space the amount occupies.
                if(total != 0){
                    amount.setVisibility(View.VISIBLE);
                    amount.setText(NumberUtil.formatMoney(total) + "元");
                }else{
                    amount.setVisibility(View.INVISIBLE);
                }
            }
        }
        return view;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null or empty list yields no row view before either layout is chosen.
        if(records == null || records.size() == 0){
            return null;
        }

        View view = null;

        // View type 10000 selects the cash account detail layout
        if(10000 == viewType){
            view = createCashDetailView(position, convertView, parent);
        }else{
            view = createDetailView(position, convertView, parent);
        }
        return view;
    }
}
