/*
 * Fills one ListView row per budget with its type, amount, remaining balance and a horizontal
 * progress bar whose colour shows whether money is left. Each getView call inflates a new row
 * rather than reusing convertView, then binds the budget at that position.
 */
package com.taldatix.tally.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.view.HorizontalProgress;

import java.util.List;

public class BudgetAdapter extends BaseAdapter {

    private Context context;
    private List<Budget> budgets;

    public BudgetAdapter(Context context, List<Budget> budgets) {
        this.context = context;
        this.budgets = budgets;
    }

    @Override
    public int getCount() {
        return budgets.size();
    }

    @Override
    public Object getItem(int position) {
        return budgets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.budget_list_item, null);
        TextView businessType = (TextView) view.findViewById(R.id.budget_type);
        TextView budget = (TextView) view.findViewById(R.id.budget_amount);
        TextView balance = (TextView) view.findViewById(R.id.budget_balance);
        HorizontalProgress progress = (HorizontalProgress) view.findViewById(R.id.budget_progress);

        if(budgets != null && budgets.size() > 0){
            Budget budgetModel = budgets.get(position);
            if(budgetModel != null){
                businessType.setText(budgetModel.getBudget_type());
                budget.setText(NumberUtil.formatMoney(budgetModel.getBudget_amount()) + "元");
                // Only a positive balance is formatted; zero or an overspent negative balance
                // prints a plain 0 instead.
                balance.setText("余额 " + (budgetModel.getBudget_balance() > 0 ? NumberUtil.formatMoney(budgetModel.getBudget_balance()) : 0) + "元");
                // The progress fraction is scaled to a percentage and truncated by the int cast,
                // e.g. 0.456 gives 45.
                progress.setProgress((int) (budgetModel.getProgress() * 100f));
                // Uses the same test as the balance text: green while some budget remains, red at
                // zero or below.
                if(budgetModel.getBudget_balance() > 0){
                    progress.setProgressColor(context.getResources().getColor(R.color.dark_green));
                } else{
                    progress.setProgressColor(context.getResources().getColor(R.color.light_red));
                }
            }
        }

        return view;
    }
}
