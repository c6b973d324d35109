/*
 * Drives the recharge screen: it loads the balance and fee rate from job results, previews the
 * credited amount as the user types, validates the amount and sends it through an Rx chain to
 * YbApi.yeepayRecharge. The fragment is itself the TextWatcher for the amount field. onTextChanged
 * uses the poundageRate set by a 711 response, which stays 0 until then. onCreateView and onResume
 * both queue GetUserInfo jobs, and every job error or handled response closes the shared
 * progressDialog. RechargeYbSubscriber handles the Rx result and opens WebActivity with request
 * code 43, which onActivityResult checks.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.agreement.DialogHelper;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.yb.YbApi;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargeFragment extends BaseFragment implements TextWatcher {
    //我的资产
    private TextView balanceText;
    //充值金额
    private EditText amountInput;
    //银行列表
    private Spinner bankSpinner;
    private EditText cardIdInput;
    //到账金额
    private TextView toBookValueText;
    //立即充值
    private Button rechargeButton;
    private LinearLayout bankLayout;
    private FrameLayout rewardLayout;

    private ImageView rewardHbIcon;
    private ImageView rewardCouponIcon;

    /**
     * Package-private so RechargeYbSubscriber can dismiss it; created once in onCreateView and
     * shown in onResume when online.
     */
    ProgressDialog progressDialog;
    //账户信息
    private Map userInfo;
    //费率
    private float poundageRate;

    private String hashCard;

    /**
     * Rules from the 802 response, shown by the red-packet icon's click; null until that response
     * arrives.
     */
    private List<String> rewardList;

    private Account account;

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text resets the preview to 0.00元. Non-numeric text throws from the BigDecimal
        // constructor and is caught, leaving the preview unchanged.
        if (!TextUtils.isEmpty(s)) {
            try {
                BigDecimal rechargeDecimal = new BigDecimal(s.toString());
                // The credited amount is the input minus the input times poundageRate. With rate
                // 0.5, an input of 200 gives 200 minus 100.0, which is 100.0; that value passes
                // through NumberUtil.stripTrailingZeros before 元 is appended.
                if (rechargeDecimal.floatValue() < 100000000) {
                    BigDecimal getPoundage = rechargeDecimal.multiply(BigDecimal.valueOf(poundageRate));
                    toBookValueText.setText(NumberUtil.stripTrailingZeros(rechargeDecimal.subtract(getPoundage).toString()) + "元");

                } else {
                    amountInput.setError("充值金额过大");
                    //逐位截断输入直到金额小于上限
                    CharSequence text = s;
                    // Drops one trailing character per pass until the value is under the limit.
                    // For 123456789 the first cut gives 12345678, which is written back. setText
                    // re-enters onTextChanged with the shorter text, which then takes the preview
                    // branch.
                    for (int i = text.length(); i > 0; i--) {
                        if (text != null) {
                            if (Float.valueOf(text.toString()) < 100000000) {
                                amountInput.setText(text);
                                amountInput.setSelection(text.length());
                                return;
                            }
                            text = text.subSequence(0, text.length() - 1);
                        }
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            toBookValueText.setText("0.00元");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 43 is the request code RechargeYbSubscriber uses when opening WebActivity; only result
        // code 44 from that page closes the whole activity.
        if (requestCode == 43 && resultCode == 44){
            getActivity().finish();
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
            case R.id.now_recharge:
                submitRecharge();
                break;
            case R.id.recharge_reward_hb:
                DialogHelper.showRedPacketRulesWithTitle(getActivity(), rewardList, "充值送红包");
                break;
            case R.id.close_adv:
                // Hides the reward banner; nothing records this, so it holds only for the current
                // view.
                rewardLayout.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        ImageView forward = (ImageView) view.findViewById(R.id.forward);
        TextView title = (TextView) view.findViewById(R.id.title);
        forward.setImageResource(R.mipmap.ic_forward);
        title.setText(R.string.recharge);
        forward.setOnClickListener(this);
        balanceText = (TextView) view.findViewById(R.id.account_balance);
        amountInput = (EditText) view.findViewById(R.id.recharge_amount);
        bankSpinner = (Spinner) view.findViewById(R.id.bank_list);
        cardIdInput = (EditText) view.findViewById(R.id.bank_cardId);
        toBookValueText = (TextView) view.findViewById(R.id.to_book_value);
        rechargeButton = (Button) view.findViewById(R.id.now_recharge);
        bankLayout = (LinearLayout) view.findViewById(R.id.bank_layout);
        rewardHbIcon = (ImageView) view.findViewById(R.id.recharge_reward_hb);
        rewardCouponIcon = (ImageView) view.findViewById(R.id.recharge_reward_coupon);
        rewardLayout = (FrameLayout) view.findViewById(R.id.reward_layout);
        TextView closeAdv = (TextView) view.findViewById(R.id.close_adv);
        closeAdv.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        amountInput.addTextChangedListener(this);
        rewardHbIcon.setOnClickListener(this);
        rewardCouponIcon.setOnClickListener(this);
        progressDialog = new ProgressDialog(getActivity());
        // Offline, nothing is queued and the red-envelope thread is not started, so the balance
        // and fee rate are not requested from here.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            //获取账户信息
            UserJobs.GetUserInfo getUserInfo = new UserJobs.GetUserInfo(0);
            AppContent.getInstance().getJobManager().addJob(getUserInfo);
            new Thread(new RedEnvelopeRunnable(this)).start();
        }
        return view;
    }

    public void onEventMainThread(JobResults.JobError jobError) {
        // Each branch dismisses the dialog, so any job error closes it whatever its code.
        if (jobError.getCode() == 711) {
            //查询账户余额失败
            progressDialog.dismiss();
        } else if (jobError.getCode() == 702) {
            progressDialog.dismiss();
        } else {
            progressDialog.dismiss();
        }
    }

    public void onEventMainThread(JobResults.JobResponse jobResponse) {

        if (jobResponse.getCode() == 711) {
            //查询账户余额成功
            progressDialog.dismiss();
            // The 711 data is parsed from its string form. A missing poundageRate entry falls back
            // to 0, which makes the preview equal the entered amount.
            userInfo = ResponseParser.parseBalanceInfo(jobResponse.getData().toString());
            if (userInfo != null) {
                balanceText.setText(userInfo.get("balanceAmount").toString());
                poundageRate = Float.valueOf(userInfo.get("poundageRate") != null ? userInfo.get("poundageRate").toString() : "0");
                hashCard = userInfo.get("hashCard").toString();
            }
        } else if (jobResponse.getCode() == 702) {
            progressDialog.dismiss();
        } else if (jobResponse.getCode() == 802) {
            progressDialog.dismiss();
            rewardList = ResponseParser.parseRechargeRewardRules(jobResponse.getData().toString());
        } else if (jobResponse.getCode() == 6) {
            //获取账户信息
            progressDialog.dismiss();
            // A code 6 Account also writes balanceText, so whichever of 711 and 6 arrives last
            // decides the shown balance.
            account = (Account) jobResponse.getData();
            if (account != null) {
                balanceText.setText(account.getBalanceAmount() + "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume shows the dialog and requests user info again, so the balance is refreshed
        // after returning from WebActivity.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            pollUserInfo();
        }

    }

    private void pollUserInfo() {
        // The job is added from a new background thread; its response still arrives through
        // onEventMainThread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //获取账户信息
                UserJobs.GetUserInfo getUserInfo = new UserJobs.GetUserInfo(0);
                AppContent.getInstance().getJobManager().addJob(getUserInfo);

            }
        };
        new Thread(runnable).start();
    }

    @Override
    public void initData() {
        // Requests user info only when the fragment is attached, visible and online; unlike
        // onResume it does not show the dialog.
        if(isAdded() && isVisible() && NetworkUtil.isNetworkAvailable(getActivity())){
            UserJobs.GetUserInfo getUserInfo = new UserJobs.GetUserInfo(0);
            AppContent.getInstance().getJobManager().addJob(getUserInfo);
        }
    }

    private void submitRecharge() {

        boolean cancel = false;

        String amountStr = amountInput.getText().toString();

        // Checks run in order: empty, then not above 0 per NumberUtil.parseAmount, then at least
        // 100000000. The first failing check sets the field error and cancels the request.
        if (TextUtils.isEmpty(amountStr)) {
            amountInput.setError("充值金额不能为空");
            cancel = true;
        } else if (NumberUtil.parseAmount(amountStr) <= 0) {
            amountInput.setError("充值金额必须大于0");
            cancel = true;
        } else if (Float.valueOf(amountStr) >= 100000000){
            amountInput.setError("提现金额过大");
            cancel = true;
        }

        if(NetworkUtil.isNetworkAvailable(getActivity()) && !cancel){
            // The subscribeOn nearest the source decides where the request runs, so it starts on a
            // new thread, while the later subscribeOn(mainThread) runs ShowDialogAction on the
            // main thread. RegisterMapper turns the response into a YbCallbackResult on another
            // new thread, and RechargeYbSubscriber receives it on the main thread.
            YbApi.yeepayRecharge(amountStr).subscribeOn(Schedulers.newThread())
                    .doOnSubscribe(new ShowDialogAction(this)).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.newThread())
                    .map(new RegisterMapper(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RechargeYbSubscriber(this));
        }
    }
}
