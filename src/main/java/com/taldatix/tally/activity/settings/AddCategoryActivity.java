/*
 * Validates a typed name and inserts a new category row under a parent, with the category type
 * from the intent deciding the screen title, label, parent id and level. onCreate must run first:
 * it reads the type and an optional parent record. The confirm handler uses that record's base id
 * as the parent when the record is present, and otherwise the parentId set from the type. Both
 * branches reject empty names, names with a space, names over 24 characters and names already used
 * under the same parent. Only the branch without a parent record also creates a budget row, and
 * only for type 12001.
 */
package com.taldatix.tally.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.util.DateUtils;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AddCategoryActivity extends BaseActivity implements
		View.OnClickListener {

	private int parentId;

	private JzBase parentBase;

	private int categoryType;

	private String categoryLabel;

	private EditText nameInput;

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.forward) {
			finish();
		} 
		
		else if (id == R.id.img_confirm) {
			
			// The button stays disabled while the checks and insert run, so repeated taps cannot
			// insert twice; each early return enables it again.
			v.setEnabled(false);
			
			if (parentBase != null) {
				
				String name = nameInput.getText().toString();
				
				if(TextUtils.isEmpty(name)) {
					nameInput.setError("不能为空", null);
					v.setEnabled(true);
					return;
				} else if(name.contains(" ")) {
					nameInput.setError("不能出现空格", null);
					v.setEnabled(true);
					return;
				} else if(name.length() > 24) {
					nameInput.setError("名称太长", null);
					v.setEnabled(true);
					return;
				}
								
				// Matching rows are those with system_flag 0 for any user plus this user's own
				// rows with system_flag 1, when both name and parent match.
				List<JzBase> items = DataSupport
						.where("((user_name like ? and system_flag like 1) or system_flag like 0) and name = ? and parent_id like ?",
								DateUtils.currentUser.getUserName(), name, parentBase.getBase_id() + "")
						.find(JzBase.class);
				
				if (items != null & items.size() > 0) {
					Toast.makeText(this, "该" + categoryLabel + "已存在,请修改后再保存",
							Toast.LENGTH_SHORT).show();
					v.setEnabled(true);
					return;
				}
				
				Calendar calendar = Calendar.getInstance();
				
				// insert
				JzBase base = new JzBase();
				base.setName(name);
				base.setUser_name(DateUtils.currentUser.getUserName());
				// The new base id is the highest value of the id column plus one, for example a
				// largest id of 41 gives base id 42; it is read from id, not from base_id.
				base.setBase_id(DataSupport.max(JzBase.class, "id", int.class) + 1);
				base.setParent_id(parentBase.getBase_id());
		    	// Type 12002 gets level 2; every other type gets level 1.
		    	base.setLevel(categoryType == 12002 ? 2 : 1);
		    	base.setSystem_flag(1);
		    	base.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
		    	base.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
		    	base.setCreateDate(calendar.getTimeInMillis());
		    	base.setUpdateDate(calendar.getTimeInMillis());
		    	base.setOper_flag(2);		    	
		    	
		    	if(base.save()) {
					finish();
				} else {
					Toast.makeText(AddCategoryActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				
				String name = nameInput.getText().toString();
				
				if(TextUtils.isEmpty(name)) {
					nameInput.setError("不能为空", null);
					v.setEnabled(true);
					return;
				} else if(name.contains(" ")) {
					nameInput.setError("不能出现空格", null);
					v.setEnabled(true);
					return;
				} else if(name.length() > 24) {
					nameInput.setError("名称太长", null);
					v.setEnabled(true);
					return;
				}
				
				List<JzBase> items = DataSupport
						.where("((user_name like ? and system_flag like 1) or system_flag like 0) and name = ? and parent_id like ?",
								DateUtils.currentUser.getUserName(), name, parentId + "")
						.find(JzBase.class);
				
				if (items != null & items.size() > 0) {
					Toast.makeText(this, "该" + categoryLabel + "已存在,请修改后再保存",
							Toast.LENGTH_SHORT).show();
					v.setEnabled(true);
					return;
				}
				
				int maxId = DataSupport.max(JzBase.class, "id", int.class);
				
				Calendar calendar = Calendar.getInstance();
				
				// insert
				JzBase base = new JzBase();
				base.setName(name);
				base.setUser_name(DateUtils.currentUser.getUserName());
				base.setBase_id(maxId + 1);
				base.setParent_id(parentId);
		    	base.setLevel(categoryType == 12002 ? 2 : 1);
		    	base.setSystem_flag(1);
		    	base.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
		    	base.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
		    	base.setCreateDate(calendar.getTimeInMillis());
		    	base.setUpdateDate(calendar.getTimeInMillis());
		    	base.setOper_flag(2);		    	
				
				if(base.save()) {
					// Only type 12001 also gets a budget row, with the category name as
					// budget_type; finish follows whatever that budget save returns.
					if(categoryType == 12001) {
						Budget budget = new Budget();
						budget.setBudget_type(name);
						budget.setUser_name(DateUtils.currentUser.getUserName());
				    	budget.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
				    	budget.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
				    	budget.setCreateDate(calendar.getTimeInMillis());
				    	budget.setUpdateDate(calendar.getTimeInMillis());
				    	budget.setOper(1);
				    	budget.save();
					}
					
					finish();
				} else {
					Toast.makeText(AddCategoryActivity.this, "添加失败!", Toast.LENGTH_SHORT).show();
				}
			}
			
			// This is reached after a failed save as well as after finish, so the button can be
			// used for another try.
			v.setEnabled(true);
		} 
		
		else if (id == R.id.img_clean) {
			nameInput.setText("");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_category);

		// A missing extra falls back to 12001.
		categoryType = getIntent().getIntExtra("category_type",
				12001);
		
		// The value may be null; null sends the confirm handler down the branch that uses the
		// parentId chosen below.
		parentBase = (JzBase) getIntent().getSerializableExtra("jzbase");
		
		TextView title = (TextView) findViewById(R.id.title);
		nameInput = (EditText) findViewById(R.id.category_name);
		
		// Types outside 12001 to 12006 leave the title, label and parentId unset, and 12002 sets
		// no parentId, so it keeps its default of 0.
		switch (categoryType) {
		
		case 12001:
			title.setText("添加支出大类");
			categoryLabel = "支出大类";
			parentId = 1;
			break;

		case 12002:
			title.setText("添加支出子类");
			categoryLabel = "支出子类";
			break;

		case 12003:
			title.setText("添加收入类别");
			parentId = 2;
			categoryLabel = "收入类别";
			break;

		case 12004:
			title.setText("添加商家");
			categoryLabel = "商家";
			parentId = 5;
			break;

		case 12005:
			title.setText("添加成员");
			categoryLabel = "成员";
			parentId = 3;
			break;

		case 12006:
			title.setText("添加项目");
			categoryLabel = "项目";
			parentId = 4;
			break;			
		}
	}

}
