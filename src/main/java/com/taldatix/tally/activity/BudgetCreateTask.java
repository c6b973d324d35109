/*
 * Creates this month's budget rows for the current user when HomeActivity's getMonthBudgets
 * returns none. It saves one "总预算" row first, then one row per level-one category, all stamped
 * with a single time.
 */
package com.taldatix.tally.activity;

import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.util.DateUtils;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

class BudgetCreateTask implements Runnable {
    final HomeActivity activity;

    BudgetCreateTask(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void run() {
        // A task queued by an earlier start may have made this month's budgets already.
        if (activity.getMonthBudgets().size() > 0) {
            return;
        }
        // Matches system categories (system_flag 0) and the user's own ones (system_flag 1), both
        // limited to parent_id 1, which is the same level-one set DatabaseInitTask seeds budgets
        // for.
        List<JzBase> jzBaseTypeList = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "1").find(JzBase.class);
        if (jzBaseTypeList != null) {
            // One Calendar serves every row, so the total and category budgets carry identical
            // created and updated times in both string and millisecond form.
            Calendar calendar = Calendar.getInstance();
            Budget budget = new Budget();
            budget.setUser_name(DateUtils.currentUser != null ? DateUtils.currentUser.getUserName() : null);
            budget.setBudget_type("总预算");
            budget.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
            budget.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
            budget.setCreateDate(calendar.getTimeInMillis());
            budget.setUpdateDate(calendar.getTimeInMillis());
            // An empty but non-null category list still gets this total row; the loop below then
            // adds nothing.
            budget.save();
            for (int i = 0; i < jzBaseTypeList.size(); i++) {
                JzBase jzBase = jzBaseTypeList.get(i);
                Budget categoryBudget = new Budget();
                categoryBudget.setUser_name(DateUtils.currentUser != null ? DateUtils.currentUser.getUserName() : null);
                categoryBudget.setBudget_type(jzBase.getName());
                categoryBudget.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                categoryBudget.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                categoryBudget.setCreateDate(calendar.getTimeInMillis());
                categoryBudget.setUpdateDate(calendar.getTimeInMillis());
                categoryBudget.save();
            }
        }
    }
}
