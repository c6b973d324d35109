/*
 * Seeds the database once. It reads the bundled base_data_config.json asset and parses its
 * "RECORDS" array with fastjson. Each record is saved as a system category (system_flag 0), and
 * each level-one record also gets a budget row named after it. A single "总预算" row follows, then
 * the "initDatabase" preference is set so later runs return at the top. Budgets created here carry
 * no user name, unlike those from BudgetCreateTask.
 */
package com.taldatix.tally.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldatix.lib.util.PreferenceUtil;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.util.DateUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Calendar;

class DatabaseInitTask implements Runnable {
    final HomeActivity activity;

    DatabaseInitTask(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void run() {
        // A task queued by an earlier start may have seeded already.
        if ((Boolean) PreferenceUtil.getValue(activity, "initDatabase", false)) {
            return;
        }
        // Lines are joined without separators, which JSON parsing does not need.
        StringBuilder result = new StringBuilder();
        try (InputStreamReader isr = new InputStreamReader(activity.getResources().getAssets()
                    .open("base_data_config.json"));
             BufferedReader br = new BufferedReader(isr)) {
            String line = null;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != null) {
            JSONObject jsonObject = JSON.parseObject(result.toString());
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("RECORDS");
                // The preference is set only inside this branch, so a missing or empty "RECORDS"
                // array leaves it false and seeding runs again on the next start.
                if (jsonArray != null && jsonArray.size() > 0) {
                    int len = jsonArray.size();
                    // One Calendar gives every seeded category and budget the same timestamp.
                    Calendar calendar = Calendar.getInstance();
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        if (obj != null) {
                            JzBase jzType = new JzBase();
                            // getIntValue yields 0 when a key is absent, so an incomplete record
                            // is still saved with zero id, parent or level.
                            jzType.setBase_id(obj.getIntValue("id"));
                            jzType.setName(obj.getString("name"));
                            jzType.setParent_id(obj.getIntValue("parent_id"));
                            jzType.setLevel(obj.getIntValue("level"));
                            jzType.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                            jzType.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                            jzType.setCreateDate(calendar.getTimeInMillis());
                            jzType.setUpdateDate(calendar.getTimeInMillis());
                            jzType.setSystem_flag(0);
                            jzType.save();
                            // Records with parent_id 1 are level-one categories; each gets its own
                            // budget row, matching the categories BudgetCreateTask later picks per
                            // month.
                            if (obj.getInteger("parent_id") == 1) {
                                Budget budget = new Budget();
                                budget.setBudget_type(obj.getString("name"));
                                budget.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                                budget.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                                budget.setCreateDate(calendar.getTimeInMillis());
                                budget.setUpdateDate(calendar.getTimeInMillis());
                                budget.save();
                            }
                        }
                    }
                    Budget budget = new Budget();
                    budget.setBudget_type("总预算");
                    budget.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                    budget.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                    budget.setCreateDate(calendar.getTimeInMillis());
                    budget.setUpdateDate(calendar.getTimeInMillis());
                    budget.save();
                    // Written after every row has been saved, using the application context rather
                    // than the activity.
                    PreferenceUtil.putValue(activity.getApplicationContext(), "initDatabase", Boolean.valueOf(true));
                }
            }
        }
    }
}
