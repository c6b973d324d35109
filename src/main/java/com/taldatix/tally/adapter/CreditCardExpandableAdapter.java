/*
 * Shows a credit card account's records in an expandable list, grouped by period. Each group
 * header is a Bundle read by the keys "month", "title" and "date". Each child is a Remember record
 * at the same group index in childItems. Child rows word their title by record type, relative to
 * the given account, and open the record's detail screen through RememberClickListener when
 * tapped. headers and childItems must be parallel lists of equal length, because the group count
 * comes from headers while children are looked up by group index in childItems.
 */
package com.taldatix.tally.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.util.Date;
import java.util.List;

public class CreditCardExpandableAdapter extends BaseExpandableListAdapter {

	Context context;
	private List<Bundle> headers;
	private List<List<Remember>> childItems;
	/**
	 * Used only to tell whether a transfer goes out of this account or into it.
	 */
	private TAccount account;
	
	public CreditCardExpandableAdapter(Context context, List<List<Remember>> childItems, List<Bundle> headers, TAccount account){
		this.context = context;
		this.childItems = childItems;
		this.headers = headers;
		this.account = account;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childItems.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.credit_card_content_item, null);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView amount = (TextView) v.findViewById(R.id.amount);
		TextView date = (TextView) v.findViewById(R.id.date);
		
		Remember item = childItems.get(groupPosition).get(childPosition);
		if(item != null){
			// This is the fallback title; it remains only for a type 2 record when account is null
			// or matches neither side of the transfer.
			title.setText(item.getAccount_name());
			amount.setText(NumberUtil.formatDoubleTwoDecimals(item.getAmount()) + "元");
			date.setText(DateUtils.formatMonthDot(new Date(item.getJzDate())));
			
			// Types 0 and 1, and any type above 3, show the second-level item name, or the
			// first-level name when the second is empty.
			if(item.getType() == 0 || item.getType() == 1){
				title.setText(TextUtils.isEmpty(item.getItem_name_2()) ? item.getItem_name_1() : item.getItem_name_2());
			}else if(item.getType() == 2){
				// Transfer direction is decided by comparing account names. If this card is the
				// source, the row reads as money sent to the other account; if it is the target,
				// as money received from the source.
				if(account != null){
					if(account.getAccount_name().equals(item.getAccount_name())){
						title.setText("向" + item.getTo_account() + "转出");
					}else if(account.getAccount_name().equals(item.getTo_account())){
						title.setText("从" + item.getAccount_name() + "转入");
					}
				}
			}else if(item.getType() == 3){
				title.setText("从" + item.getAccount_name() + "借入");
			}else {
				title.setText(TextUtils.isEmpty(item.getItem_name_2()) ? item.getItem_name_1() : item.getItem_name_2());
			}
			
			// Each row gets its own listener holding that row's record.
			v.setOnClickListener(new RememberClickListener(this, item));
		}
		
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return headers.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return headers.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.credit_card_header_item, null);
		TextView month_title = (TextView) v.findViewById(R.id.month_title);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView date = (TextView) v.findViewById(R.id.date);
		ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
		
		Bundle header = headers.get(groupPosition);
		if(header != null){
			// The arrow's selected state follows whether the group is expanded.
			arrow.setSelected(isExpanded);
			month_title.setText(header.getString("month"));
			title.setText(header.getString("title"));
			date.setText(header.getString("date"));
		}
		
		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so taps go only through the click listener set in
		// getChildView.
		return false;
	}
}
