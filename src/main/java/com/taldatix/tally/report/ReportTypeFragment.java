/*
 * Presents the menu of report kinds and opens the matching chart. onCreateView registers this
 * fragment as click listener on fifteen text views and keeps the host ReportActivity. onClick maps
 * the clicked view to a title and a numeric type from 0 to 14 and asks that activity to show a new
 * ReportChartFragment with them. By their title prefixes, types 0 to 5 are expenditure reports, 6
 * to 10 income reports, and 11 to 14 comparison statistics.
 */
package com.taldatix.tally.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.report.ReportActivity;

public class ReportTypeFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, set in onCreateView; it stays null until the view is created, which onClick
     * checks.
     */
    private ReportActivity activity;
    /**
     * Heading passed to the chart screen; it keeps the last matched entry's title between clicks.
     */
    private String title;
    /**
     * Report kind code from 0 to 14 given to ReportChartFragment; the branches in onClick fix
     * which view gets which code.
     */
    private int type;

    /**
     * Each branch reloads i with one view id and compares it with the clicked view; the first
     * match sets title and type. In this code the listener is registered only on the fifteen ids
     * handled here, so each click reaches one branch.
     */
    @Override
    public void onClick(View view) {
        int i = R.id.type_expend;
        if (view.getId() == i) {
            this.title = "支出报表 - 大类支出";
            this.type = 0;
        } else {
            i = R.id.type_expend_sub;
            if (view.getId() == i) {
                this.title = "支出报表 - 小类支出";
                this.type = 1;
            } else {
                i = R.id.account_expend;
                if (view.getId() == i) {
                    this.title = "支出报表 - 账户支出";
                    this.type = 2;
                } else {
                    i = R.id.merchant_expend;
                    if (view.getId() == i) {
                        this.title = "支出报表 - 商家支出";
                        this.type = 3;
                    } else {
                        i = R.id.member_expend;
                        if (view.getId() == i) {
                            this.title = "支出报表 - 成员支出";
                            this.type = 4;
                        } else {
                            i = R.id.project_expend;
                            if (view.getId() == i) {
                                this.title = "支出报表 - 项目支出";
                                this.type = 5;
                            } else {
                                i = R.id.type_income;
                                if (view.getId() == i) {
                                    this.title = "收入报表 - 类别收入";
                                    this.type = 6;
                                } else {
                                    i = R.id.account_income;
                                    if (view.getId() == i) {
                                        this.title = "收入报表 - 账户收入";
                                        this.type = 7;
                                    } else {
                                        i = R.id.member_income;
                                        if (view.getId() == i) {
                                            this.title = "收入报表 - 成员收入";
                                            this.type = 8;
                                        } else {
                                            i = R.id.project_income;
                                            if (view.getId() == i) {
                                                this.title = "收入报表 - 项目收入";
                                                this.type = 9;
                                            } else {
                                                i = R.id.merchant_income;
                                                if (view.getId() == i) {
                                                    this.title = "收入报表 - 付款方";
                                                    this.type = 10;
                                                } else {
                                                    // Types 11 to 13 compare months: the monthly
                                                    // income-minus-expenditure difference, the
                                                    // expenditure per month and the income per month.
                                                    i = R.id.month_balance;
                                                    if (view.getId() == i) {
                                                        this.title = "对比统计 - 月收支差";
                                                        this.type = 11;
                                                    } else {
                                                        i = R.id.month_expend;
                                                        if (view.getId() == i) {
                                                            this.title = "对比统计 - 逐月支出";
                                                            this.type = 12;
                                                        } else {
                                                            i = R.id.month_income;
                                                            if (view.getId() == i) {
                                                                this.title = "对比统计 - 逐月收入";
                                                                this.type = 13;
                                                            } else {
                                                                // A new entry needs a branch here and a matching
                                                                // registration in onCreateView, or its clicks never
                                                                // arrive.
                                                                i = R.id.budget_report;
                                                                if (view.getId() == i) {
                                                                    this.title = "对比统计 - 预算报表";
                                                                    this.type = 14;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // activity is null only if getActivity() returned null in onCreateView; a new
        // ReportChartFragment is built on every click rather than reused.
        if (this.activity != null) {
            this.activity.showFragment(new ReportChartFragment(), this.title, this.type);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_report_type, container, false);
        // Every entry is looked up and cast to TextView, so each of these ids must exist in
        // fragment_report_type as a TextView, or this method throws.
        int i = R.id.type_expend;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.type_expend_sub;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.account_expend;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.merchant_expend;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.member_expend;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.project_expend;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.type_income;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.account_income;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.member_income;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.project_income;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.merchant_income;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.month_balance;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.month_expend;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.month_income;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        i = R.id.budget_report;
        ((TextView) view.findViewById(i)).setOnClickListener(this);
        // The host must be a ReportActivity, or this cast throws ClassCastException. It runs after
        // the listeners are set, but clicks arrive only after this method returns, so onClick
        // already sees the value.
        this.activity = (ReportActivity) getActivity();
        return view;
    }
}
