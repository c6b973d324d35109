/*
 * Turns either a list of accounts or a list of member/project records into selectable rows,
 * picking the mode from listType, which the constructor sets. Both constructors load the current
 * user's Settings row. Until the user picks a row, the default account, member or project from
 * Settings is shown as selected. Once setSelectedPosition gets a non-negative position, that
 * choice replaces the default mark and the list is redrawn. getCount, getItem and getView all
 * branch on the same listType codes, so the account list is used only when listType is neither
 * code.
 */
package com.taldatix.tally.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class AccountSelectAdapter extends BaseAdapter {

	/**
	 * -1 means nothing has been chosen yet, so the row builders fall back to the defaults stored
	 * in Settings.
	 */
	private int selectedPosition = -1;
	private List<TAccount> accounts;
	private List<JzBase> items;
	private Context context;
	// 12005: member list, 12006: project list, anything else: account list
	private int listType;
	private Settings settings;
	
	/**
	 * listType stays 0 here, so every branch falls through to the account list, and items stays
	 * null.
	 */
	public AccountSelectAdapter(Context context, List<TAccount> accounts){
		this.context = context;
		this.accounts = accounts;
		// The row is matched on the current user's name and only the first match is used; if there
		// is none, settings stays null and no default row is marked.
		List<Settings> settingsList = DataSupport.where("user_name like ?", DateUtils.currentUser.getUserName()).find(Settings.class);
		if(settingsList != null && settingsList.size() > 0){
			settings = settingsList.get(0);
		}
	}
	
	/**
	 * accounts is left null here, so listType must be 12005 or 12006, because the account branches
	 * read accounts.
	 */
	public AccountSelectAdapter(Context context, List<JzBase> items, int listType){
		this.context = context;
		this.items = items;
		this.listType = listType;
		List<Settings> settingsList = DataSupport.where("user_name like ?", DateUtils.currentUser.getUserName()).find(Settings.class);
		if(settingsList != null && settingsList.size() > 0){
			settings = settingsList.get(0);
		}
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * The redraw makes every visible row check its selection mark again.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(this.listType == 12005){
			return items.size();
		}else if(this.listType == 12006){
			return items.size();
		}
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		if(this.listType == 12005){
			return items.get(position);
		}else if(this.listType == 12006){
			return items.get(position);
		}
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(this.listType == 12005){
			return getJzBaseView(position, convertView, parent);
		}else if(this.listType == 12006){
			return getJzBaseView(position, convertView, parent);
		}
		
		return getAccountView(position, convertView, parent);
	}
	
	private View getAccountView(int position, View convertView, ViewGroup parent){
		// Each call inflates a new row; convertView is not reused.
		View v = LayoutInflater.from(context).inflate(R.layout.default_account_item, null);
		TextView header = (TextView) v.findViewById(R.id.header);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView sub_title = (TextView) v.findViewById(R.id.sub_title);
		ImageView img_select = (ImageView) v.findViewById(R.id.img_select);
		
		TAccount i = accounts.get(position);
		// At position 0 this is the same element as i, and the header check below treats position
		// 0 on its own.
		TAccount previous = accounts.get(position > 0 ? position - 1 : 0);
		
		if(i != null){
			// A header shows on row 0 and wherever account_type differs from the row above. For
			// example, types 1,1,2 put headers on rows 0 and 2 only, so each run of equal types
			// gets one header.
			if(position == 0 || i.getAccount_type() != previous.getAccount_type()){
				header.setVisibility(View.VISIBLE);
				header.setText(i.getName());
			}else{
				header.setVisibility(View.GONE);
			}
			title.setText(i.getAccount_name());
			sub_title.setText("余额:" + NumberUtil.formatFloatTwoDecimals(i.getBalance_amount1()));
			
			// A choice the user made takes priority over the stored default account.
			if(selectedPosition > -1){
				img_select.setSelected(selectedPosition == position);
			}else if(settings != null){
				img_select.setSelected(i.getId() == settings.getDefault_account_id());
			}
		}
		
		return v;
	}
	
	/**
	 * Serves both member and project modes and sets only the title; header and sub_title keep what
	 * the layout gives them.
	 */
	private View getJzBaseView(int position, View convertView, ViewGroup parent){
		View v = LayoutInflater.from(context).inflate(R.layout.default_account_item, null);
		TextView title = (TextView) v.findViewById(R.id.title);
		ImageView img_select = (ImageView) v.findViewById(R.id.img_select);
		
		JzBase item = items.get(position);
		if(item != null){
			title.setText(item.getName());
			
			if(selectedPosition > -1){
				img_select.setSelected(selectedPosition == position);
			}else if(listType == 12005 && settings != null){
				img_select.setSelected(item.getId() == settings.getDefault_member_id());
			}else if(listType == 12006 && settings != null){
				img_select.setSelected(item.getId() == settings.getDefault_project_id());
			}
		}
		
		return v;
	}

}
