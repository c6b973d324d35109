/*
 * Invest screen for one Borrow: it shows the balance and investable amount, validates the typed
 * amount and sends the invest request, and works out expected earnings and a red envelope
 * deduction as the amount changes. On creation it reads the borrow from the arguments and the user
 * and account from CacheUtils, then, if the network is up, shows a progress dialog and starts
 * LoadDataTask on a new thread. Replies for job codes 800, 801, 802 and 412 arrive in the
 * onEventMainThread handlers, which fill the rule lists, reward map, envelope info and maximum
 * amount that the display methods read. Small classes in this package serve as its listeners and
 * Rx steps and reach its package-private fields.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.agreement.DialogHelper;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.fundManager.FundActivity;
import com.taldatix.iLoans.lmjr.activity.investor.AgreementActivity;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.bean.RedEnvelopeInfo;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.net.yb.YbApi;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.lib.view.ProgressDialog;
import com.taldatix.lib.view.SwitchView;
import com.taldatix.tally.bean.User;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 立即投标
 */
public class TenderFragment extends BaseFragment
{
    /**
     * Cached user; getYpUsrFlag() equal to 1 is what allows investing and recharging, otherwise
     * the trust-account dialog is shown.
     */
    private User user;
    /**
     * Cached account, used only for the balance text; when null the balance view keeps its layout
     * text.
     */
    private Account account;

    private TextView redEnvelopeUsingRulesView, redEnvelopeGetRulesView;
    private TextView redEnvelopeDeductionView;
    private SwitchView useRedEnvelopeSwitch;
    private TextView earningsView;
    private EditText investAmountField;
    private CheckBox agreementCheckBox;
    private RelativeLayout redEnvelopeLayout;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are optional; borrow is read under the same "BORROW_info" key that
        // InvestResultSubscriber passes on to WebActivity.
        if (getArguments() != null)
        {
            borrow = (Borrow) getArguments().getSerializable("BORROW_info");
        }


        user = CacheUtils.getUser(ApiUrls.USER_KEY);
        account = CacheUtils.getAccount(ApiUrls.ACCOUNT_KEY);

        // Created here, before loadData, because the job handlers and InvestResultSubscriber
        // dismiss it.
        progressDialog = new ProgressDialog(getActivity());

        // With no network nothing is loaded and no dialog appears; the rules and rates stay null
        // and the deduction stays 0.
        if (NetworkUtil.isNetworkAvailable(getActivity()))
        {
            progressDialog.show();
            loadData();
        }

    }


    /**
     * Inflates the layout, binds the views, fills the header, balance and investable-unit texts,
     * and wires every clickable view to this fragment's onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_tender, container, false);

        ImageView forward = (ImageView) view.findViewById(R.id.forward);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        TextView buyVip = (TextView) view.findViewById(R.id.menu_more);

        forward.setImageResource(R.mipmap.ic_forward);
        titleText.setText("立即投标");
        buyVip.setText("充值");
        buyVip.setTextColor(getResources().getColor(R.color.tab_default_color));

        TextView balanceAmount = (TextView) view.findViewById(R.id.balance_amount);
        TextView canInvestUnit = (TextView) view.findViewById(R.id.can_invest_unit);

        earningsView = (TextView) view.findViewById(R.id.earnings_amount);
        investAmountField = (EditText) view.findViewById(R.id.invest_amount);
        TextView btnMax = (TextView) view.findViewById(R.id.btn_max);
        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        agreementCheckBox = (CheckBox) view.findViewById(R.id.check_agreement);
        TextView agreementText = (TextView) view.findViewById(R.id.user_agreement);

        agreementText.setText(Html.fromHtml("阅读并同意<font color='#0FACFD'>《借款协议》</font>"));

        // 红包
        redEnvelopeUsingRulesView = (TextView) view.findViewById(R.id.red_envelope_using_rules);
        redEnvelopeDeductionView = (TextView) view.findViewById(R.id.red_envelope_deduction);
        redEnvelopeGetRulesView = (TextView) view.findViewById(R.id.red_envelope_get_rules);

        useRedEnvelopeSwitch = (SwitchView) view.findViewById(R.id.using_red_envelope);
        // The switch starts off, matching useRedEnvelopeState's default of 0; its listener is
        // attached later in onResume.
        useRedEnvelopeSwitch.setOn(false);

        redEnvelopeLayout = (RelativeLayout) view.findViewById(R.id.hb_layout);

        Logger.logLong(borrow.toString());
        if (account != null)
        {
            // A null balance shows as "0.00"; any other value is concatenated as it is, with no
            // formatting.
            balanceAmount.setText(account.getBalanceAmount() != null ? ""+account.getBalanceAmount() : "0.00");
        }

        // 可投金额位
        if (borrow != null)
        {
            canInvestUnit.setText(borrow.getBalancePart() + "元");
        }


        // Only users with ypUsrFlag 1 get the invest label; others see the open-trust-account
        // label, and onClick sends them to the trust dialog instead of submitting.
        if (user != null && user.getYpUsrFlag() == 1)
        {
            // 投标提交按钮文字
            btnSubmit.setText(R.string.confirm_the_invest);
        }
        else
        {
            btnSubmit.setText("开通资金托管账户");
        }

        forward.setOnClickListener(this);
        buyVip.setOnClickListener(this);
        btnMax.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        redEnvelopeUsingRulesView.setOnClickListener(this);
        redEnvelopeGetRulesView.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        return view;
    }

    // 计算收益
    private float calculateEarnings(float investAmount, int borrowPeriod, String periodUnit, float rate)
    {

        // Simple interest: rate is a percentage and the period is scaled to years by its unit,
        // days over 365 and months over 12. Example: rate 12, 90 days, amount 10000 gives 0.12 ×
        // 90/365 × 10000 ≈ 295.89 before NumberUtil.round, while 6 months gives 0.12 × 0.5 × 10000
        // = 600.
        float earnings;

        if ("天".equals(periodUnit))
        {
            earnings = (rate / 100) * (borrowPeriod / 365f) * investAmount;
        }
        else if ("月".equals(periodUnit))
        {
            earnings = (rate / 100) * (borrowPeriod / 12f) * investAmount;
        }
        else
        {
            // Any other unit, null included, treats the period as a number of years.
            earnings = (rate / 100) * borrowPeriod * investAmount;
        }

        return NumberUtil.round(earnings);
    }

    // 设置投标金额
    final void setInvestAmount(int amount) throws Throwable
    {
        // The branch depends on remainAmount against maxInvestAmount rather than on the amount
        // argument. Within the limit it stores the amount and refreshes the earnings text from the
        // borrow's period, unit and rate; otherwise it sets an error and writes maxInvestAmount
        // back into the field.
        if (remainAmount <= maxInvestAmount)
        {
            this.investAmount = amount;
            earningsView.setText(Html.fromHtml(
                    "预期收益: <font color='#FF2626'>" + calculateEarnings(investAmount, borrow.getBorrowPeriod(),
                            borrow.getBorrowPeriodUnit(), borrow.getRate()) + "</font>元"));
            // Must follow the store above, because the deduction is computed from the investAmount
            // field just set.
            updateRedEnvelopeText();
        }
        else
        {
            investAmountField.setError("可投金额不能大于最大投标金额 " + maxInvestAmount);
            investAmountField.setText("" + maxInvestAmount);
        }
    }

    /**
     * Validates the typed amount and the agreement box, then sends the invest request on an Rx
     * chain. Checks run in order and stop at the first failure: empty or zero amount, amount above
     * borrow.getInvestLimit(), then an unchecked agreement; only the amount failures move focus to
     * the field. Example: with a limit of 50000, "60000" fails the second check, while "500" goes
     * on to the agreement check.
     */
    private void submitInvest()
    {
        // Clears any earlier error so only the current check's message shows.
        investAmountField.setError(null);

        String icString = investAmountField.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;

        // The "0" string test short-circuits before parsing; the parsed comparison also rejects
        // forms such as "00".
        if (TextUtils.isEmpty(icString) || "0".equals(icString) || Integer.valueOf(icString) == 0)
        {
            investAmountField.setError("投标金额不能为空");
            focusView = investAmountField;
            cancel = true;
        }
        else if (Integer.valueOf(icString) > borrow.getInvestLimit())
        {
            investAmountField.setError("投标金额不能超过限额");
            focusView = investAmountField;
            cancel = true;
        }
        else if (!agreementCheckBox.isChecked())
        {
            Toast.makeText(getActivity(), "请先阅读并同意《借款协议》", Toast.LENGTH_SHORT).show();
            cancel = true;
        }

        if (cancel)
        {
            // Focus the field with an error, if any.
            if (focusView != null)
            {
                focusView.requestFocus();
            }
        }
        else
        {
            // 判断网络是否可用
            if (NetworkUtil.isNetworkAvailable(getActivity()))
            {
                String redEnvelopeDeduction;

                // A deduction is sent only when the switch is on and the last computed deduction
                // is positive; otherwise null is passed to YbApi.invest.
                if (1 == useRedEnvelopeState && this.redEnvelopeDeduction > 0)
                {
                    redEnvelopeDeduction = "" + this.redEnvelopeDeduction;
                }
                else
                {
                    redEnvelopeDeduction = null;
                }

                // The request is subscribed on a new thread, while the later
                // subscribeOn(mainThread) makes ShowProgressAction run on the main thread;
                // InvestResultMapper parses the reply on another new thread and
                // InvestResultSubscriber handles it on the main thread, dismissing the dialog on
                // completion or error.
                YbApi.invest(borrow.getId()+"", icString, redEnvelopeDeduction)
                        .subscribeOn(Schedulers.newThread())
                        .doOnSubscribe(new ShowProgressAction(this))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.newThread())
                        .map(new InvestResultMapper(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new InvestResultSubscriber(TenderFragment.this));

                progressDialog.show();
            }
            else
            {
                Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Shown when job 411 reports success 0. The neutral "yes" button only dismisses the dialog so
     * the user stays on this screen; the negative "no" button switches the host to
     * MyCreditFragment.
     */
    private void showInvestSuccessDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialog);
        // investAmount is the last value stored by setInvestAmount, not re-read from the field.
        builder.setMessage("投标成功！您本次投资金额：" + investAmount + "\n是否继续投标?");

        builder.setNeutralButton("是", new DismissDialogListener(TenderFragment.this));

        builder.setNegativeButton("否", new InvestAgainListener(TenderFragment.this));

        builder.show();
    }


    /**
     * Dispatches clicks for the views wired in onCreateView, after the base class has handled the
     * click first.
     */
    @Override
    public void onClick(View view)
    {
        super.onClick(view);

        switch (view.getId())
        {
            case R.id.forward:
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_submit:
                // Submitting and recharging both require ypUsrFlag 1; a null user counts as not
                // opened.
                if (user == null || user.getYpUsrFlag() != 1)
                {
                    Toast.makeText(getActivity(), "请先开通托管账户", Toast.LENGTH_SHORT).show();
                    DialogHelper.showTrustDialog(getActivity(), getString(R.string.withdraw_open_tg_account));
                }
                else
                {
                    submitInvest();
                }
                break;
            case R.id.menu_more:
                if (user == null || user.getYpUsrFlag() != 1)
                {
                    Toast.makeText(getActivity(), "请先开通托管账户", Toast.LENGTH_SHORT).show();
                    DialogHelper.showTrustDialog(getActivity(), getString(R.string.withdraw_open_tg_account));
                }
                else
                {
                    Intent intent = new Intent(getActivity(), FundActivity.class);
                    intent.putExtra("fund_manager", 351);
                    startActivity(intent);
                }
                break;
            case R.id.user_agreement:
                Intent intent = new Intent(getActivity(), AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_max:
                if (NetworkUtil.isNetworkAvailable(getActivity()))
                {
                    // The max button computes nothing locally; it re-queues job 412, and the 412
                    // reply handler writes the maximum into the field.
                    InvestJob job = new InvestJob(412, borrow);
                    AppContent.getInstance().getJobManager().addJob(job);
                }
                else
                {
                    Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.red_envelope_using_rules:

                // A null borrow shows the no-rules toast, while a borrow whose canUseRewardFlag is
                // not 1 does nothing on click.
                if (borrow != null)
                {
                    if (borrow.getCanUseRewardFlag() == 1)
                    {
                        // redEnvelopeUsingRules stays null until job 801 answers and is handed to
                        // the dialog as it is.
                        DialogHelper.showRedPacketRules(getActivity(), redEnvelopeUsingRules);
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), "暂无红包使用/奖励规则", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.red_envelope_get_rules:
                // Here the flag must be 0, the opposite sense of canUseRewardFlag above, matching
                // the visibility rule in the 802 reply handler.
                if (borrow != null && borrow.getSendRewardFlag() == 0)
                {
                    DialogHelper.showRedPacketRulesWithTitle(getActivity(),
                            redEnvelopeGetRules, "投标送红包");
                }
                break;
        }
    }


    //------------------------------------------------------------------------
    // 红包
    //------------------------------------------------------------------------

    private List<String> redEnvelopeUsingRules;
    /**
     * Filled from the 802 reply and shown by the get-rules click.
     */
    private List<String> redEnvelopeGetRules;
    /**
     * Investment threshold mapped to deduction amount, from the 801 reply;
     * calculateRedEnvelopeDeduction scans it by threshold.
     */
    private Map<Float, Float> redEnvelopeRewardRates;
    /**
     * Remaining envelope balance from the 800 reply; when present it caps the deduction.
     */
    private RedEnvelopeInfo redEnvelopeInfo;

    /**
     * Last deduction computed by updateRedEnvelopeText and read by submitInvest; volatile like
     * useRedEnvelopeState below.
     */
    private volatile float redEnvelopeDeduction;
    /**
     * Written only by RedEnvelopeSwitchListener, 1 for on and 0 for off.
     */
    volatile int useRedEnvelopeState;

    // 加载网络数据
    private void loadData()
    {

        // 获取红包信息
        new Thread(new LoadDataTask(TenderFragment.this)).start();
    }

    /**
     * Package-private state reached by helper classes: borrow by LoadDataTask and
     * InvestResultSubscriber, progressDialog by ShowProgressAction and InvestResultSubscriber;
     * remainAmount is compared with maxInvestAmount in setInvestAmount.
     */
    int remainAmount;
    Borrow borrow;
    ProgressDialog progressDialog;
    /**
     * Set from the 412 reply's "data" value; 0 until then.
     */
    private int maxInvestAmount;
    /**
     * The amount last accepted by setInvestAmount; the deduction and the success message read it.
     */
    private volatile int investAmount;
    /**
     * Created once in onResume and reused, so the remove there finds the same instance it added
     * before.
     */
    private AmountTextWatcher amountTextWatcher;
    // 计算红包抵扣金额
    private float calculateRedEnvelopeDeduction()
    {

        // Picks the reward of the highest threshold not above investAmount, capped at the
        // remaining envelope balance. Example: rates {1000: 10, 5000: 60} with investAmount 6000
        // match 5000 and give 60; with 30 remaining the result is 30; with investAmount 500 no
        // threshold matches and 0 is returned.
        if (redEnvelopeRewardRates != null && redEnvelopeRewardRates.size() > 0)
        {
            Object[] keys = redEnvelopeRewardRates.keySet().toArray();
            // Keys are Floats, so Arrays.sort orders them ascending by natural order and the loop
            // walks them from largest down.
            Arrays.sort(keys);

            for (int i = keys.length - 1; i >= 0; i--)
            {
                if (investAmount >= (float) keys[i])
                {
                    float deduction = redEnvelopeRewardRates.get(keys[i]);
                    // A null redEnvelopeInfo applies no cap; since the 800 reply does not refresh
                    // the text, the cap takes effect at the next recompute.
                    if (redEnvelopeInfo != null && !(redEnvelopeInfo.getRemainRedEnvelopeAmount()
                            .floatValue() >= deduction))
                    {
                        deduction = redEnvelopeInfo.getRemainRedEnvelopeAmount().floatValue();
                    }
                    return deduction;
                }
            }
        }

        return 0f;
    }


    // 更新红包信息
    private void updateRedEnvelopeText()
    {
        // Stores the result for submitInvest before formatting it.
        redEnvelopeDeduction = calculateRedEnvelopeDeduction();

        final String prefix = "红包可抵扣";

        String text = prefix + redEnvelopeDeduction + "元";

        SpannableString span = new SpannableString(text);
        // Only the number is colored: the span runs from the end of the five-character prefix to
        // the end of prefix plus number, so 10.0 covers indexes 5 up to 9 exclusive.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange_yellow)), prefix.length(),
                (prefix + redEnvelopeDeduction).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        redEnvelopeDeductionView.setText(span);
    }

    /**
     * Job error handler branching on the code: 411, 706 and 802 close the progress dialog, 412
     * shows a load-failure toast and leaves the dialog open, and any other code, 800 and 801
     * included, is ignored.
     */
    public void onEventMainThread(JobResults.JobError jobError)
    {
        if (jobError.getCode() == 411)
        {
            progressDialog.dismiss();
        }
        else if (jobError.getCode() == 412)
        {
            Toast.makeText(getActivity(), "数据加载出现异常", Toast.LENGTH_SHORT).show();
        }

        else if (jobError.getCode() == 706)
        {
            progressDialog.dismiss();
        }
        else if (jobError.getCode() == 802)
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Job result handler branching on the code; each branch reads getData() in the form its code
     * delivers, so a new code needs its own parsing here.
     */
    public void onEventMainThread(JobResults.JobResponse jobResponse)
    {
        if (jobResponse.getCode() == 411)
        {
            progressDialog.dismiss();
            // For 411 the data is a ResponseMsg; when non-null its message is toasted, and success
            // 0 also opens the success dialog.
            ResponseMsg responseMsg = (ResponseMsg) jobResponse.getData();
            if (responseMsg != null)
            {
                Toast.makeText(getActivity(), responseMsg.getMsg(), Toast.LENGTH_SHORT).show();
                if (responseMsg.getSuccess() == 0)
                {
                    showInvestSuccessDialog();
                }
            }

        }
        else if (jobResponse.getCode() == 412)
        {
            // 获取最大投标金额
            maxInvestAmount = JSON.parseObject(jobResponse.getData().toString()).getIntValue("data");
            // maxInvestAmount above is stored whatever success says, and fastjson's getIntValue
            // yields 0 for an absent key; the field is filled only when success is 0 and the views
            // exist.
            if (JSON.parseObject(jobResponse.getData().toString()).getIntValue("success") == 0)
            {
                if (investAmountField != null && borrow != null)
                {
                    investAmountField.setText("" + maxInvestAmount);
                }
            }
        }

        else if (jobResponse.getCode() == 706)
        {
            progressDialog.dismiss();
        }
        else if (jobResponse.getCode() == 801)
        { // 红包使用规则，规则，不同投标金额，不同奖励

            // Each of the 800, 801 and 802 replies closes the dialog opened in onCreate, so the
            // first of them to arrive hides it.
            progressDialog.dismiss();

            // The same body yields both the display rules and the threshold-to-reward map.
            redEnvelopeUsingRules = ResponseParser.parseBidRewardRules(jobResponse.getData().toString());
            redEnvelopeRewardRates = ResponseParser.parseBidRewardMap(jobResponse.getData().toString());

            // Recomputes the deduction now that rates exist, using whatever redEnvelopeInfo has
            // loaded so far.
            updateRedEnvelopeText();

            // The envelope section shows only if the borrow allows rewards and at least one rule
            // came back; a null borrow hides it.
            if (borrow != null && borrow.getCanUseRewardFlag() == 1
                    && redEnvelopeUsingRules != null && redEnvelopeUsingRules.size() > 0)
            {
                redEnvelopeLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                redEnvelopeLayout.setVisibility(View.GONE);
            }

        }
        else if (jobResponse.getCode() == 800)
        { // 当前红包信息，剩余金额

            progressDialog.dismiss();
            // Only stored; the displayed deduction is not recomputed here.
            redEnvelopeInfo = ResponseParser.parseRedEnvelopeInfo(jobResponse.getData().toString());
        }
        else if (jobResponse.getCode() == 802)
        { // 送红包规则，规则，重要

            progressDialog.dismiss();

            redEnvelopeGetRules = ResponseParser.parseRechargeRewardRules(jobResponse.getData().toString());
            Logger.logLong(redEnvelopeGetRules != null ? redEnvelopeGetRules.toString() : "");

            // The get-rules link shows only for sendRewardFlag 0 with a non-empty rule list.
            if (borrow != null && borrow.getSendRewardFlag() == 0 &&
                    redEnvelopeGetRules != null && redEnvelopeGetRules.size() > 0)
            {
                redEnvelopeGetRulesView.setVisibility(View.VISIBLE);
            }
            else
            {
                redEnvelopeGetRulesView.setVisibility(View.GONE);
            }

        }
        else if (jobResponse.getCode() == 700)
        {

        }
    }


    /**
     * Re-attaches listeners and refreshes the deduction text each time the screen comes back.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (amountTextWatcher == null)
        {
            amountTextWatcher = new AmountTextWatcher(this);
        }
        // Removing before adding keeps a single watcher registered across repeated resumes.
        investAmountField.removeTextChangedListener(amountTextWatcher);
        investAmountField.addTextChangedListener(amountTextWatcher);

        // A fresh switch listener replaces the previous one on every resume.
        useRedEnvelopeSwitch.setOnSwitchStateChangeListener(new RedEnvelopeSwitchListener(this));

        // Failures while recomputing are printed and swallowed so resuming carries on.
        try
        {
            updateRedEnvelopeText();
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
    }
}
