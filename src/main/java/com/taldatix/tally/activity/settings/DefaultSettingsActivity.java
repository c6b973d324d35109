/*
 * Lets the user pick a default account, member or project from a list and stores the choice in the
 * user's Settings row. The settings_type extra picks the data: 12005 loads members, 12006 loads
 * projects, and any other value, 12000 by default, loads accounts. onCreate fills the list and its
 * adapter. The confirm handler reads the adapter's selected position, writes the matching id into
 * Settings, and returns the type as the result code with the position as an extra.
 */
package com.taldatix.tally.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.AccountSelectAdapter;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DefaultSettingsActivity extends BaseActivity implements View.OnClickListener {

	private int settingsType;
	
	private List<TAccount> accounts;
	private List<JzBase> items;
	
	ListView listView;
	

	private void loadAccounts() {
		
		// The list object is reused and cleared rather than replaced, so an adapter already
		// holding it sees the reloaded data.
		if(accounts == null) {
			accounts = new ArrayList<TAccount>();
		} else {
			accounts.clear();
		}
		
		// Only the current user's accounts are loaded, and they are sorted with
		// AccountTypeComparator before being copied in.
		List<TAccount> list = DataSupport.where("user_name like ?", DateUtils.currentUser.getUserName()).find(TAccount.class);

		Collections.sort(list, new AccountTypeComparator(this));		

		accounts.addAll(list);
		
		Logger.logLong(list.toString());
	}

	private void loadMembers() {

		if (items == null) {
			items = new ArrayList<JzBase>();
		} else {
			items.clear();
		}

		// Members are rows with system_flag 0 plus this user's own rows with system_flag 1 whose
		// parent_id is 3, the same parent that type 12005 uses when a category is added.
		List<JzBase> items01 = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", 
				DateUtils.currentUser.getUserName(), "3").find(JzBase.class);

		if (items01 != null) {
			items.addAll(items01);
		}

	}
	
	private void loadProjects() {

		if (items == null) {
			items = new ArrayList<JzBase>();
		} else {
			items.clear();
		}

		// Same selection rule as loadMembers, with parent_id 4.
		List<JzBase> items01 = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?",
				DateUtils.currentUser.getUserName(), "4").find(JzBase.class);
		
		if (items01 != null) {
			items.addAll(items01);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(id == R.id.forward) {
			finish();
		} 
		
		else if(id == R.id.img_confirm) {
			
			// Only the first Settings row of the user is updated; if there is none, a new row is
			// saved with the user name.
			List<Settings> settingses = DataSupport.where("user_name = ?", DateUtils.currentUser
			.getUserName()).find(Settings.class);
			
			int position = 0;
			
			switch (settingsType) {
			
			default:
				// The bounds check below skips saving for a negative position or one at or past
				// the list size, but the result is still returned.
				position = ((AccountSelectAdapter) listView.getAdapter()).getSelectedPosition();
				
				if (accounts != null && accounts.size() > position && position >= 0) {
					
					Settings settings = new Settings();
					// Only the default account id is set on this fresh object, which is then
					// written to the existing row by its id or saved as a new row.
					settings.setDefault_account_id((accounts.get(position).getId()));

					if (settingses != null && settingses.size() > 0) {
						settings.update(settingses.get(0).getId());
					} else {
						settings.setUser_name(DateUtils.currentUser.getUserName());
						settings.save();
					}
				}
				break;
				
			case 12005:
				position = ((AccountSelectAdapter) listView.getAdapter()).getSelectedPosition();
				
				if (items != null && items.size() > position && position >= 0) {

					Settings settings = new Settings();
					settings.setDefault_member_id((items.get(position).getId()));
					
					if (settingses != null && settingses.size() > 0) {
						settings.update(settingses.get(0).getId());
					} else {
						settings.setUser_name(DateUtils.currentUser.getUserName());
						settings.save();
					}
				}
				break;
				
			case 12006:
				position = ((AccountSelectAdapter) listView.getAdapter()).getSelectedPosition();
				
				if (items != null && items.size() > position && position >= 0) {

					Settings settings = new Settings();
					settings.setDefault_project_id((items.get(position).getId()));
					
					if (settingses != null && settingses.size() > 0) {
						settings.update(settingses.get(0).getId());
					} else {
						settings.setUser_name(DateUtils.currentUser.getUserName());
						settings.save();
					}
				}
				break;
			}
			
			Intent intent = getIntent();			
			intent.putExtra("position", position);			
			// The settings type doubles as the result code so the caller can tell which default
			// was chosen; the position goes back even when nothing was saved.
			setResult(settingsType, intent);
			finish();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default_settings);

		settingsType = getIntent().getIntExtra("settings_type", 12000);
		
		TextView title = (TextView) findViewById(R.id.title);
		
		listView = (ListView) findViewById(R.id.listview);

		// Only 12005 and 12006 set a title, and each branch attaches its own item click listener.
		switch (settingsType) {
		default:
			loadAccounts();
			
			listView.setAdapter(new AccountSelectAdapter(this, accounts));
			listView.setOnItemClickListener(new DefaultSettingsItemSelectListener(this));
			break;
			
		case 12005:
			title.setText("默认设置");
			
			loadMembers();
			
			listView.setAdapter(new AccountSelectAdapter(this, items, 12005));
			listView.setOnItemClickListener(new DefaultSettingsItemClickListener(this));
			break;
			
		case 12006:
			title.setText("默认设置");
			
			loadProjects();
			
			listView.setAdapter(new AccountSelectAdapter(this, items, 12006));
			listView.setOnItemClickListener(new DefaultSettingsItemClickHandler(this));
			break;
		}

	}

}
