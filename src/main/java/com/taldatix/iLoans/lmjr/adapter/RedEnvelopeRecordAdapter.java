/*
 * Serves several list screens from one adapter, with the mode fixed by whichever constructor is
 * used: the reward-list constructor sets mode 0, the RedEnvelopeInfo constructor sets mode 4, and
 * the text-item constructor takes the mode from its caller. getCount, getView and the choice of
 * layout all branch on that mode, so every row of one adapter shares a layout and recycled views
 * stay compatible. Reward and history rows are filled by their own bind helpers with alternating
 * backgrounds, and history rows also open the related borrow on click. Mode 3 rows are selectable
 * coupons, enabled only when balance covers their minimum investment; other modes show numbered
 * plain text.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.RedEnvelopeInfo;
import com.taldatix.lib.util.DateFormatter;
import com.taldatix.lib.util.NumberUtil;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：红包记录列表的适配器 <br>
 * type: 0 reward records, 4 history records, 3 rate coupon selection, other values plain text items.
 */
public class RedEnvelopeRecordAdapter extends BaseAdapter {

    /**
     * Package-visible so RedEnvelopeRecordClickListener can start its activity from it.
     */
    Context context;

    private List<RedEnvelopeInfo.Reward> rewards;

    /**
     * Package-visible because RedEnvelopeRecordClickListener looks up the clicked row's bibId here
     * at click time.
     */
    List<RedEnvelopeInfo.History> histories;
    private List<String> textItems;
    private List<Map<String, String>> mapItems;
    private int type = 0;
    /**
     * -1 means no row is selected, since no position can equal it.
     */
    private int selectedPosition = -1;
    /**
     * Compared with each coupon's useMoney in mode 3 to decide whether the row is enabled and can
     * show as selected.
     */
    private float balance;

    public RedEnvelopeRecordAdapter(Context context, RedEnvelopeInfo info) {
        this.context = context;
        this.histories = info.getHistories();
        this.type = 4;
    }

    public RedEnvelopeRecordAdapter(Context context, List<RedEnvelopeInfo.Reward> rewards) {
        this.context = context;
        this.rewards = rewards;
        this.type = 0;
    }

    public RedEnvelopeRecordAdapter(Context context, List<String> items, int selectedPosition, int type) {
        this.context = context;
        this.textItems = items;
        this.type = type;
        this.selectedPosition = selectedPosition;
    }

    private void bindRewardView(int position, View convertView, ViewGroup parent) {

        TextView recordNo = (TextView) convertView.findViewById(R.id.recordNo);
        TextView itemType = (TextView) convertView.findViewById(R.id.itemType);
        TextView amount = (TextView) convertView.findViewById(R.id.amount);
        TextView createDate = (TextView) convertView.findViewById(R.id.createDate);

        // The record-number column is hidden in reward mode; the amount gets a 元 suffix.
        recordNo.setVisibility(View.GONE);
        itemType.setText(rewards.get(position).item);
        amount.setText(rewards.get(position).amount + "元");
        createDate.setText(DateFormatter.formatDate(rewards.get(position).createDate));

        // Both branches set a colour, so a recycled view never keeps the stripe of its earlier
        // position: even rows (0, 2, ...) are opaque white and odd rows are transparent.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(0xFFFFFFFF);
        } else {
            convertView.setBackgroundColor(0x00000000);
        }

    }

    private void bindHistoryView(int position, View convertView, ViewGroup parent) {

        TextView recordNo = (TextView) convertView.findViewById(R.id.recordNo);
        TextView itemType = (TextView) convertView.findViewById(R.id.itemType);
        TextView amount = (TextView) convertView.findViewById(R.id.amount);
        TextView createDate = (TextView) convertView.findViewById(R.id.createDate);

        // The columns are shifted against their ids here: the amount goes into itemType and the
        // status text into amount.
        recordNo.setText(histories.get(position).bibId);
        itemType.setText(histories.get(position).amount + "元");
        amount.setText(histories.get(position).statueStr);
        createDate.setText(DateFormatter.formatDate(histories.get(position).createDate));

        if (position % 2 == 0) {
            convertView.setBackgroundColor(0xFFFFFFFF);
        } else {
            convertView.setBackgroundColor(0x00000000);
        }
        // A fresh listener per bind captures this position, so a recycled row view opens the
        // borrow of the row it now shows.
        convertView.setOnClickListener(new RedEnvelopeRecordClickListener(this, position));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Forces a full re-bind so the select icons reflect the new choice.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (type == 0) {
            return rewards != null ? rewards.size() : 0;
        } else if (type == 4) {
            return histories != null ? histories.size() : 0;
        } else if (type == 3){
            return mapItems != null ? mapItems.size() : 0;
        } else {
            return textItems != null ? textItems.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return type == 0 ? rewards.get(position) : (
                type == 4 ? histories.get(position) :
                        textItems.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Modes 0 and 4 share the record item layout, and mode 3 uses the coupon selection layout.
        // Other modes use a simple text item whose root is cast to TextView below, with rows
        // numbered from 1, so position 0 shows "1." before its text.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.red_envelope_record_item, null);
            } else if (type == 4) {
                convertView = LayoutInflater.from(context).inflate(R.layout.red_envelope_record_item, null);
            } else if (type == 3){
                convertView = LayoutInflater.from(context).inflate(R.layout.select_rate_coupon_layout, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item2, null);
            }
        }

        if (type == 0) {
            bindRewardView(position, convertView, parent);
        } else if (type == 4) {
            bindHistoryView(position, convertView, parent);
        } else if (type == 3){
            ImageView selectIcon = (ImageView) convertView.findViewById(R.id.icon_select);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView subTitle = (TextView) convertView.findViewById(R.id.sub_title);
            Map<String, String> data = mapItems.get(position);
            if (data != null) {
                try {
                    // yearRate is multiplied by 12 before rounding to two decimals, so a rate of
                    // 0.5 shows as 6 followed by the percent sign; deadline is parsed as a long
                    // and formatted, or shown as -- when absent.
                    title.setText(new StringBuilder().append("年利率 +")
                            .append(NumberUtil.roundFloatToTwoDecimals(Float.valueOf(data.get("yearRate")) * 12))
                            .append("% （有效期：")
                            .append(data.get("deadline") == null ? "--" : DateFormatter.formatDate(Long.valueOf(data.get("deadline"))))
                            .append("）")
                            .toString());
                    subTitle.setText("使用条件：投资满 " + data.get("useMoney") + " 元可用");
                } catch (Exception e) {
                    e.printStackTrace();
                    title.setText("");
                    subTitle.setText("");
                }

                // A missing useMoney counts as 0. For example, useMoney "1000" with a balance of
                // 500 gives a disabled row with the tab_color background.
                float minInvestMoney = Float.valueOf(data.get("useMoney") != null ? data.get("useMoney") : "0");
                if (balance < minInvestMoney) {
                    convertView.setBackgroundResource(R.color.tab_color);
                    convertView.setEnabled(false);
                } else {
                    convertView.setBackgroundResource(android.R.color.white);
                    convertView.setEnabled(true);
                }

                // Selection shows only on an enabled row, so a chosen position whose threshold
                // exceeds balance appears unselected.
                if (selectedPosition == position && balance >= minInvestMoney) {
                    selectIcon.setSelected(true);
                } else {
                    selectIcon.setSelected(false);
                }
            }

        } else {
            ((TextView) convertView).setText((position + 1) + "." + textItems.get(position));
        }

        return convertView;

    }
}
