/*
 * Renders a reward table from the second inner list of rows. Row 0 is drawn as fixed column
 * headings, and each later entry is a string holding two values joined by &, split into two
 * columns. Row backgrounds alternate between white and transparent by position parity.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;

import java.util.List;

public class RewardRecordAdapter extends BaseAdapter {
	private Context context;
	private List<List<String>> rows;

	public RewardRecordAdapter(Context context, List<List<String>> rows) {
		this.context = context;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		// Only rows.get(1) is read, so rows must hold at least two lists; its first entry is
		// counted but never parsed, because the heading row replaces it.
		return rows.get(1).size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(1).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.reward_record_item, null);
			viewHolder.recordNo = convertView.findViewById(R.id.record_no);
			viewHolder.inviter = convertView.findViewById(R.id.inviter);
			viewHolder.rewardAmount = convertView.findViewById(R.id.reward_amount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) {
			viewHolder.recordNo.setText("序号");
			viewHolder.inviter.setText("被邀请人");
			viewHolder.rewardAmount.setText("红包金额(元)");
		} else {
			// The serial number is the position itself, so data rows count up from 1.
			viewHolder.recordNo.setText(position + "");
			//	姓名&收益 分割组成字符串
			String[] twoParams = rows.get(1).get(position).trim().split("&");
			if (twoParams != null && twoParams.length > 1) {
				viewHolder.inviter.setText(twoParams[0]);
				viewHolder.rewardAmount.setText(twoParams[1]);
			} else {
				viewHolder.inviter.setText("--");
				viewHolder.rewardAmount.setText("--");
			}
		}
		// Both branches set a colour, so recycled views never keep the other parity's background;
		// position 0, the heading row, is white.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView recordNo;
		TextView inviter;
		TextView rewardAmount;
	}
}
