/*
 * Withdrawal screen. Building the view reads the cached account and user and queues a FundJob with
 * code 369. The card spinner, balance and fee labels are then filled as job results with codes 355
 * and 6 arrive. Typing an amount recomputes the fee and arrival labels from the cash fee of the
 * first card. Submitting validates the amount against the shown balance. For users whose YpUsrFlag
 * is 1 it sends the request through YbApi.applyCash in an Rx chain; other users are sent to
 * TrustActivity. Code 356 results report the outcome, and on success they clear the input and
 * refetch user info.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.fundManager.FundActivity;
import com.taldatix.iLoans.lmjr.activity.user.TrustActivity;
import com.taldatix.iLoans.lmjr.activity.user.UserActivity;
import com.taldatix.iLoans.lmjr.adapter.BankCardAdapter;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.bean.Bank;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.FundJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.net.yb.YbApi;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.lib.view.ProgressDialog;
import com.taldatix.lib.view.SwitchView;
import com.taldatix.tally.bean.User;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提现界面
 */
public class WithdrawFragment extends BaseFragment implements TextWatcher {
    private Spinner bankSpinner;
    private TextView balanceText, feeText, arrivalText;
    private EditText amountInput;
    private Account account;
    /**
     * Package-visible; created in onCreate and dismissed by the handlers for codes 356 and 704.
     */
    ProgressDialog progressDialog;
    private List<Bank> bankList;
    private List<String> bankLabels;
    private SwitchView rapidSwitch;

    /**
     * The last value parsed in onTextChanged.
     */
    private float amount;
    /**
     * The cash fee of element 0 of bankList, set in populateBankCards. It stays 0 until cards
     * arrive, so until then the arrival label equals the typed amount.
     */
    private float cashFee;
    private User user;
    int selectedBankIndex;
    /**
     * Index into payTypes for the mode sent with applyCash. It starts at 0, the GENERAL entry.
     */
    int payTypeIndex;
    // 提现方式：普通提现(GENERAL)，快速提现(IMMEDIATE)
    private String[] payTypes = {"GENERAL", "IMMEDIATE"};
    private BankCardAdapter bankAdapter;

    /**
     * Refills the shared bankLabels list in place as "name   number", skipping null cards and
     * cards with no number. The adapter wraps that same list, so notifyDataSetChanged is enough to
     * refresh the spinner. Balance and fee come from element 0 of bankList, not from the first
     * label.
     */
    private void populateBankCards() throws Throwable{
        if (bankList != null && bankList.size() > 0) {
            bankLabels.clear();
            for (int i = 0; i < bankList.size(); i++) {
                Bank bank = bankList.get(i);
                if (bank != null && !TextUtils.isEmpty(bank.getBankCardNo())) {
                    bankLabels.add(bank.getBankName() + "   " + bank.getBankCardNo());
                }
            }
            bankSpinner.setAdapter(bankAdapter);
            bankAdapter.notifyDataSetChanged();
            balanceText.setText(bankList.get(0).getBalanceAmount() + "");
            cashFee = bankList.get(0).getCashFee();
            feeText.setText(Html.fromHtml("提现手续费: <font color=\"#EF4649\">" + cashFee + "</font>元"));
        } else {
            Toast.makeText(getActivity(), "您没有银行卡可用", Toast.LENGTH_SHORT).show();
        }
    }

    private void submitWithdraw() {
        amountInput.setError(null);
        // Counts failed checks, and the request is sent only when the count is zero. The amount
        // checks form one else-if chain, so at most one amount error shows, but the bank check
        // adds to the count on its own.
        int blockArr = 0;
        String amountStr = amountInput.getText().toString();
        // The shown balance is the upper limit. The label must hold a number here, or
        // Float.valueOf throws NumberFormatException.
        float amount = Float.valueOf(balanceText.getText().toString());

        // Examples: "0" is rejected here, while "0.00" passes this check and is caught by the 0.01
        // check. With a balance of 50, "80" gets the insufficient-balance error.
        if (TextUtils.isEmpty(amountStr) || "0".equals(amountStr)) {
            amountInput.setError("提现金额不能为空");
            amountInput.requestFocus();
            blockArr++;
        } else if (NumberUtil.parseAmount(amountStr) >= 100000000) {
            amountInput.setError("提现金额过大");
            amountInput.requestFocus();
            blockArr++;
        } else if (NumberUtil.parseAmount(amountStr) > amount) {
            amountInput.setError("余额不足，请减少提现金额");
            amountInput.requestFocus();
            blockArr++;
        } else if (NumberUtil.parseAmount(amountStr) < 0.01f) {
            amountInput.setError("提现金额过小");
            amountInput.requestFocus();
            blockArr++;
        }
        if (bankList == null || bankList.size() == 0) {
            Toast.makeText(getActivity(), "您未选择银行卡", Toast.LENGTH_SHORT).show();
            blockArr++;
        }
        if (blockArr == 0) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // The flag is checked again here, so a user without it sends nothing even when the
                // input is valid.
                if (user != null && user.getYpUsrFlag() == 1) {
                    Observable<String> observable = YbApi.applyCash(amountStr, payTypes[payTypeIndex]);
                    // In RxJava 1 the subscribeOn nearest the source decides where applyCash runs,
                    // which is a new thread. The later subscribeOn makes the doOnSubscribe action
                    // run on the main thread. The reply is mapped on another new thread and
                    // delivered to the subscriber on the main thread.
                    observable.subscribeOn(Schedulers.newThread())
                            .doOnSubscribe(new ShowYbProgressAction(this))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(Schedulers.newThread())
                            .map(new RegisterResultMapper(this))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new YbResultSubscriber(this));
                }
            } else {
                Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.forward:
                // Same back behaviour as the trading-record screen: pop when there is more than
                // one entry, otherwise finish the activity.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                    break;
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.btn_submit:
                // Users without the flag get a toast and are sent to TrustActivity instead of
                // withdrawing.
                if (user != null && user.getYpUsrFlag() == 1) {
                    submitWithdraw();
                } else {
                    Toast.makeText(getActivity(), "请先开通托管账户", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), TrustActivity.class));
                }
                break;
            case R.id.menu_more:
                // 银行卡管理
                BaseFragment bankCard = new BankCardFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("managerBankCard", false);
                bankCard.setArguments(bundle);
                ((FundActivity) getActivity()).showFragment(bankCard, false);
                break;
            case R.id.forgot_trade_pass:
                // Opens UserActivity with user_center 203.
                intent = new Intent(getActivity(), UserActivity.class);
                intent.putExtra("user_center", 203);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the dialog and the label list survive the view
        // being rebuilt; the new adapter then reuses the same list.
        progressDialog = new ProgressDialog(getActivity());
        bankLabels = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_withdraw, parent, false);
        ImageView forward = (ImageView) v.findViewById(R.id.forward);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView menu = (TextView) v.findViewById(R.id.menu_more);
        forward.setImageResource(R.mipmap.ic_forward);
        title.setText("提现");
        menu.setText("管理银行卡");
        menu.setTextColor(getResources().getColor(R.color.tab_default_color));
        balanceText = (TextView) v.findViewById(R.id.account_balance);
        bankSpinner = (Spinner) v.findViewById(R.id.bank_list);
        amountInput = (EditText) v.findViewById(R.id.withdraw_amount);
        feeText = (TextView) v.findViewById(R.id.fee);
        arrivalText = (TextView) v.findViewById(R.id.confirm_amount);
        Button submit = (Button) v.findViewById(R.id.btn_submit);
        rapidSwitch = (SwitchView) v.findViewById(R.id.switch_rapid_withdrawal);
        rapidSwitch.setOnSwitchStateChangeListener(new WithdrawModeListener(this));
        // 提现到账时间
        TextView arriveTime = (TextView) v.findViewById(R.id.arrive_time);
        arriveTime.setText(Html.fromHtml("预计到账时间: <font color=\"#EF4649\">1-2</font>个工作日"));
        //提现手续费
        feeText.setText(Html.fromHtml("提现手续费: <font color=\"#EF4649\">0.00</font>元"));
        // 到账金额
        arrivalText.setText(Html.fromHtml("到账金额: <font color=\"#EF4649\">0.00</font>元"));
        // Cached values are read each time the view is built. The user's flag decides the button
        // text and whether submit withdraws.
        account = CacheUtils.getAccount(ApiUrls.accountKey);
        user = CacheUtils.getUser(ApiUrls.userKey);
        if (user != null && user.getYpUsrFlag() == 1) {
            submit.setText("提交");
        } else {
            submit.setText("开通资金托管账户");
        }

        forward.setOnClickListener(this);
        menu.setOnClickListener(this);
        submit.setOnClickListener(this);
        amountInput.addTextChangedListener(this);
        // 银行卡spinner
        bankAdapter = new BankCardAdapter(getActivity(), bankLabels, null, false);
        // Set on the spinner now only when labels survive from an earlier load; otherwise
        // populateBankCards attaches it.
        if (bankLabels != null && bankLabels.size() > 0) {
            bankSpinner.setAdapter(bankAdapter);
        }
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // Queued only when online. Without a network, nothing is requested and the spinner
            // stays empty.
            FundJob job = new FundJob(369, null, 0);
            AppContent.getInstance().getJobManager().addJob(job);
        }
        return v;
    }

    /**
     * Both codes only end the progress dialog.
     */
    public void onEventMainThread(JobResults.JobError event) {
        if (event.getCode() == 356) {
            progressDialog.dismiss();
        } else if (event.getCode() == 704) {
            progressDialog.dismiss();
        }
    }

    public void onEventMainThread(JobResults.JobResponse event) {
        if (event.getCode() == 356) {
            progressDialog.dismiss();
            ResponseMsg msg = (ResponseMsg) event.getData();
            if (msg != null) {
                Toast.makeText(getActivity(), msg.getMsg(), Toast.LENGTH_LONG).show();
                // A success value of 0 clears the amount and queues GetUserInfo so cached user
                // data is refetched.
                if (msg.getSuccess() == 0) {
                    amountInput.setText("");
                    UserJobs.GetUserInfo job = new UserJobs.GetUserInfo(0);
                    AppContent.getInstance().getJobManager().addJob(job);
                }
            }
        } else if (event.getCode() == 6) {
            // Updates the balance label, which is also the limit submitWithdraw checks against.
            account = (Account) event.getData();
            if (account != null) {
                balanceText.setText(account.getBalanceAmount() + "");
            }
        } else if (event.getCode() == 704) {
            progressDialog.dismiss();
        } else if (event.getCode() == 355) {
            // A non-empty card list fills the spinner. Any Throwable from doing so is printed
            // rather than thrown.
            bankList = (List<Bank>) event.getData();
            if (bankList != null && bankList.size() > 0) {
                try{
                    populateBankCards();
                }catch(Throwable e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new selection listener replaces the old one on every resume.
        bankSpinner.setOnItemSelectedListener(new YbBankSelectListener(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text returns early, so the fee and arrival labels keep their last values.
        if (TextUtils.isEmpty(s)) {
            return;
        }

        // Text that does not parse, such as ".", is ignored.
        try {
            amount = Float.valueOf(s.toString());
        } catch (NumberFormatException e) {
            return;
        }
        if (amount < 100000000) {
            feeText.setText(Html.fromHtml("提现手续费: <font color=\"#EF4649\">" + cashFee + "</font>元"));
            // With a fee of 2, an amount of 100 shows 98.00. An amount of 1.5 gives -0.5, which is
            // clamped to 0.
            double arrival = (double) amount - cashFee;
            arrival = arrival > 0 ? arrival : 0;
            arrivalText.setText(Html.fromHtml("到账金额: <font color=\"#EF4649\">" + NumberUtil.formatDoubleTwoDecimals(arrival) + "</font>元"));
        } else {
            amountInput.setError("提现金额过大");
            // Drops trailing characters until the value is under the limit; for example,
            // "123456789" becomes "12345678". setText calls this watcher again with the shorter
            // text, which then takes the fee branch.
            while (s.length() > 0) {
                if (s != null) {
                    if(Float.valueOf(s.toString()) < 100000000){
                        amountInput.setText(s);
                        amountInput.setSelection(s.length());
                        break;
                    }else {
                        s = s.subSequence(0, s.length() - 1);
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void initData() {
        // Refetches user info only while the fragment is attached and visible.
        if (this.isAdded() && this.isVisible()) {
            UserJobs.GetUserInfo job = new UserJobs.GetUserInfo(0);
            AppContent.getInstance().getJobManager().addJob(job);
        }
    }
}
