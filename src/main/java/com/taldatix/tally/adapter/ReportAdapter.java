/*
 * Backs a report list whose data source and row layout depend on reportType: values up to 10 read
 * rememberList, 11 to 13 read bundleList, 14 reads budgetList, and any other value gives an empty
 * list. getView routes each position to one of four row builders, each inflating a fresh row;
 * progress-bar rows scale against either the adapter-wide totalAmount or a per-row total stored in
 * the Bundle. setTotalAndType and setReportType change the selection in place and call
 * notifyDataSetChanged, so the list re-reads the count and rebuilds its rows from the chosen
 * source.
 */
package com.taldatix.tally.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.util.ColorPalette;
import com.taldatix.tally.view.HorizontalProgress;

import java.util.List;

/**
 * 报表适配器
 */
public class ReportAdapter extends BaseAdapter {

    private Context context;                    // 上下文
    /**
     * Chooses the backing list in getCount, getItem and getView, and the label and icon for
     * rememberList rows; it must agree with which lists were passed in, since the chosen list is
     * read without a null check in getCount.
     */
    private int reportType;                   // 报表类型
    /**
     * Denominator for rememberList row percentages only; bundle progress rows use their own stored
     * total instead.
     */
    private float totalAmount;               // 报表总额
    private List<Remember> rememberList;          // 按类别、按月的数据
    private List<Budget> budgetList;             // 预算数据
    private List<Bundle> bundleList;            // 收支汇总、收支结余数据

    /**
     * 构造函数
     * @param context 环境
     * @param rememberList 按类别、按月的数据
     * @param budgetList 预算
     * @param bundleList 收支汇总、收支结余
     * @param totalAmount 总额
     * @param reportType 报表类型
     */
    public ReportAdapter(Context context, List<Remember> rememberList,
            List<Budget> budgetList, List<Bundle> bundleList,
            float totalAmount, int reportType) {
        this.context = context;
        this.rememberList = rememberList;
        this.budgetList = budgetList;
        this.bundleList = bundleList;
        this.totalAmount = totalAmount;
        this.reportType = reportType;
    }

    /**
     * @return count 数量
     */
    @Override
    public int getCount() {
        // The ranges are checked in order, so any value of 10 or less, including negatives,
        // selects rememberList; values above 14 fall through to zero rows.
        if (reportType <= 10) {
            return rememberList.size();
        } else if (reportType >= 11 && reportType <= 13) {
            return bundleList.size();
        } else if (reportType == 14) {
            return budgetList.size();
        }
        return 0;
    }

    /**
     * @param position 索引
     * @return 位置项
     */
    @Override
    public Object getItem(int position) {
        if (reportType <= 10) {
            return rememberList.get(position);
        } else if (reportType >= 11 && reportType <= 13) {
            return bundleList.get(position);
        } else if (reportType == 14) {
            return budgetList.get(position);
        }
        // Mirrors getCount, so an unmatched reportType yields null alongside a count of zero.
        return null;
    }

    /**
     * @param position 索引
     * @return 索引号
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取列表项
     * @param position 索引
     * @param convertView 视图
     * @param parent 父视图
     * @return convertView 视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 11 matches no branch here and is drawn by createBundleView in the final else, while
        // 12 and 13 get the progress layout; the else also catches a matched type whose list is
        // null or empty.
        if (reportType <= 10 && rememberList != null && rememberList.size() > 0) {
            convertView = createRememberView(position, convertView, parent);
        } else if (reportType >= 12 && reportType <= 13 && bundleList != null
                   && bundleList.size() > 0) {
            convertView = createBundleProgressView(position, convertView, parent);
        } else if (reportType == 14 && budgetList != null && budgetList.size() > 0) {
            convertView = createBudgetView(position, convertView, parent);
        } else {
            convertView = createBundleView(position, convertView, parent);
        }
        return convertView;
    }

    /**
     * 创建记账数据
     * @param position 索引
     * @param convertView 视图
     * @param parent 父视图
     * @return view 视图
     */
    private View createRememberView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.report_list_item,
                                                         null);
        ImageView category_icon = (ImageView) view.findViewById(R.id.report_icon);
        TextView category_name = (TextView) view.findViewById(R.id.title);
        HorizontalProgress category_progress = (HorizontalProgress) view
            .findViewById(R.id.progress);
        TextView category_progress_title = (TextView) view
            .findViewById(R.id.progress_title);
        // 获取数据，生成UI
        Remember remember = rememberList.get(position);
        if (remember != null) {
            Logger.logLong(remember.toString());
            category_icon.setImageResource(getRememberIcon(remember));
            category_name.setText(getRememberLabel(remember));
            // 进度条元素:百分比和宽度
            if (totalAmount != 0) {
                // For example an amount of 25 against a total of 200 gives 12.5, shown through
                // NumberUtil with a percent sign.
                float percent = (float) (remember.getAmount() * 100.0 / totalAmount);
                category_progress_title.setText(NumberUtil.formatFloatWithPattern(percent) + "%");
                // The bar takes the same ratio truncated to an int, so 12.5 becomes 12.
                category_progress.setProgress((int) (remember.getAmount() * 100.0 / totalAmount));
            } else {
                category_progress_title.setText("0.00%");
                category_progress.setProgress(0);
            }
            // 进度条彩色颜色
            category_progress
                .setProgressColor(ColorPalette.colors[position % ColorPalette.colors.length]);
        }
        return view;
    }

    /***
     * 返回UI显示文字
     */
    private String getRememberLabel(Remember remember) {
        // Each case picks which Remember field names the row; 0 and 6, 2 and 7, 4 and 8, 5 and 9
        // read the same field.
        switch (reportType) {
            case 0:
                return remember.getItem_name_1();
            case 1:
                return remember.getItem_name_2();
            case 2:
                return remember.getAccount_name();
            case 3:
                return remember.getBiz_name();
            case 4:
                return remember.getMember();
            case 5:
                return remember.getProject();
            case 6:
                return remember.getItem_name_1();
            case 7:
                return remember.getAccount_name();
            case 8:
                return remember.getMember();
            case 9:
                return remember.getProject();
            case 10:
                return remember.getPayer_name();
        }
        // Any reportType outside 0 to 10 falls back to the first-level item name.
        return remember.getItem_name_1();
    }

    /***
     * 返回UI显示图标
     */
    private int getRememberIcon(Remember remember) {
        // Types 7 to 10 all share one icon regardless of the item name; only types 0 to 6 look at
        // the name.
        if (reportType > 6) {
            return R.drawable.icon_report_shouru;
        }
        // A switch on a null String throws NullPointerException, so a missing name gets the
        // generic icon first.
        if (remember.getItem_name_1() == null) {
            return R.drawable.icon_report_expend;
        }
        switch (remember.getItem_name_1()) {
            // 餐饮
            case "餐饮":
                return R.drawable.icon_report_canying;
            // 交通
            case "交通":
                return R.drawable.icon_report_jiaotong;
            // 购物
            case "购物":
                return R.drawable.icon_report_gouwu;
            // 居家
            case "居家":
                return R.drawable.icon_report_jujia;
            // 娱乐
            case "娱乐":
                return R.drawable.icon_report_yule;
            // 投资
            case "投资":
                return R.drawable.icon_touzi;
            // 医教
            case "医教":
                return R.drawable.icon_report_yijiao;
            // 人情
            case "人情":
                return R.drawable.icon_report_renqing;
            // 生意
            case "生意":
                return R.drawable.icon_report_shengyi;
        }

        // Names matching none of the cases above also get the generic icon.
        return R.drawable.icon_report_expend;
    }

    /**
     * 创建预算
     */
    private View createBudgetView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.report_list_item1,
                                                         null);
        TextView budget_type = (TextView) view.findViewById(R.id.title);
        TextView budget_amount = (TextView) view.findViewById(R.id.content);
        TextView has_paied = (TextView) view.findViewById(R.id.sub_content);
        TextView balance = (TextView) view.findViewById(R.id.tips);
        // 获取数据，生成UI
        Budget budget = budgetList.get(position);
        if (budget != null) {
            // Shows the budget's type, budgeted amount, spent amount and remaining balance in the
            // four text slots.
            budget_type.setText(budget.getBudget_type());
            budget_amount.setText("￥" + NumberUtil.formatFloatTwoDecimals(budget.getBudget_amount()));
            has_paied.setText("￥" + NumberUtil.formatFloatTwoDecimals(budget.getAmount()));
            balance.setText("￥" + NumberUtil.formatFloatTwoDecimals(budget.getBudget_balance()));
        }

        return view;
    }

    /**
     * 创建汇总、结余
     */
    private View createBundleView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.report_list_item1,
                                                         null);
        TextView month = (TextView) view.findViewById(R.id.title);
        TextView income = (TextView) view.findViewById(R.id.content);
        TextView expend = (TextView) view.findViewById(R.id.sub_content);
        TextView balance = (TextView) view.findViewById(R.id.tips);
        // 获取数据，生成UI
        Bundle bundle = bundleList.get(position);
        if (bundle != null) {
            // Reads the keys date, incomeAmount, expendAmount and balanceAmount; a missing float
            // key reads as 0 and so shows as zero.
            month.setText(bundle.getString("date"));
            income.setText("￥" + NumberUtil.formatFloatTwoDecimals(bundle.getFloat("incomeAmount")));
            expend.setText("￥" + NumberUtil.formatFloatTwoDecimals(bundle.getFloat("expendAmount")));
            balance.setText("￥" + NumberUtil.formatFloatTwoDecimals(bundle.getFloat("balanceAmount")));
        }

        return view;
    }

    /**
     * 创建带进度条的汇总
     */
    private View createBundleProgressView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.report_list_item,
                                                         null);
        ImageView category_icon = (ImageView) view.findViewById(R.id.report_icon);
        TextView category_name = (TextView) view.findViewById(R.id.title);
        HorizontalProgress category_progress = (HorizontalProgress) view
            .findViewById(R.id.progress);
        TextView category_progress_title = (TextView) view
            .findViewById(R.id.progress_title);
        // 获取数据，生成UI
        Bundle bundle = bundleList.get(position);
        if (bundle != null) {
            // Resource id 0 clears the icon, since bundle rows have no category image.
            category_icon.setImageResource(0);
            category_name.setText(bundle.getString("date"));
            // 进度条元素:百分比和宽度
            float totalAmount = bundle.getFloat("totalAmount");
            if (reportType == 12) {
                // Type 12 charts expenses in light red; for example 30 spent out of a row total of
                // 120 gives a bar of 25.
                int progress = totalAmount == 0 ? 0 : (int) (bundle.getFloat("expendAmount") * 100 / totalAmount);
                category_progress.setProgress(progress);
                category_progress_title.setText("￥" + NumberUtil.formatFloatTwoDecimals(bundle.getFloat("expendAmount")));
                category_progress.setProgressColor(context.getResources().getColor(
                    R.color.light_red));
            } else {
                // Any other type reaching here, in practice 13, charts income in light green with
                // the same zero-total guard.
                int progress = totalAmount == 0 ? 0 : (int) (bundle.getFloat("incomeAmount") * 100 / totalAmount);
                category_progress.setProgress(progress);
                category_progress_title.setText("￥" + NumberUtil.formatFloatTwoDecimals(bundle.getFloat("incomeAmount")));
                category_progress.setProgressColor(context.getResources().getColor(
                    R.color.light_green));
            }
        }
        return view;
    }

    /**
     * 设置总额和报表类型，重绘
     */
    public void setTotalAndType(float totalAmount, int reportType) {
        this.totalAmount = totalAmount;
        this.reportType = reportType;
        // Rebuilding is needed because the type change can switch both the row count and the
        // layout of every row.
        notifyDataSetChanged();
    }

    /**
     * 重绘
     * @param reportType 报表类型
     */
    public void setReportType(int reportType) {
        this.reportType = reportType;
        // Leaves totalAmount as it was, so rememberList percentages keep the previous denominator.
        notifyDataSetChanged();
    }

}
