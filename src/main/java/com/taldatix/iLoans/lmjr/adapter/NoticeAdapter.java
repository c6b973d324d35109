/*
 * Shows the title of each Notice as a single text row in a ListView.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.Notice;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private List<Notice> notices;
    private Context context;

    public NoticeAdapter(Context context, List<Notice> notices) {
        this.notices = notices;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return notices != null ? notices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is not used; the layout's root
        // must be a TextView for this cast to succeed.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_text_item1, null);
        if (notices != null && position < notices.size()) {
            textView.setText(notices.get(position).getTitle());
        }
        return textView;
    }
}
