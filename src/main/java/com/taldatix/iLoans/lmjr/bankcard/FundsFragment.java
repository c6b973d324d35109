/*
 * Runs the funds-management screen: it shows the account balance, and it gates recharge, withdraw
 * and the card list on the cached user's trust-account flag. onCreateView paints a balance from
 * the cached Account. Each onResume creates a fresh ProgressDialog and, when online, shows it and
 * calls loadData to queue jobs. Results return through onEventMainThread: code 355 stores the bank
 * list and repaints the balance from its first entry, and code 6 repaints from an Account. Codes
 * 355 and 700 close the dialog. Withdraw depends on banks, which only a 355 response sets.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.fundManager.FundActivity;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.agreement.DialogHelper;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.bean.Bank;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.FundJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.TrustJobs;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;
import com.taldatix.tally.bean.User;

import java.util.List;

/**
 * 资金管理页面
 */
public class FundsFragment extends BaseFragment {
    /**
     * Bank list from the last 355 response; null until then, which makes withdraw report that no
     * card exists.
     */
    private List<Bank> banks;
    //账户
    private Account account;

    /**
     * Cached user read in onCreateView; getCpUsrFlag equal to 1 unlocks recharge, withdraw and the
     * card list.
     */
    private User user;

    /**
     * Replaced on every onResume, so the event handlers check both null and isShowing before
     * dismissing it.
     */
    private ProgressDialog progressDialog;
    //账户余额
    private TextView balanceView;

    public FundsFragment() {
    }

    /**
     * Always queues a FundJob. The code-700 trust-account check is queued only for a known user
     * whose flag is not 1, the same condition under which onClick refuses the gated actions. With
     * a null user no check is queued.
     */
    private void loadData() {
        //查询账户余额
        FundJob fundJob = new FundJob(369, null, 0);
        AppContent.getInstance().getJobManager().addJob(fundJob);
        if (user != null && (user.getCpUsrFlag() != 1)) {
            //检测托管户
            TrustJobs.TGRegisterInfoJob job = new TrustJobs.TGRegisterInfoJob(user.getUserName(), 700);
            AppContent.getInstance().getJobManager().addJob(job);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forward:
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.recharge:
                // Gated actions need a cached user with getCpUsrFlag equal to 1; otherwise a toast
                // and a trust-account dialog appear, and each action passes its own message
                // resource to the dialog.
                if (user != null  && user.getCpUsrFlag() == 1) {
                    ((FundActivity) getActivity()).showFragment(new RechargeFragment(), false);
                } else {
                    Toast.makeText(getActivity(), "请先开通托管账户", Toast.LENGTH_SHORT).show();
                    DialogHelper.showTrustDialog(getActivity(), getString(R.string.recharge_open_tg_account));
                }
                break;
            case R.id.withdraw:
                // Withdraw has no logic of its own: performClick on balanceView routes through the
                // balance case, so both entries share the card and flag checks.
                balanceView.performClick();
                break;
            case R.id.balance:
                // The card check comes first: with banks null or empty the flag is never consulted
                // and only the no-card toast appears.
                if (banks != null && banks.size() > 0) {
                    if (user != null  && user.getCpUsrFlag() == 1) {
                        ((FundActivity) getActivity()).showFragment(new WithdrawFragment(), false);
                    } else {
                        Toast.makeText(getActivity(), "请先开通托管账户", Toast.LENGTH_SHORT).show();
                        DialogHelper.showTrustDialog(getActivity(), getString(R.string.withdraw_open_tg_account));
                    }
                } else {
                    Toast.makeText(getActivity(), "暂无银行卡，请先添加银行卡", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.binding_bank:
                // Unlike recharge and withdraw, opening the card list is also refused when
                // offline.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    if (user != null  && user.getCpUsrFlag() == 1) {
                        ((FundActivity) getActivity()).showFragment(new BankCardListFragment(), false);
                    } else {
                        Toast.makeText(getActivity(), "请先开通托管账户", Toast.LENGTH_SHORT).show();
                        DialogHelper.showTrustDialog(getActivity(), getString(R.string.bid_bank_open_tg_account));
                    }
                } else {
                    Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.trading_record:
                ((FundActivity) getActivity()).showFragment(new TradingRecordFragment(), false);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_funds_management, container, false);
        ImageView forward = (ImageView) view.findViewById(R.id.forward);
        TextView title = (TextView) view.findViewById(R.id.title);
        forward.setImageResource(R.mipmap.ic_forward);
        title.setText("资金管理");
        TextView rechargeView = (TextView) view.findViewById(R.id.recharge);
        balanceView = (TextView) view.findViewById(R.id.balance);
        TextView bindingBank = (TextView) view.findViewById(R.id.binding_bank);
        TextView tradingRecord = (TextView) view.findViewById(R.id.trading_record);
        forward.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        balanceView.setOnClickListener(this);
        ((RelativeLayout) balanceView.getParent()).setOnClickListener(this);
        bindingBank.setOnClickListener(this);
        tradingRecord.setOnClickListener(this);
        // Cached values give an immediate display before any job response; a null account leaves
        // the layout's own balance text.
        account = CacheUtils.getAccount(ApiUrls.ACCOUNT_URL);
        user = CacheUtils.getUser(ApiUrls.USER_URL);
        if (account != null) {
            Logger.logLong("account:" + account.toString());
            String formatString = "账户余额:" + account.getBalanceAmount();
            SpannableString spannableString = new SpannableString(formatString);
            // The colour and size spans cover only the trailing balance characters, starting at
            // the full length minus the balance's string length. For a balance of 12.5, 账户余额:12.5
            // has 9 characters, so the spans run from 5 to 9.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange_yellow)), spannableString.length() - ("" + account.getBalanceAmount()).length(),
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The cached balance is drawn at size 18, while repaints from job responses use 16.
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), spannableString.length() - ("" + account.getBalanceAmount()).length(),
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            balanceView.setText(spannableString);
        }
        return view;
    }

    public void onEventMainThread(JobResults.JobError jobError) {
        // Only a 355 or 700 error closes the dialog; other errors leave it showing.
        if (jobError.getCode() == 355 || jobError.getCode() == 700) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void onEventMainThread(JobResults.JobResponse jobResponse) {
        // A 355 response closes the dialog and replaces banks. The balance shown comes from the
        // first bank's getBalanceAmount, and a null or empty list leaves the previous text in
        // place.
        if (jobResponse.getCode() == 355) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            banks = (List<Bank>) jobResponse.getData();
            if (banks != null && banks.size() > 0) {
                String formatString = "账户余额:" + banks.get(0).getBalanceAmount();
                SpannableString spannableString = new SpannableString(formatString);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange_yellow)), spannableString.length() - ("" + banks.get(0).getBalanceAmount()).length(),
                        spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), spannableString.length() - ("" + banks.get(0).getBalanceAmount()).length(),
                        spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                balanceView.setText(spannableString);
            }
        } else if (jobResponse.getCode() == 6) {
            //获取账户信息
            account = (Account) jobResponse.getData();
            // A code 6 response carries an Account; unlike 355 it leaves the dialog open.
            if (account != null) {
                String formatString = "账户余额:" + account.getBalanceAmount();
                SpannableString spannableString = new SpannableString(formatString);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange_yellow)), spannableString.length() - ("" + account.getBalanceAmount()).length(),
                        spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), spannableString.length() - ("" + account.getBalanceAmount()).length(),
                        spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                balanceView.setText(spannableString);
            }
        } else if (jobResponse.getCode() == 700) {
            // A 700 response only closes the dialog; its data is not read here.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new dialog is created on every resume. Offline it is never shown, so the handlers'
        // isShowing checks skip it.
        progressDialog = new ProgressDialog(getActivity());
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            loadData();
        }
    }

}
