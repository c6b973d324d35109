/*
 * Shows a tooltip with budget, expenditure and balance figures for the bar touched on the chart
 * fragment's bar view, and hides it when the touch ends. It reads and writes the fragment's fields
 * directly: bar 0 maps to totalBudget, and any later bar n to budgets element n - 1.
 */
package com.taldatix.tally.report;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.view.BarView;

class BarSelectListener implements BarView.OnBarClickListener {
    final ReportChartFragment fragment;

    BarSelectListener(ReportChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchReleased() {
        // 8 is View.GONE, so the tooltip takes no space once the finger lifts.
        this.fragment.barTipsLayout.setVisibility(8);
    }

    @Override
    public void onBarSelected(int index) {
        // 0 is View.VISIBLE; the tooltip is shown even when neither branch below updates its text.
        this.fragment.barTipsLayout.setVisibility(0);
        // The first bar shows the total budget, the others the single budgets
        if (index == 0) {
            // Each label puts its caption on the first line and the amount, formatted to two
            // decimals, on the second.
            this.fragment.barBudget.setText("预算\n" + NumberUtil.formatFloatTwoDecimals(this.fragment.totalBudget.getBudget_amount()));
            this.fragment.barExpend.setText("支出\n" + NumberUtil.formatFloatTwoDecimals(this.fragment.totalBudget.getAmount()));
            this.fragment.barBalance.setText("余额\n" + NumberUtil.formatFloatTwoDecimals(this.fragment.totalBudget.getBudget_balance()));
        } else if (this.fragment.budgets != null && this.fragment.budgets.size() > 0) {
            // Bars after the first are shifted by one, e.g. bar 3 reads budgets.get(2).
            Budget budget = (Budget) this.fragment.budgets.get(index - 1);
            if (budget != null) {
                this.fragment.barBudget.setText("预算\n" + NumberUtil.formatFloatTwoDecimals(budget.getBudget_amount()));
                this.fragment.barExpend.setText("支出\n" + NumberUtil.formatFloatTwoDecimals(budget.getAmount()));
                this.fragment.barBalance.setText("余额\n" + NumberUtil.formatFloatTwoDecimals(budget.getBudget_balance()));
            }
        }
    }
}
