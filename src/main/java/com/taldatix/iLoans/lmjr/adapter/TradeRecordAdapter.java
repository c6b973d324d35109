/*
 * Adapter for trade records. Each row shows the operation type's name from a string array, the
 * amount signed and coloured by bpFlag, the remark, and the formatted date. Tapping a row toggles
 * its remark through TradeItemClickListener.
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
import com.taldatix.iLoans.lmjr.bean.TradeRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TradeRecordAdapter extends BaseAdapter {

    Context context;
    private List<TradeRecord> records;
    private String[] operationTypes;

    public TradeRecordAdapter(Context context, List<TradeRecord> records) {
        this.context = context;
        this.records = records;
        // Loaded once. A record's operation type is used directly as an index into this array.
        operationTypes = context.getResources().getStringArray(R.array.operationType);
    }

    @Override
    public int getCount() {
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
        // A fresh row is inflated on every call, so a row redrawn after scrolling loses any
        // expansion from an earlier tap.
        view = LayoutInflater.from(context).inflate(R.layout.trade_record_item, null);
        final TextView title = (TextView) view.findViewById(R.id.trade_title);
        final TextView revenue = (TextView) view.findViewById(R.id.trade_revenue);
        final TextView content = (TextView) view.findViewById(R.id.trade_content);
        final TextView date = (TextView) view.findViewById(R.id.trade_date);
        final ImageView arrow = (ImageView) view.findViewById(R.id.img_foward);
        // Any exception in filling the row is swallowed. The row keeps whatever was set before the
        // failure, and gets no click listener if the failure comes before it is attached.
        try {
            if (records != null && i < records.size()) {
                TradeRecord record = records.get(i);
                // A type past the end of the array gives an empty title; with 3 names, type 5
                // shows "". A negative type throws and ends up in the catch below.
                title.setText(operationTypes.length > record.getOperationType() ?
                        operationTypes[record.getOperationType()] : "");
                // bpFlag 0 shows green with "+", and any other value shows red with "-". For
                // example, an amount of 100 with flag 1 shows "-100".
                if (record.getBpFlag() == 0) {
                    revenue.setTextColor(context.getResources().getColor(R.color.light_green));
                    revenue.setText("+" + record.getOperationAmount());
                } else {
                    revenue.setTextColor(context.getResources().getColor(R.color.light_red));
                    revenue.setText("-" + record.getOperationAmount());
                }
                content.setText(record.getRemark());
                // operationDate is taken as epoch milliseconds and formatted in the device's
                // default time zone.
                date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(record.getOperationDate())));
                view.setOnClickListener(new TradeItemClickListener(this, content, view, arrow));
            }
        } catch (Exception e) {
        }
        return view;
    }

}
