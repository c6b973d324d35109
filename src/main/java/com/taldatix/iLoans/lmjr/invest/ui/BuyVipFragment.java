/*
 * Lets the user buy a VIP membership. onResume queues a user-info job with code 25 behind a
 * progress dialog, and its response fills in the expiry date, price, balance and reward text and
 * sets purchasable. The submit button checks the network, purchasable and the cached user's flag
 * before running YbApi.buyVip through an Rx chain built from three helper objects that receive
 * this fragment. Job results arrive through the two onEventMainThread overloads and are dispatched
 * by job code. A code-24 response whose success is 0 queues the code-25 reload again.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.net.yb.YbApi;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.agreement.DialogHelper;
import com.taldatix.iLoans.lmjr.view.ProgressButton;
import com.taldatix.lib.util.ClickFilter;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.lib.view.ProgressDialog;
import com.taldatix.tally.bean.User;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BuyVipFragment extends BaseFragment {

    private TextView expireDate;
    private TextView price;
    private TextView accountBalance;
    private TextView describe;
    /**
     * Stays false until a code-25 response shows the price does not exceed the balance; while
     * false, submit only shows a top-up toast.
     */
    private boolean purchasable;
    private TextView rewardDescribe;
    ProgressButton submitButton;
    private ProgressDialog progressDialog;
    /**
     * Read from the cache in onCreateView and not refreshed afterwards; a ypUsrFlag of 1 is the
     * only value that allows buying.
     */
    private User user;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.forward:
                // With one or zero back-stack entries the host activity is finished instead of
                // popping.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.btn_submit:
                // Taps that ClickFilter reports as rapid repeats are ignored.
                if (!ClickFilter.isRapidClick()) {
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!purchasable) {
                        Toast.makeText(getActivity(), "余额不足，请先充值", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (user != null && user.getYpUsrFlag() == 1) {
                        // In RxJava 1 the later subscribeOn(mainThread) decides where the
                        // doOnSubscribe action runs, so it runs on the main thread. The first
                        // subscribeOn keeps the buyVip request on a new thread. The mapper runs
                        // off the main thread and the subscriber runs on it.
                        YbApi.buyVip().subscribeOn(Schedulers.newThread())
                                .doOnSubscribe(new ResetRulesAction(BuyVipFragment.this))
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(Schedulers.newThread())
                                .map(new RegisterResultMapper(BuyVipFragment.this))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new YbCallbackSubscriber(BuyVipFragment.this));
                    } else {
                        // Without the flag, a toast and the trust dialog prompt the user to open
                        // the hosted account first.
                        Toast.makeText(getActivity(), "请先开通托管账户", Toast.LENGTH_SHORT).show();
                        DialogHelper.showTrustDialog(getActivity(), getString(R.string.buy_vip_open_tg_account));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_vip, container, false);
        ImageView forward = (ImageView) view.findViewById(R.id.forward);
        TextView title = (TextView) view.findViewById(R.id.title);
        forward.setImageResource(R.mipmap.ic_forward);
        title.setText("购买VIP");

        expireDate = (TextView) view.findViewById(R.id.expire_date);
        price = (TextView) view.findViewById(R.id.price);
        accountBalance = (TextView) view.findViewById(R.id.account_balance);
        describe = (TextView) view.findViewById(R.id.describe);
        rewardDescribe = (TextView) view.findViewById(R.id.reward_describe);
        submitButton = (ProgressButton) view.findViewById(R.id.btn_submit);

        forward.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        user = CacheUtils.getUser(ApiUrls.USER_CACHE_KEY);
        // The button label follows the same flag check that onClick uses.
        if (user != null && user.getYpUsrFlag() == 1) {
            submitButton.setTexts("立即购买", null);
        } else {
            submitButton.setTexts("开通资金托管账户", null);
        }
        return view;
    }

    public void onEventMainThread(JobResults.JobError jobError) {
        // Code 25 is the user-info load; progressDialog exists here because onResume creates it
        // before queueing that job.
        if (jobError.getCode() == 25) {
            Toast.makeText(getActivity(), "数据加载出现异常", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        // Codes 24 and 708 only reset the submit button label.
        if (jobError.getCode() == 24) {
            submitButton.startLoading("立即购买");
        }
        if (jobError.getCode() == 708) {
            submitButton.startLoading("立即购买");
        }
    }

    public void onEventMainThread(JobResults.JobResponse jobResponse) {
        if (jobResponse.getCode() == 25) {
            progressDialog.dismiss();
            JSONObject jsonObject = JSON.parseObject(jobResponse.getData().toString());
            // Only a success value of 0 is processed; any other value leaves every field as it
            // was.
            if (jsonObject.getIntValue("success") == 0) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONObject vipObject = dataObject.getJSONObject("vipRecord");
                JSONObject userVip = vipObject.getJSONObject("userVip");
                if (userVip != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    // expireDate is epoch milliseconds, shown as yyyy-MM-dd in the device's
                    // default time zone.
                    expireDate.setText(format.format(new Date(userVip.getLongValue("expireDate"))));
                } else {
                    expireDate.setText("---");
                }

                // Any exception here, such as a missing balanceAmount, silently abandons the rest
                // of this block and leaves purchasable at its previous value, while the reward
                // text below is still built.
                try {
                    // the discount is given in tenths of the full price; 0 means no discount
                    float vipPrice = vipObject.getFloatValue("vipServiceDiscount") == 0 ? vipObject.getFloatValue("vipServiceAmount")
                            : vipObject.getFloatValue("vipServiceAmount") * ((float) vipObject.getFloatValue("vipServiceDiscount") / 10f);
                    // Example: an amount of 100 with a discount of 8 gives 100 × 8/10 = 80.0. The
                    // discount is appended even when it is 0.
                    price.setText(new StringBuilder("￥").append(vipPrice).append("/").append(vipObject.getString("vipServiceTimeUnit"))
                            .append(" (").append(NumberUtil.floatToTrimmedString(vipObject.getFloatValue("vipServiceDiscount"))).append("折)"));
                    // The price equal to the balance counts as purchasable, so price 80 with
                    // balance 80 is true and price 80 with balance 79.9 is false.
                    purchasable = vipPrice
                            > vipObject.getBigDecimal("balanceAmount").floatValue() ? false : true;
                    StringBuilder accountBalanceStringBuilder = new StringBuilder().append(vipObject.getBigDecimal("balanceAmount"))
                            .append("元").append(purchasable ? "(可购买)" : "(不可购买)");
                    accountBalance.setText(accountBalanceStringBuilder);
                    describe.setText(vipObject.getString("vipPrivilegeDesc"));
                    if (!purchasable) {
                        // The label changes only in this direction; a later purchasable response
                        // does not restore the buy label here.
                        submitButton.setTexts("余额不足 , 立即充值", null);
                    }
                } catch (Exception e) {

                }

                // "rule" wins when both keys exist; with neither key the red-packet line is
                // skipped.
                JSONObject ruleObject = null;
                if (dataObject.containsKey("rule")) {
                    ruleObject = dataObject.getJSONObject("rule");
                } else if (dataObject.containsKey("getRules")) {
                    ruleObject = dataObject.getJSONObject("getRules");
                }
                int ruleCount = dataObject.getIntValue("ruleCount");
                JSONObject ticketRuleObject = dataObject.getJSONObject("ticketRules");
                int ticketCount = dataObject.getIntValue("ticketCount");

                StringBuffer sb = new StringBuffer();
                if (ruleObject != null && ruleCount > 0) {
                    sb.append(new StringBuilder().append("购买vip即可获得").append(ruleCount).append("个红包，最多").append(TextUtils.isEmpty(ruleObject.getString("rewardMoneyVip")) ? "0" : ruleObject.getString("rewardMoneyVip")).append("元"));
                }
                if (ticketRuleObject != null && ticketCount > 0) {
                    // Example: rewardMoneyRecharge 0.5 prints 0.5 × 12 = "6.0%", and an empty
                    // value prints "0%". The leading newline stays even when this is the only
                    // line.
                    sb.append(new StringBuilder().append("\n购买vip即可获得").append(ticketCount).append("张加息券，最高加息").append(TextUtils.isEmpty(ticketRuleObject.getString("rewardMoneyRecharge")) ? "0%" :
                            ticketRuleObject.getFloatValue("rewardMoneyRecharge") * 12 + "%"));
                }
                // The reward view is hidden when neither count is positive.
                if (sb != null && sb.length() > 0) {
                    rewardDescribe.setVisibility(View.VISIBLE);
                    rewardDescribe.setText(sb);
                } else {
                    rewardDescribe.setVisibility(View.GONE);
                }
            }
        }

        // A non-null message is shown as a toast. A success of 0 reloads the user info so the
        // expiry and balance reflect the purchase.
        if (jobResponse.getCode() == 24) {
            ResponseMsg responseMsg = (ResponseMsg) jobResponse.getData();
            if (responseMsg != null) {
                submitButton.startLoading("立即购买");
                Toast.makeText(getActivity(), responseMsg.getMsg(), Toast.LENGTH_SHORT).show();
                if (responseMsg.getSuccess() == 0) {
                    UserJobs.GetUserInfo getUserInfoJob = new UserJobs.GetUserInfo(25);
                    AppContent.getInstance().getJobManager().addJob(getUserInfoJob);
                    progressDialog.show();
                }
            } else {
                submitButton.setMessage("立即购买");
            }
        }

        if (jobResponse.getCode() == 708) {
            submitButton.startLoading("立即购买");
        }
        if (jobResponse.getCode() == 700) {
            progressDialog.dismiss();
        }
    }

    /**
     * The old dialog is dismissed before it is replaced so it cannot stay on screen. When offline,
     * nothing is requested and the fields keep their previous values.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            UserJobs.GetUserInfo getUserInfoJob = new UserJobs.GetUserInfo(25);
            AppContent.getInstance().getJobManager().addJob(getUserInfoJob);
            progressDialog.show();
        }
    }
}
