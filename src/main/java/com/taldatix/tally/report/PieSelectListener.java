/*
 * Updates the pie chart's centre tip and title for the selected slice, using the fragment's
 * remembers list, its total and getGroupName.
 */
package com.taldatix.tally.report;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.view.PieView;

class PieSelectListener implements PieView.OnSelectListener {
    final ReportChartFragment fragment;

    PieSelectListener(ReportChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int index) {
        if (this.fragment.remembers != null && this.fragment.remembers.size() > 0) {
            // A slice index maps straight to remembers; indexes past its end are ignored.
            if (index < this.fragment.remembers.size()) {
                Remember remember = (Remember) this.fragment.remembers.get(index);
                // A zero total would divide by zero in the share computed below.
                if (remember != null && this.fragment.total > 0.0f) {
                    String name = this.fragment.getGroupName(remember);
                    // The share is amount * 100 / total, e.g. amount 25 of total 200 gives 12.5%.
                    this.fragment.pieTips.setText(name + "\n" + NumberUtil.roundFloatToTwoDecimals((float) ((remember.getAmount() * 100.0d) / ((double) this.fragment.total))) + "%");
                    this.fragment.pieTitle.setText(name + ": " + NumberUtil.formatDoubleTwoDecimals(remember.getAmount()) + "元");
                }
            }
        }
    }
}
