/*
 * Draws a monthly earnings history as a list of progress bars. records holds two parallel lists:
 * index 0 has month strings in "yyyy-MM" form and index 1 has Float amounts for the same months.
 * The constructor reads the cached account's total received interest and the largest monthly
 * amount. getView passes each month's label, amount, share of the total, current-month flag,
 * position type and that maximum to a CustomProgress view.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.view.CustomProgress;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EarningsRecordAdapter extends BaseAdapter {
    private Context context;
    private List<List> records;
    /**
     * Remains 0 when no account is cached. getView then sends 0 as the share for every row.
     */
    private float totalInterest; // 已收利息总额
    /**
     * Stays 0 when the amount list is null or empty.
     */
    private float maxAmount; // 收益最大值

    public EarningsRecordAdapter(Context context, List<List> records) {
        this.context = context;
        this.records = records;
        Account account = CacheUtils.getAccount(ApiUrls.ACCOUNT_CACHE_KEY);
        if (account != null) {
            totalInterest = account.getInvestReceivedInterestAmount().floatValue();
        }
        if (records != null && records.get(1) != null && !records.get(1).isEmpty()) {
            // Collections.max relies on natural ordering, and the cast requires the amounts list
            // to hold Float values.
            maxAmount = (Float) Collections.max(records.get(1));
        }
    }

    /**
     * Compares against the current month formatted as "yyyy-MM" in the default locale and time
     * zone. For example, "2015-03" matches only during that month.
     */
    public boolean isCurrentMonth(String month) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        return dateFormat.format(date).equals(month);
    }

    @Override
    public int getCount() {
        // The number of rows is the number of months. The amounts list is expected to be at least
        // as long.
        return records.get(0) != null ? records.get(0).size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new RecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.earnings_record_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.progress = (CustomProgress) convertView.findViewById(R.id.earnings_progress);
            // The holder is stored in the tag so recycled rows skip the view lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecordViewHolder) convertView.getTag();
        }
        if (records != null && records.size() > 0) {
            if (records.get(0) != null && records.get(0).size() > 0) {
                // The position type tells the progress view where the row sits. It is 1 for the
                // first row, 2 for the last, 0 for rows in between, and 3 when there is only one
                // month.
                int type = 0;
                if (records.get(0).size() > 1) {
                    if (position == 0) {
                        type = 1;
                    } else if(position == records.get(0).size()-1) {
                        type = 2;
                    }
                } else {
                    type = 3;
                }
                int currentFloat = 0;
                if (totalInterest > 0) {
                    // Each month's amount as an integer percentage of total received interest,
                    // truncated. For example, 50 over 200 gives 25. The share can exceed 100 if a
                    // month exceeds the cached total.
                    currentFloat = (int) (((Float)records.get(1).get(position) * 100) / totalInterest);
                }
                // The month label gets two trailing spaces and the amount gets "元", for example
                // "2015-03  " and "50.0元".
                viewHolder.progress.setData(records.get(0).get(position) + "  ", records.get(1).get(position) + "元",
                        currentFloat, isCurrentMonth((String) records.get(0).get(position)), type, maxAmount);
            }
        }
        return convertView;
    }

    static class RecordViewHolder {
        ImageView icon;
        CustomProgress progress;
    }
}
