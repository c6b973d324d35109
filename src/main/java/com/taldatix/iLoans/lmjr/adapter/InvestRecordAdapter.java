/*
 * Adapter that shows investment records as a three-column table using the reward_record_item
 * layout. Row 0 is a header with fixed column titles, so the record at index 0 is never shown as
 * data. Each other row shows a masked user name, the effective invested amount and the date
 * string. Row views are recycled through ViewHolder.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.InvestRecord;

import java.util.List;

public class InvestRecordAdapter extends BaseAdapter {

    private Context context;

    private List<InvestRecord> records;

    public InvestRecordAdapter(Context context, List<InvestRecord> records) {
        super();
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A view is inflated only when there is none to recycle; a recycled view brings its
        // ViewHolder in its tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.reward_record_item, null);
            viewHolder.recordNo = (TextView) view.findViewById(R.id.record_no);
            viewHolder.inviter = (TextView) view.findViewById(R.id.inviter);
            viewHolder.rewardAmount = (TextView) view.findViewById(R.id.reward_amount);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // If the record at i is null, nothing is set, so a recycled view keeps the text of
        // whichever row it showed before.
        if (records != null && records.size() > 0 && i < records.size()) {
            InvestRecord record = records.get(i);
            if (record != null) {
                // The header shows only when the record at index 0 is non-null, even though its
                // data is never used.
                if (i == 0) {
                    viewHolder.recordNo.setText("用户名");
                    viewHolder.inviter.setText("投标金额(元)");
                    viewHolder.rewardAmount.setText("投标时间");
                } else {
                    if (record.getUserName() != null && record.getUserName().length() > 0) {
                        try {
                            //指定用户名展示规则
                            int length = record.getUserName().length();
                            String username = record.getUserName(); //用户名
                            // All but the last character is masked with '*', e.g. "alice" becomes
                            // "****e". An empty name is shown as "--".
                            String firstName = username.substring(0, length - 1); //除最后一个字符外
                            // new char[n] is filled with '\0', and each '\0' becomes '*', so a
                            // name of length 5 gives "****".
                            String initialName = new String(new char[length - 1]).replace('\0', '*'); //length-1个*
                            // String.replace swaps every occurrence of firstName. For "anna" the
                            // result is "***a", and for "aa" firstName is "a", so both letters
                            // become "**".
                            username = username.replace(firstName, initialName); //用户名展示
                            viewHolder.recordNo.setText(username);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        viewHolder.recordNo.setText("--");
                    }
                    // A null amount is shown as "0".
                    viewHolder.inviter.setText(record.getEffectInvestAmount() != null ? record.getEffectInvestAmount().toString() : "0");
                    viewHolder.rewardAmount.setText(record.getInvestDateStr());
                }
                // Text colour and background are set again on every filled row, the header
                // included, because recycled views may carry over earlier values.
                viewHolder.rewardAmount.setTextColor(context.getResources().getColor(R.color.text_default));
                view.setBackgroundColor(0xFFFFFFFF);
            }
        }
        return view;
    }

    /**
     * Holds the three TextViews, so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        TextView recordNo;
        TextView inviter;
        TextView rewardAmount;
    }

}
