/*
 * Edits one category-like record chosen by the category_type extra: an expense category or
 * sub-category, an income category, a merchant, a member or a project. The record arrives as the
 * serialized jzbase extra. onCreate shapes the screen for the type, and onResume lists the
 * sub-categories of an expense main category. onClick validates and saves a rename, opens the
 * delete confirmation, or starts adding a sub-category. Renaming an expense main category also
 * renames the matching budgets. deleteCategory logs a delete operation and drops those budgets,
 * and updateDefaultSettings moves a default member or project off a deleted record.
 */
package com.taldatix.tally.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.lib.util.DateFormatter;
import com.taldatix.lib.util.DrawableUtil;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.view.ProgressDialog;
import com.taldatix.lib.view.dialog.CustomDialog;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.ExpendListAdapter;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Record;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.util.DateUtils;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Besides the views it holds only the type code and the record read in onCreate. Every database
 * call goes through LitePal's DataSupport and is scoped to DateUtils.currentUser.
 */
public class EditCategoryActivity extends BaseActivity implements View.OnClickListener {
    private EditText categoryName;
    private TextView subCategoryName;
    private ListView subCategoryList;
    /**
     * Type code from the category_type extra, 12001 when the extra is absent. Codes 12001 to 12006
     * pick the screen variant in onCreate, and only 12001 shows the sub-category list and touches
     * budgets.
     */
    private int categoryType;
    /**
     * The record being edited. It keeps the name it arrived with, so after a rename it still holds
     * the old name that budgets are looked up by. It is null when the extra is missing, and then
     * save, delete and add-sub-category do nothing.
     */
    JzBase jzBase;

    ProgressDialog progressDialog;

    /**
     * Saves a Record with oper_flag 3 and type 1 that points at the record's server_id and carries
     * the current time. For expense main categories it then deletes every budget of the current
     * user whose budget_type equals the category name. The JzBase row itself is not changed here.
     */
    final void deleteCategory() {
        Record record = new Record();
        record.setOper_flag(3);
        record.setUser_name(DateUtils.currentUser.getUserName());
        record.setData_id(jzBase.getServer_id());
        record.setType(1);
        record.setCreate_date(Calendar.getInstance().getTimeInMillis());
        record.save();
        if (categoryType == 12001){
            // Budgets are matched to the category by its name, not its id.
            List<Budget> budgets = DataSupport.where("user_name like ? and budget_type = ?",
                    DateUtils.currentUser.getUserName(),jzBase.getName()).find(Budget.class);
            if (budgets != null) {
                for (Budget budget : budgets) {
                    DataSupport.delete(Budget.class,budget.getId());
                }
            }
        }
    }

    /**
     * Runs only if the deleted record is the user's current default member (parent_id 3) or
     * default project (parent_id 4). It then makes the first visible record under the same parent
     * the new default. Only the user's first Settings row is read and updated.
     */
    final void updateDefaultSettings(JzBase deletedBase){
        // A fresh object used to carry the update. Only a field set in one of the branches below
        // holds a new value.
        Settings s =new Settings();
        final List<Settings> settingList = DataSupport.where("user_name like ?",DateUtils.currentUser.getUserName())
                .find(Settings.class);
        if (settingList != null && settingList.size() > 0) {
            final Settings setting = settingList.get(0);
            if (deletedBase.getParent_id() == 3){
                if (deletedBase.getId() == setting.getDefault_member_id()) {
                    // Visible rows are the user's own (system_flag 1) plus the shared system ones
                    // (system_flag 0). limit(1) takes the first match, and no match leaves nothing
                    // set on s.
                    List<JzBase> categories = DataSupport.where("((user_name like ? and system_flag like 1) " +
                            "or system_flag like 0) and parent_id like ?",
                            DateUtils.currentUser.getUserName(), "3")
                            .limit(1).find(JzBase.class);
                    if (categories != null && categories.size() > 0) {
                        JzBase defaultMember = categories.get(0);
                        s.setDefault_member_id(defaultMember.getId());
                    }
                }
            } else if (deletedBase.getParent_id() == 4){
                if (deletedBase.getId() == setting.getDefault_project_id()){
                    List<JzBase> categories = DataSupport.where("((user_name like ? and system_flag like 1) " +
                            "or system_flag like 0) and parent_id like ?",
                            DateUtils.currentUser.getUserName(), "4")
                            .limit(1).find(JzBase.class);
                    if (categories != null && categories.size() > 0) {
                        JzBase defaultProject = categories.get(0);
                        s.setDefault_project_id(defaultProject.getId());
                    }
                }
            }
            // Runs whenever a Settings row exists, even when neither branch set a field on s.
            s.update(setting.getId());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forward:
                finish();
                break;
            case R.id.img_confirm:
                // Stops a second tap from starting another save while this one is running.
                v.setEnabled(false);
                if (jzBase != null) {
                    final String cName = categoryName.getText().toString();
                    if (TextUtils.isEmpty(cName)) {
                        categoryName.setError("不能为空", DrawableUtil.getDrawableCompat(this,R.drawable.icon_clean));
                        v.setEnabled(true);
                        break;
                    }
                    if (cName.contains(" ")) {
                        categoryName.setError("不能出现空格",DrawableUtil.getDrawableCompat(this,R.drawable.icon_clean));
                        v.setEnabled(true);
                        break;
                    }
                    // Counts UTF-16 chars, so a 24-char name passes and a 25-char name is
                    // rejected.
                    if (cName.length() > 24) {
                        categoryName.setError("名称太长",DrawableUtil.getDrawableCompat(this,R.drawable.icon_clean));
                        v.setEnabled(true);
                        break;
                    }
                    // a category with this name already exists under the same parent
                    List<JzBase> categories = DataSupport.where("((user_name like ? and system_flag like 1) " +
                            "or system_flag like 0) and name like ? escape '\\' and parent_id like ?",
                            DateUtils.currentUser.getUserName(), DateUtils.escapeLike(cName), "" + jzBase.getParent_id()).find(JzBase.class);
                    // Any row returned means the name is already taken among visible rows with the
                    // same parent. SQLite's LIKE ignores ASCII case, so "Food" collides with
                    // "food".
                    boolean saved = categories != null & categories.size() > 0;
                    if (saved) {
                        Toast.makeText(this, "该名称已存在,请修改后保存", Toast.LENGTH_SHORT).show();
                        v.setEnabled(true);
                        break;
                    }
                    Calendar cal = Calendar.getInstance();
                    // The new object carries the rename: the name, update and sync times in both
                    // epoch-millis and formatted form, and oper_flag 2. It is written to the row
                    // with jzBase's id.
                    final JzBase base = new JzBase();
                    base.setName(cName);
                    base.setUpdateDate(cal.getTimeInMillis());
                    base.setUpdate_date(DateFormatter.formatDate(cal.getTime()));
                    base.setSyncTime(cal.getTimeInMillis());
                    base.setSync_time(DateFormatter.formatDate(cal.getTime()));
                    base.setOper_flag(2);
                    base.update(jzBase.getId());


                    // Budgets still hold the old name, which jzBase has kept. Each matching budget
                    // is renamed to cName with oper 2 and a new update time.
                    if (categoryType == 12001){
                        List<Budget> budgets = DataSupport.where("user_name like ? and budget_type = ?",
                                DateUtils.currentUser.getUserName(),jzBase.getName()).find(Budget.class);
                        if (budgets != null) {
                            for (Budget budget : budgets) {
                                Budget b =new Budget();
                                b.setBudget_type(cName);
                                b.setUpdate_date(DateUtils.formatDateTime(cal.getTime()));
                                b.setUpdateDate(cal.getTimeInMillis());
                                b.setOper(2);
                                b.update(budget.getId());
                            }
                        }
                    }
                    // The screen closes only after a successful save. A failed check breaks out
                    // earlier and leaves the user on this screen.
                    finish();
                }
                v.setEnabled(true);
                break;

            case R.id.detele_big_category:
                // System records (system_flag 0) cannot be deleted, and onCreate hides this button
                // for them as well.
                if (jzBase != null && jzBase.getSystem_flag() > 0){
                    // Confirm goes to CategoryDeleteListener and cancel to
                    // DialogDismissEnableListener; both get this activity and the dialog.
                    final CustomDialog customDialog =new CustomDialog(this,R.style.custom_dialog,
                            5);
                    customDialog.show();
                    customDialog.setTextTitle("确定要删除该笔记录？");
                    customDialog.setConfirmButton("确定",new CategoryDeleteListener(this,customDialog));
                    customDialog.setCancelButton("取消",new DialogDismissEnableListener(this,customDialog));
                }
                v.setEnabled(true);
                break;

            case R.id.add_sub_category:
                if (jzBase != null) {
                    // Opens AddCategoryActivity in sub-category mode (12002) with the current
                    // record as its extra. A child added there appears when onResume reloads the
                    // list.
                    Intent intent = new Intent(this, AddCategoryActivity.class);
                    intent.putExtra("category_type", 12002);
                    intent.putExtra("jzbase", jzBase);
                    startActivity(intent);
                }
                break;

            case R.id.img_clean:
                categoryName.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_category);

        categoryType = getIntent().getIntExtra("category_type",12001);
        jzBase = (JzBase) getIntent().getSerializableExtra("jzbase");
        TextView title = (TextView) findViewById(R.id.title);
        TextView bigCategoryName = (TextView) findViewById(R.id.big_category_name);
        categoryName = (EditText) findViewById(R.id.category_name);
        subCategoryName = (TextView) findViewById(R.id.sub_category_name);
        subCategoryList = (ListView) findViewById(R.id.listview);
        Button addSub = (Button) findViewById(R.id.add_sub_category);
        Button deleteCategory = (Button) findViewById(R.id.detele_big_category);

        progressDialog = new ProgressDialog(this);
        if (jzBase != null) {
            if (jzBase.getSystem_flag() == 0) {
                deleteCategory.setVisibility(View.GONE);
                categoryName.setEnabled(false);
            }
        }

        switch (categoryType){
            case 12001:
                title.setText("编辑支出大类");
                if (jzBase != null) {
                    categoryName.setText(jzBase.getName());
                    // Puts the cursor after the existing name, or at 0 when the name is null.
                    categoryName.setSelection(jzBase.getName() != null ? jzBase.getName().length() : 0);
                }
                break;
            case 12002:
                title.setText("编辑支出子类");
                bigCategoryName.setVisibility(View.GONE);
                subCategoryName.setVisibility(View.GONE);
                subCategoryList.setVisibility(View.GONE);
                addSub.setVisibility(View.GONE);
                deleteCategory.setText("删除该记录");
                if (jzBase != null) {
                    categoryName.setText(jzBase.getName());
                    categoryName.setSelection(jzBase.getName() != null ? jzBase.getName().length() : 0);
                }
                break;
            case 12003:
                title.setText("编辑收入类别");
                bigCategoryName.setVisibility(View.GONE);
                subCategoryName.setVisibility(View.GONE);
                subCategoryList.setVisibility(View.GONE);
                addSub.setVisibility(View.GONE);
                deleteCategory.setText("删除该记录");
                if (jzBase != null) {
                    categoryName.setText(jzBase.getName());
                    categoryName.setSelection(jzBase.getName() != null ? jzBase.getName().length() : 0);
                }
                break;
            case 12004:
                title.setText("编辑商家");
                bigCategoryName.setVisibility(View.GONE);
                subCategoryName.setVisibility(View.GONE);
                subCategoryList.setVisibility(View.GONE);
                addSub.setVisibility(View.GONE);
                deleteCategory.setText("删除该记录");
                if (jzBase != null) {
                    categoryName.setText(jzBase.getName());
                    categoryName.setSelection(jzBase.getName() != null ? jzBase.getName().length() : 0);
                }
                break;
            case 12005:
                title.setText("编辑成员");
                bigCategoryName.setVisibility(View.GONE);
                subCategoryName.setVisibility(View.GONE);
                subCategoryList.setVisibility(View.GONE);
                addSub.setVisibility(View.GONE);
                deleteCategory.setText("删除该记录");
                if (jzBase != null) {
                    categoryName.setText(jzBase.getName());
                    categoryName.setSelection(jzBase.getName() != null ? jzBase.getName().length() : 0);
                }
                break;
            case 12006:
                title.setText("编辑项目");
                bigCategoryName.setVisibility(View.GONE);
                subCategoryName.setVisibility(View.GONE);
                subCategoryList.setVisibility(View.GONE);
                addSub.setVisibility(View.GONE);
                deleteCategory.setText("删除该记录");
                if (jzBase != null) {
                    categoryName.setText(jzBase.getName());
                    categoryName.setSelection(jzBase.getName() != null ? jzBase.getName().length() : 0);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        switch (categoryType){
            case 12001:
                if (jzBase != null) {
                    List<JzBase> subCategories = DataSupport.where("((user_name like ? and system_flag like 1) " +
                            "or system_flag like 0) and parent_id like ?",
                            DateUtils.currentUser.getUserName(), jzBase.getBase_id()+ "")
                            .find(JzBase.class);
                    Logger.logLong(subCategories.toString());
                    if (subCategories != null){
                        subCategoryName.setVisibility(View.VISIBLE);
                        ExpendListAdapter adapter =new ExpendListAdapter(this,subCategories);
                        subCategoryList.setAdapter(adapter);
                        ExpendListAdapter.setListViewHeight(subCategoryList);
                        // The listener gets the same list the adapter shows, so a tapped position
                        // maps to the same record.
                        subCategoryList.setOnItemClickListener(new EditCategoryItemClickListener(this,subCategories));
                    } else {
                        subCategoryName.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
