/*
 * Loan and investment calculator, switched by the "calculator_type" argument. Type 301 is a
 * borrowing calculator. It loads credit grades into a spinner, by job code 63 or from cache, and
 * shows interest, service fee, management fee, net received and total repayment in a dialog. Type
 * 302 is an investment calculator and the default. It builds a per-period list of Earnings rows
 * for the chosen repayment method and hands it to CalculatorDetailsFragment through
 * MoreActivity.switchFragment. onClick updates the shared periodUnit, unitIndex and
 * repaymentMethod from the tab views. Choosing days forces the lump-sum method, because the other
 * two schedules count duration in months.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.more.MoreActivity;
import com.taldatix.iLoans.lmjr.adapter.CreditGradeAdapter;
import com.taldatix.iLoans.lmjr.bean.CreditGrade;
import com.taldatix.iLoans.lmjr.bean.Earnings;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class CalculatorFragment extends BaseFragment {

    private EditText amountInput;	//投资金额
    private EditText durationInput; //投资时长
    private EditText rateInput; //投标利率
    private EditText rewardRateInput; //奖励利率
    private TextView dayUnitView;   //天
    private TextView monthUnitView;  //月
    private TextView yearUnitView;  //年
    private TextView repaymentMethod1View;  //还款方式1 按月付息 到期还本
    private TextView repaymentMethod2View;  //还款方式2 到期还本息
    private TextView repaymentMethod3View;  //还款方式3 等额本金
    private FrameLayout spinnerLayout;  //信用等级布局
    private LinearLayout repaymentLayout;   //还款方式布局
    private Spinner creditSpinner;  //信用等级
    private Button calcButton;  //计算按钮
    /**
     * Used as a divisor to turn an annual percentage into a per-period one. It must stay paired
     * with unitIndex: 365 with 0, 12 with 1, and 1 with 2.
     */
    private int periodUnit;  //期限单位1:年 12:月 365:日
    private int unitIndex;  //期限单位 0.天 1.月 2.年
    private int repaymentMethod;    //还款方式0.按月付息到期还本1.到期还本息2.等额本金
    private List<CreditGrade> creditGrades; //信用等级
    /**
     * 301 selects the borrowing calculator and 302 the investment calculator. Other values match
     * neither setup branch.
     */
    private int calculatorType; //计算器类型
    private ImageView spinnerTriangle;
    /**
     * Index into creditGrades read when calculating. It is package-visible, so it can be written
     * from outside the class.
     */
    int selectedGradeIndex;  //当前选择的信用等级索引

    private float calcInterest(float amount, float rate, int duration, int periodUnit) throws Throwable {
        // Simple interest: annual percent divided by 100, times amount, divided by periods per
        // year, times periods. Example: 10000 at 12 with periodUnit 12 and duration 6 gives 0.12 ×
        // 10000 / 12 × 6 = 600. A non-positive periodUnit returns 0 instead of dividing by zero.
        float interest = 0;
        if (periodUnit > 0) {
            interest = rate / 100.0f * amount / periodUnit * duration;
        }
        return interest;
    }

    private float calcServiceFee(float amount, int creditGrade) throws Throwable {
        // Uses the first grade whose level parses to creditGrade. The fee is a flat percent of the
        // amount that does not depend on duration. For example, 2 on 10000 gives 200. No match
        // gives 0. A non-numeric level or rate throws, and the onClick catch handles it.
        float serviceFeeRate = 0;
        for (int i = 0; i < creditGrades.size(); i++) {
            if (Integer.valueOf(creditGrades.get(i).getLevel()) == creditGrade) {
                serviceFeeRate = Float.valueOf(creditGrades.get(i).getServiceFeeRate());
                break;
            }
        }
        return serviceFeeRate / 100.0f * amount;
    }

    private float calcManageFee(float amount, int creditGrade, int duration, int periodUnit) throws Throwable {
        // The grade rate is a monthly percent. The loop has no break, so if levels repeat the last
        // match wins. Duration is converted to months before multiplying: years times 12, days
        // divided by 30. Example: 10000 at 0.3 over 6 months gives 180, and over 90 days gives
        // 10000 × 0.003 / 30 × 90 = 90. Any other periodUnit gives 0.
        float managementFee = 0;
        float managementFeeRate = 0;
        for (int i = 0; i < creditGrades.size(); i++) {
            if (Integer.valueOf(creditGrades.get(i).getLevel()) == creditGrade) {
                managementFeeRate = Float.valueOf(creditGrades.get(i).getManageFeeRate());
            }
        }
        managementFeeRate = managementFeeRate / 100;
        if (periodUnit == 1) {  //转换为月
            managementFee = amount * managementFeeRate * 12 * duration;
        } else if (periodUnit == 12) {//月
            managementFee = amount * managementFeeRate * duration;
        } else if (periodUnit == 365) { //日
            managementFee = amount * managementFeeRate / 30 * duration;
        }

        return managementFee;
    }

    /**
     * 按月付息，到期还本
     */
    private ArrayList buildInterestOnlyPlan(float amount, float rate, int duration) throws Throwable {
        // Duration is taken as months, and each month pays rate/12 of the full amount. The last
        // row pays the rest of the total interest, which absorbs float drift, plus the whole
        // principal. Example: 12000 at 12 for 3 months gives 120 per month, with remaining
        // balances 12240, 12120 and 0. A duration of 0 returns an empty list.
        float interest = rate / 100.0f * amount / 12.f;
        float interestTotal = interest * duration;
        float interestCalculated = 0.f;
        float principal = 0.f;
        ArrayList<Earnings> result = new ArrayList<Earnings>();
        for (int i = 0; i < duration; i++) {

            float interestAmount = 0.f;
            if (i == duration - 1) {
                interestAmount = interestTotal - interestCalculated;
                principal = amount;
            } else {
                interestAmount = interest;
            }
            interestCalculated += interestAmount;
            Earnings earnings = new Earnings();
            earnings.setWait_principal_interest(NumberUtil.round(amount + interestTotal - interestCalculated - principal));
            earnings.setMonth_principal_interest(NumberUtil.round(interestAmount + principal));
            earnings.setMonth_interest(NumberUtil.round(interestAmount));
            earnings.setMonth_principal(NumberUtil.round(principal));
            earnings.setId(i + 1);
            result.add(earnings);
        }
        return result;
    }

    /**
     * Items are display-only because the item listener is null. The single button closes the
     * dialog.
     */
    private void showItems(String[] items) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, null);
        builder.setNegativeButton("确定", new DismissDialogListener(this));
        builder.show();
    }

    /**
     * 还款方式 等额本金
     */
    private ArrayList<Earnings> buildEqualPrincipalPlan(float amount, float rate, int duration) throws Throwable {
        // Principal is split evenly, and each month's interest is rate/12 of the original amount.
        // The last row takes whatever principal and interest are left, so the totals match
        // exactly. Example: 12000 at 12 for 3 months pays 4000 + 120 each month, with remaining
        // balances 8240, 4120 and 0. A duration of 0 skips the loop and returns an empty list.
        float interest = rate / 100.0f * amount / 12.f;
        float interestTotal = interest * duration;
        float principal = amount / duration;
        float principalCalculated = 0.f;
        float interestCalculated = 0.f;
        ArrayList<Earnings> result = new ArrayList<Earnings>();

        for (int i = 0; i < duration; i++) {
            float interestAmount = 0.f;
            float principalAmount = 0.f;
            if (i == duration - 1) {
                interestAmount = interestTotal - interestCalculated;
                principalAmount = amount - principalCalculated;
            } else {
                interestAmount = interest;
                principalAmount = principal;
            }
            interestCalculated += interestAmount;
            principalCalculated += principalAmount;
            Earnings earnings = new Earnings();
            earnings.setWait_principal_interest(NumberUtil.round(amount + interestTotal - interestCalculated - principalCalculated));
            earnings.setMonth_principal_interest(NumberUtil.round(interestAmount + principalAmount));
            earnings.setMonth_interest(NumberUtil.round(interestAmount));
            earnings.setMonth_principal(NumberUtil.round(principalAmount));
            earnings.setId(i + 1);
            result.add(earnings);
        }
        return result;
    }

    /**
     * 还款方式 到期还本付息
     */
    private ArrayList<Earnings> buildLumpSumPlan(float amount, float rate, int duration, int periodUnit) throws Throwable {
        // A single row that repays principal and all interest at the end, using the same formula
        // as calcInterest. Example: 10000 at 10 for 90 days with periodUnit 365 gives 0.1 × 10000
        // / 365 × 90 ≈ 246.58, so the row pays about 10246.58. A periodUnit of 0 returns null.
        rate = rate / 100.f;
        if (periodUnit == 0) {
            return null;
        }
        ArrayList<Earnings> result = new ArrayList<Earnings>();
        float interest = rate * amount / periodUnit * duration;
        Earnings earnings = new Earnings();
        earnings.setWait_principal_interest(0);
        earnings.setMonth_principal_interest(NumberUtil.round(amount + interest));
        earnings.setMonth_interest(NumberUtil.round(interest));
        earnings.setMonth_principal(NumberUtil.round(amount));
        earnings.setId(1);
        result.add(earnings);
        return result;
    }

    /**
     * Fields are checked in order, and only the first empty one gets an error and focus. Parsing
     * errors such as "abc" or a decimal duration throw NumberFormatException, which reaches the
     * catch in onClick.
     */
    private void validateAndCalculate() throws Throwable {
        amountInput.setError(null);
        durationInput.setError(null);
        rateInput.setError(null);
        String amount = amountInput.getText().toString();
        String duration = durationInput.getText().toString();
        String rate = rateInput.getText().toString();
        String rewardRate = rewardRateInput.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            amountInput.setError("金额不能为空!");
            amountInput.requestFocus();
        } else if (TextUtils.isEmpty(duration)) {
            durationInput.setError("时长不能为空!");
            durationInput.requestFocus();
        } else if (TextUtils.isEmpty(rate)) {
            rateInput.setError("利率不能为空!");
            rateInput.requestFocus();
        } else if (TextUtils.isEmpty(rewardRate)) {
            rewardRateInput.setError("奖励利率不能为空!");
            rewardRateInput.requestFocus();
        } else {
            if (calculatorType == 301) {
                // With no grades loaded yet, the button does nothing. An empty list makes get
                // throw, and the onClick catch handles it.
                if (creditGrades != null) {
                    float amount_ = Float.parseFloat(amountInput.getText().toString());
                    int duration_ = Integer.parseInt(durationInput.getText().toString());
                    float rate_ = Float.parseFloat(rateInput.getText().toString());
                    float rewardRate_ = Float.parseFloat(rewardRateInput.getText().toString());
                    int creditGrade = Integer.valueOf(creditGrades.get(selectedGradeIndex).getLevel());
                    // Interest uses the loan rate plus the reward rate as one annual percent.
                    float interest = calcInterest(amount_, rate_ + rewardRate_, duration_, periodUnit);
                    float serviceFee = calcServiceFee(amount_, creditGrade);
                    float managementFee = calcManageFee(amount_, creditGrade, duration_, periodUnit);
                    // The borrower receives the amount less both fees and repays the amount plus
                    // interest. Example: 10000 with fees 200 and 180 and interest 600 gives 9620
                    // received and 10600 repaid.
                    float totalInReserve = amount_ - serviceFee - managementFee;
                    float totalOut = amount_ + interest;
                    String[] items = new String[]{"借款利息:" + NumberUtil.round(interest),
                            "借款服务费:" + NumberUtil.round(serviceFee),
                            "借款管理费:" + NumberUtil.round(managementFee),
                            "到账金额:" + NumberUtil.round(totalInReserve),
                            "还款总额:" + NumberUtil.round(totalOut)};
                    showItems(items);
                }
            } else {
                float amount_ = Float.parseFloat(amountInput.getText().toString());
                int duration_ = Integer.parseInt(durationInput.getText().toString());
                float rate_ = Float.parseFloat(rateInput.getText().toString());
                float rewardRate_ = Float.parseFloat(rewardRateInput.getText().toString());
                float income = rate_ + rewardRate_;
                // The plan builders work in months, so years are turned into months here: 2 years
                // becomes 24 with periodUnit 12. For lump sum the interest is unchanged, 24/12
                // against 2/1.
                if (periodUnit == 1) {
                    periodUnit = 12;
                    duration_ = duration_ * 12;
                }
                // A repaymentMethod outside 0 to 2, or a lump-sum call with periodUnit 0, leaves
                // the list null.
                ArrayList<Earnings> planList = null;
                switch (repaymentMethod) {
                    case 0:
                        planList = buildInterestOnlyPlan(amount_, income, duration_);
                        break;
                    case 1:
                        planList = buildLumpSumPlan(amount_, income, duration_, periodUnit);
                        break;
                    case 2:
                        planList = buildEqualPrincipalPlan(amount_, income, duration_);
                        break;
                }
                // The schedule travels as a Parcelable list under "earnings_list". The numbers
                // passed to switchFragment are used as they stand.
                CalculatorDetailsFragment calculatorDetailsFragment = new CalculatorDetailsFragment();
                Bundle args = new Bundle();
                args.putParcelableArrayList("earnings_list", planList);
                calculatorDetailsFragment.setArguments(args);
                ((MoreActivity) getActivity()).switchFragment(302, calculatorDetailsFragment, 308, false);
                // Restores the year setting changed above so the next calculation converts from
                // years again. unitIndex is checked because periodUnit now reads 12.
                if (unitIndex == 2) {
                    periodUnit = 1;
                }
            }
        }
    }

    /**
     * Highlights the selected unit tab and greys the rest. Any unitIndex other than 0 or 1 is
     * drawn as years.
     */
    private void updateUnitTabs() {
        if (unitIndex == 0) {
            dayUnitView.setTextColor(Color.WHITE);
            dayUnitView.setBackgroundColor(getResources().getColor(R.color.tab_default_color));
            monthUnitView.setTextColor(getResources().getColor(R.color.text_grey));
            monthUnitView.setBackgroundColor(Color.WHITE);
            yearUnitView.setTextColor(getResources().getColor(R.color.text_grey));
            yearUnitView.setBackgroundColor(Color.WHITE);
        } else if (unitIndex == 1) {
            dayUnitView.setTextColor(getResources().getColor(R.color.text_grey));
            dayUnitView.setBackgroundColor(Color.WHITE);
            monthUnitView.setTextColor(Color.WHITE);
            monthUnitView.setBackgroundColor(getResources().getColor(R.color.tab_default_color));
            yearUnitView.setTextColor(getResources().getColor(R.color.text_grey));
            yearUnitView.setBackgroundColor(Color.WHITE);
        } else {
            dayUnitView.setTextColor(getResources().getColor(R.color.text_grey));
            dayUnitView.setBackgroundColor(Color.WHITE);
            monthUnitView.setTextColor(getResources().getColor(R.color.text_grey));
            monthUnitView.setBackgroundColor(Color.WHITE);
            yearUnitView.setTextColor(Color.WHITE);
            yearUnitView.setBackgroundColor(getResources().getColor(R.color.tab_default_color));
        }
    }

    /**
     * Same highlighting for repayment tabs. Any value other than 0 or 1 highlights the third tab.
     */
    private void updateRepaymentTabs() {
        if (repaymentMethod == 0) {
            repaymentMethod1View.setTextColor(Color.WHITE);
            repaymentMethod1View.setBackgroundColor(getResources().getColor(R.color.tab_default_color));
            repaymentMethod2View.setTextColor(getResources().getColor(R.color.text_grey));
            repaymentMethod2View.setBackgroundColor(Color.WHITE);
            repaymentMethod3View.setTextColor(getResources().getColor(R.color.text_grey));
            repaymentMethod3View.setBackgroundColor(Color.WHITE);
        } else if (repaymentMethod == 1) {
            repaymentMethod1View.setTextColor(getResources().getColor(R.color.text_grey));
            repaymentMethod1View.setBackgroundColor(Color.WHITE);
            repaymentMethod2View.setTextColor(Color.WHITE);
            repaymentMethod2View.setBackgroundColor(getResources().getColor(R.color.tab_default_color));
            repaymentMethod3View.setTextColor(getResources().getColor(R.color.text_grey));
            repaymentMethod3View.setBackgroundColor(Color.WHITE);
        } else {
            repaymentMethod1View.setTextColor(getResources().getColor(R.color.text_grey));
            repaymentMethod1View.setBackgroundColor(Color.WHITE);
            repaymentMethod2View.setTextColor(getResources().getColor(R.color.text_grey));
            repaymentMethod2View.setBackgroundColor(Color.WHITE);
            repaymentMethod3View.setTextColor(Color.WHITE);
            repaymentMethod3View.setBackgroundColor(getResources().getColor(R.color.tab_default_color));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.unit_day:
                // Days allow only lump sum, since the monthly plans would read a day count as
                // months.
                periodUnit = 365;
                unitIndex = 0;
                updateUnitTabs();
                //还款方式只能为到期还本付息
                repaymentMethod = 1;
                updateRepaymentTabs();
                break;
            case R.id.unit_month:
                // Switching to months or years keeps the current repaymentMethod, which is lump
                // sum if days were chosen before.
                periodUnit = 12;
                unitIndex = 1;
                updateUnitTabs();
                break;
            case R.id.unit_year:
                periodUnit = 1;
                unitIndex = 2;
                updateUnitTabs();
                break;
            case R.id.repayment_method1:
                // In day mode, interest-only is refused and lump sum is shown again with a toast.
                if (unitIndex == 0) {
                    repaymentMethod = 1;
                    Toast.makeText(getActivity(), "借款期限为‘天’时，还款方式只可以选‘到期还本还息’", Toast.LENGTH_SHORT).show();
                } else {
                    repaymentMethod = 0;
                }
                updateRepaymentTabs();
                break;
            case R.id.repayment_method2:
                repaymentMethod = 1;
                updateRepaymentTabs();
                break;
            case R.id.repayment_method3:
                // Equal-principal is refused in day mode the same way.
                if (unitIndex == 0) {
                    repaymentMethod = 1;
                    Toast.makeText(getActivity(), "借款期限为‘天’时，还款方式只可以选‘到期还本还息’", Toast.LENGTH_SHORT).show();
                } else {
                    repaymentMethod = 2;
                }
                updateRepaymentTabs();
                break;

            // Every exception from parsing or calculating is printed, and the user sees a short
            // message instead of a result.
            case R.id.btn_calculator:
                try {
                    validateAndCalculate();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    Toast.makeText(getActivity(), "计算失败，请检查输入", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.spinner_triangle:
                // The triangle image opens the same drop-down as tapping the spinner.
                creditSpinner.performClick();
                break;
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The defaults form a consistent set: days, 365 periods, lump sum. Setting them in
        // onCreate rather than onCreateView keeps the user's choices when only the view is
        // rebuilt.
        unitIndex = 0;
        repaymentMethod = 1;
        periodUnit = 365;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.fragment_calculator, container, false);
        amountInput = (EditText) view.findViewById(R.id.amount);
        dayUnitView = (TextView) view.findViewById(R.id.unit_day);
        monthUnitView = (TextView) view.findViewById(R.id.unit_month);
        yearUnitView = (TextView) view.findViewById(R.id.unit_year);
        durationInput = (EditText) view.findViewById(R.id.duration);
        rateInput = (EditText) view.findViewById(R.id.interest);
        rewardRateInput = (EditText) view.findViewById(R.id.reward_interest);
        repaymentLayout = (LinearLayout) view.findViewById(R.id.repayment_layout);
        spinnerLayout = (FrameLayout) view.findViewById(R.id.spinner_Layout);
        repaymentMethod1View = (TextView) view.findViewById(R.id.repayment_method1);
        repaymentMethod2View = (TextView) view.findViewById(R.id.repayment_method2);
        repaymentMethod3View = (TextView) view.findViewById(R.id.repayment_method3);
        creditSpinner = (Spinner) view.findViewById(R.id.credit_rating_list);
        calcButton = (Button) view.findViewById(R.id.btn_calculator);
        spinnerTriangle = (ImageView) view.findViewById(R.id.spinner_triangle);
        // No arguments means the investment calculator. A bundle without the key yields 0, which
        // matches no case, so both optional layouts stay as inflated and no grades load.
        calculatorType = getArguments() != null ? getArguments().getInt("calculator_type") : 302;
        switch (calculatorType) {
            case 302:
                repaymentLayout.setVisibility(View.VISIBLE);
                spinnerLayout.setVisibility(View.GONE);
                amountInput.setHint("投资金额（元）");
                durationInput.setHint("投入时长");
                rateInput.setHint("投标利率");
                break;
            case 301:
                repaymentLayout.setVisibility(View.GONE);
                spinnerLayout.setVisibility(View.VISIBLE);
                amountInput.setHint("借款金额");
                durationInput.setHint("借款时长");
                rateInput.setHint("借款利率");
                creditSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
                // Online, the job's result arrives in the code-63 handlers. Offline, the cached
                // list is used at once, even if it is null.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    CommonJobs.CreditGradeJob job = new CommonJobs.CreditGradeJob();
                    AppContent.getInstance().getJobManager().addJob(job);
                } else {
                    creditGrades = CacheUtils.getCreditGrades(ApiUrls.CREDIT_GRADE_URL);
                    CreditGradeAdapter adapter = new CreditGradeAdapter(getActivity(), creditGrades);
                    creditSpinner.setAdapter(adapter);
                }
                // The borrowing calculator paints the unit tabs here. The investment calculator
                // paints both rows in onResume.
                updateUnitTabs();
                break;
        }
        calcButton.setOnClickListener(this);
        dayUnitView.setOnClickListener(this);
        monthUnitView.setOnClickListener(this);
        yearUnitView.setOnClickListener(this);
        repaymentMethod1View.setOnClickListener(this);
        repaymentMethod2View.setOnClickListener(this);
        repaymentMethod3View.setOnClickListener(this);
        spinnerTriangle.setOnClickListener(this);
        return view;
    }

    public void onEventMainThread(JobResults.JobError error) {
        int jobID = error.getCode();
        // Code 63 is the credit-grade job. On failure the cached list is used, and if there is no
        // cache the spinner keeps its previous adapter.
        if (jobID == 63) {
            creditGrades = CacheUtils.getCreditGrades(ApiUrls.CREDIT_GRADE_URL);
            if (creditGrades != null) {
                CreditGradeAdapter adapter = new CreditGradeAdapter(getActivity(), creditGrades);
                creditSpinner.setAdapter(adapter);
            }
        }
    }

    public void onEventMainThread(JobResults.JobResponse event) {
        int jobID = event.getCode();
        if (jobID == 63) {
            // The payload must be a List of CreditGrade. A null payload falls back to the cache,
            // and that value is handed to the adapter even if it is null.
            creditGrades = (List<CreditGrade>) event.getData();
            if (creditGrades == null) {
                creditGrades = CacheUtils.getCreditGrades(ApiUrls.CREDIT_GRADE_URL);
            }
            CreditGradeAdapter adapter = new CreditGradeAdapter(getActivity(), creditGrades);
            creditSpinner.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the investment calculator repaints both tab rows, so selections made before pausing
        // are shown again.
        if (calculatorType == 302) {
            updateUnitTabs();
            updateRepaymentTabs();
        }
    }

}
