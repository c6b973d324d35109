/*
 * Shows the user's asset summary and a grid of account actions. When the fragment is added and
 * visible and AppContent.instance is true, initData queues a UserJobs.GetUserInfo job if online,
 * or falls back to the account cached under ApiUrls.ACCOUNT_PATH if offline. The code 33 handlers
 * store the result in the account field and call updateAssetViews to fill the amount labels and
 * the message badge. That field also gates the recharge, withdraw and bank card actions in
 * onClick, so until data arrives those actions only show prompts. Other entries start
 * InvestActivity, FundActivity or MoreActivity with a page code extra.
 */
package com.taldatix.iLoans.lmjr.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.agreement.DialogHelper;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.fundManager.FundActivity;
import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.lmjr.activity.more.MoreActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.lmjr.activity.user.UserActivity;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.view.LoadingView;
import com.taldatix.lib.util.ClickFilter;
import com.taldatix.lib.util.DateFormatter;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.PreferenceUtil;
import com.taldatix.lib.view.BadgeView;
import com.taldatix.lib.view.ObservableScrollView;

public class MoreFragment extends BaseFragment {
    /**
     * Package-visible, unlike the other views; it shows the loading, error and reload states in
     * place of the content.
     */
    LoadingView loadingView;

    /**
     * Hidden until data is shown; a code 33 response, or a cached account found offline, makes it
     * visible.
     */
    private ObservableScrollView scrollView;

    /** 已收利息总额 */
    private TextView accumulatedAmount;
    /** 待收本息 */
    private TextView stayAmount;
    /** 账户余额 */
    private TextView accountBalance;
    /** 我的债权 */
    private TextView myLend;
    /** 交易记录 */
    private TextView tradeRecord;
    /** 充值 */
    private TextView rechargeView;
    /** 提现 */
    private TextView withdrawView;
    /** 我的银行卡 */
    private TextView myBankCard;
    /** 更多设置 */
    private TextView moreSettings;
    /** 购买vip */
    private TextView payVip;
    /** 活动专区 */
    private TextView activeManager;

    /** 消息徽章 */
    private BadgeView messageBadge;
    /** 用户信息 */
    private Account account;
    /** 下拉刷新。 */
    private SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate (R.layout.fragment_account,container,false);

        // forwardView carries the system message icon and menu_more the account icon; both clicks
        // are handled in onClick.
        ImageView forwardView = (ImageView) view.findViewById (R.id.forward);
        TextView titleView = (TextView) view.findViewById (R.id.title);
        TextView accountSetting = (TextView) view.findViewById (R.id.menu_more);
        
        titleView.setText ("我的资产");
        forwardView.setBackgroundResource (R.mipmap.icon_sys_message);
        accountSetting.setBackgroundResource (R.mipmap.icon_account);
        accountSetting.setOnClickListener (this);

        scrollView = (ObservableScrollView) view.findViewById (R.id.container);
        accumulatedAmount = (TextView) view.findViewById (R.id.accumulated_amount);
        stayAmount = (TextView) view.findViewById (R.id.stay_amount);
        accountBalance = (TextView) view.findViewById (R.id.account_balance);
        myLend = (TextView) view.findViewById (R.id.my_lend);
        tradeRecord = (TextView) view.findViewById (R.id.trade_record);
        rechargeView = (TextView) view.findViewById (R.id.recharge);
        withdrawView = (TextView) view.findViewById (R.id.withdraw);
        myBankCard = (TextView) view.findViewById (R.id.my_bank_card);
        moreSettings = (TextView) view.findViewById (R.id.more_settings);
        payVip = (TextView) view.findViewById (R.id.pay_vip);
        activeManager = (TextView) view.findViewById (R.id.active_manager);
        loadingView = (LoadingView) view.findViewById(R.id.loading);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById (R.id.swipe_refresh);

        scrollView.setVisibility (View.INVISIBLE);
        
        accumulatedAmount.setOnClickListener (this);
        myLend.setOnClickListener (this);
        tradeRecord.setOnClickListener (this);
        rechargeView.setOnClickListener (this);
        withdrawView.setOnClickListener (this);
        myBankCard.setOnClickListener (this);
        moreSettings.setOnClickListener (this);
        payVip.setOnClickListener (this);
        activeManager.setOnClickListener (this);
        
        forwardView.setOnClickListener (this);
        // Pull-to-refresh hands off to RefreshListener. The spinner is stopped when a code 33
        // response or error arrives, or when initData finds no network.
        swipeRefresh.setOnRefreshListener (new RefreshListener(this));

        // The badge sits on the message icon. Its count comes from the account's unread count and
        // is reset to 0 on a code 33 error.
        messageBadge = new BadgeView (getActivity ());
        messageBadge.setTargetView (forwardView);
        messageBadge.setTextSize (8.0f);
        messageBadge.setGravity (Gravity.RIGHT | Gravity.TOP);

        // The menu texts are fixed and are set again each time the view is created.
        bindMenuItems ();
        return view;
    }

    /**
     * Each entry text is a title, a line break and a subtitle, and the span from the title's
     * length to the end sets the subtitle to 12dp. For "充值\n支持10余家主流银行" the span starts at index
     * 2, so it covers the break and the subtitle.
     */
    private void bindMenuItems() {
        String tradeRecordText = "交易记录\n查看交易记录";
        SpannableString tradeRecordSpan = new SpannableString(tradeRecordText);
        tradeRecordSpan.setSpan(new AbsoluteSizeSpan(12, true), "交易记录".length(), tradeRecordSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tradeRecord.setText(tradeRecordSpan);

        String payText = "充值\n支持10余家主流银行";
        SpannableString paySpan = new SpannableString(payText);
        paySpan.setSpan(new AbsoluteSizeSpan(12, true), "充值".length(), paySpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        rechargeView.setText(paySpan);

        String withdrawText = "提现\n" + "1-2个工作日到账";
        SpannableString withdrawSpan = new SpannableString(withdrawText);
        withdrawSpan.setSpan(new AbsoluteSizeSpan(12, true), "提现".length(), withdrawSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        withdrawView.setText(withdrawSpan);

        String settingText = "更多\n了解我们";
        SpannableString settingSpan = new SpannableString(settingText);
        settingSpan.setSpan(new AbsoluteSizeSpan(12, true), "更多".length(), settingSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        moreSettings.setText(settingSpan);

        String payVipText = "购买vip\n享受更多特权";
        SpannableString payVipSpan = new SpannableString(payVipText);
        payVipSpan.setSpan(new AbsoluteSizeSpan(12, true), "购买vip".length(), payVipSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        payVip.setText(payVipSpan);

        String activeText = "活动专区\n查看详情";
        SpannableString activeSpan = new SpannableString(activeText);
        activeSpan.setSpan(new AbsoluteSizeSpan(12, true), "活动专区".length(), activeSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        activeManager.setText(activeSpan);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both intents are built on every click, but only the one for the clicked view is started,
        // carrying its page code extra.
        Intent investIntent = new Intent(getActivity(), InvestActivity.class);
        Intent fundIntent = new Intent(getActivity(), FundActivity.class);
        switch (v.getId()) {
            // The interest, my lend, VIP and activity entries all open InvestActivity and differ
            // only in the invest_page_type value.
            case R.id.accumulated_amount://已收利息总额
                investIntent.putExtra("invest_page_type", 24);
                startActivity(investIntent);
                break;
            case R.id.my_lend://我的债权
                investIntent.putExtra("invest_page_type", 401);
                startActivity(investIntent);
                break;
            case R.id.trade_record://交易记录
                fundIntent.putExtra("fund_manager", 354);
                startActivity(fundIntent);
                break;
            case R.id.recharge://充值
                // Recharge needs a loaded account whose getYpUserFlag() is 1. With no account yet,
                // the same toast and trust dialog appear as for an unflagged account.
                if (account != null && account.getYpUserFlag() == 1) {
                    fundIntent.putExtra("fund_manager", 351);
                    startActivity(fundIntent);
                } else {
                    Toast.makeText(getActivity(), "请先开通托管账户", Toast.LENGTH_SHORT).show();
                    DialogHelper.showTrustDialog(getActivity(), getString(R.string.recharge_open_tg_account));
                }
                break;
            case R.id.withdraw://提现
                // Withdrawal checks for a bound bank card before the flag, so a missing account or
                // zero cards gives the bank card message rather than the trust dialog.
                if (account != null && account.getBankCardCount() > 0) {
                    if (account.getYpUserFlag() == 1) {
                        fundIntent.putExtra("fund_manager", 352);
                        startActivity(fundIntent);
                    } else {
                        Toast.makeText(getActivity(), "请先开通托管账户", Toast.LENGTH_SHORT).show();
                        DialogHelper.showTrustDialog(getActivity(), getString(R.string.withdraw_open_tg_account));
                    }
                } else {
                    Toast.makeText(getActivity(), "暂无银行卡，请先添加银行卡", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.my_bank_card://我的银行卡
                // The bank card page also requires the network before the same flag check.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    if (account != null && account.getYpUserFlag() == 1) {
                        fundIntent.putExtra("fund_manager", 356);
                        startActivity(fundIntent);
                    }else {
                        Toast.makeText(getActivity(), "请先开通托管账户", Toast.LENGTH_SHORT).show();
                        DialogHelper.showTrustDialog(getActivity(), getString(R.string.bid_bank_open_tg_account));
                    }
                } else {
                    Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
                }
                break;
            // Settings and the message page both open MoreActivity and are told apart by
            // more_settings_type 300 or 303.
            case R.id.more_settings://更多设置
                Intent moreIntent = new Intent(getActivity(), MoreActivity.class);
                moreIntent.putExtra("more_settings_type", 300);
                startActivity(moreIntent);
                break;
            case R.id.pay_vip://购买vip
                investIntent.putExtra("invest_page_type", 403);
                startActivity(investIntent);
                break;
            case R.id.active_manager://活动专区
                investIntent.putExtra("invest_page_type", 418);
                startActivity(investIntent);
                break;
            case R.id.forward://消息管理
                // Ignored when ClickFilter reports a rapid click; otherwise the message page opens
                // only when AppContent.instance is true.
                if(!ClickFilter.isRapidClick()) {
                    if (AppContent.instance) {
                        Intent smIntent = new Intent(getActivity(), MoreActivity.class);
                        smIntent.putExtra("more_settings_type", 303);
                        startActivity(smIntent);
                    } else {
                        Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.menu_more://账户设置
                // Opens UserActivity when AppContent.instance is true, otherwise LoginActivity.
                if (AppContent.instance){
                    getActivity().startActivity(new Intent(getActivity(), UserActivity.class));
                }else {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }

    @Override
    public void initData() {
        // Does nothing unless the fragment is added, visible and AppContent.instance is true.
        if(isAdded() && isVisible() && AppContent.instance) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // Online path: the loading view is reset and the job is queued, and the screen
                // stays as it is until a code 33 result reaches the handlers.
                loadingView.hideAndReset();
                UserJobs.GetUserInfo getUserInfo = new UserJobs.GetUserInfo(29);
                AppContent.getInstance().getJobManager().addJob(getUserInfo);
            } else {
                Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
                swipeRefresh.setRefreshing(false);
                // Offline path: the refresh spinner stops and the cached account, if there is one,
                // fills the views; with none, an error message with an icon is shown.
                account = CacheUtils.getAccount(ApiUrls.ACCOUNT_PATH);
                if (account != null){
                    scrollView.setVisibility(View.VISIBLE);
                    try {
                        updateAssetViews ();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    loadingView.showMessageWithIconAndClick ("网络异常",R.mipmap.network_error,false);
                }
            }

            // The retry listener is set on both paths each time initData passes the guard.
            loadingView.setRetryListener (new LoadingRetryListener(this));
        }

    }

    /**
     * Requires a non-null account. Each amount label is built as title + "(元)\n" + value, and its
     * span starts at the total length minus the value length so that only the number is enlarged.
     * For a value string "120.5" (5 chars), the last 5 characters get 28dp here and 16dp in the
     * two smaller figures.
     */
    private void updateAssetViews() throws Throwable {
        loadingView.hide();
        String amount1 = account.getInvestReceivedInterestAmount () + "";
        SpannableString interestAmount = new SpannableString (getString (R.string.accumulated_amount) + "(元)\n" + amount1);
        interestAmount.setSpan (new AbsoluteSizeSpan (28, true), interestAmount.length () - amount1.length (), interestAmount.length (), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        accumulatedAmount.setText (interestAmount);
        String amount2 = account.getInvestAwaitAmount () + "";
        SpannableString stayAlsoPI = new SpannableString (getString (R.string.stay_also_principal_and_interest) + "(元)\n" + amount2);
        stayAlsoPI.setSpan (new AbsoluteSizeSpan (16, true), stayAlsoPI.length () - amount2.length (), stayAlsoPI.length (), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        stayAmount.setText (stayAlsoPI);
        String amount3 = account.getBalanceAmount () + "";
        SpannableString balanceAmount = new SpannableString (getString (R.string.account_balance) + "(元)\n" + amount3);
        balanceAmount.setSpan (new AbsoluteSizeSpan (16, true), balanceAmount.length () - amount3.length (), balanceAmount.length (), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountBalance.setText (balanceAmount);
        // Without a positive next repay date an empty StringBuilder is appended, which adds
        // nothing, so only the title remains. This span begins after the line break.
        SpannableString myDebt = new SpannableString ("我的债权\n" + (account.getNextRepayDate () > 0 ? ("下一个收款日" + DateFormatter.formatDate (account.getNextRepayDate ())) : new StringBuilder ()));
        myDebt.setSpan (new AbsoluteSizeSpan (12, true), "我的债权\n".length (), myDebt.length (), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        myLend.setText (myDebt);
        // Shows the card count, or "未绑定" at zero. This span begins at the title's length, so it
        // includes the line break.
        SpannableString bankCard = new SpannableString ("我的银行卡\n" + (account.getBankCardCount () > 0 ? "你有" + account.getBankCardCount () + "张银行卡" : "未绑定"));
        bankCard.setSpan (new AbsoluteSizeSpan (12, true), "我的银行卡".length (), bankCard.length (), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        myBankCard.setText (bankCard);
        //未读消息。
        PreferenceUtil.putValue (getActivity (), "message_count", account.getNotReadMsgCount ());
        // The unread count is also saved under the "message_count" preference before it is put on
        // the badge.
        messageBadge.setBadgeCount (account.getNotReadMsgCount ());
    }

    /**
     * A code 33 error keeps earlier data on screen if an account was loaded, and otherwise shows a
     * failure message; either way the spinner stops and the badge is cleared. Other codes are
     * ignored.
     */
    public void onEventMainThread(JobResults.JobError jobError) {
        int jobErrorCode = jobError.getCode();
        if (jobErrorCode == 33) {
            if (account == null) {
                loadingView.showMessageWithIconAndClick("网络请求失败", R.mipmap.network_error, false);
            } else {
                loadingView.hide();
            }
            swipeRefresh.setRefreshing (false);
            // The null check covers an event arriving before onCreateView has created the badge.
            if (messageBadge != null) {
                messageBadge.setBadgeCount (0);
            }
        }
    }

    public void onEventMainThread(JobResults.JobResponse jobResponse) {
        // Only code 33 responses update this screen.
        int jobCode = jobResponse.getCode();
        if (jobCode == 33) {
            // The content is revealed even when the response data turns out to be null.
            if (scrollView.getVisibility()!=View.VISIBLE){
                scrollView.setVisibility(View.VISIBLE);
            }
            // A null payload falls back to the cached account, and if that is also null a reload
            // message replaces the content.
            account = (Account) jobResponse.getData();
            if (account != null) {
                Logger.logLong ("user_asset:    " + account.toString ());
                // Failures while filling views are printed and swallowed, so some labels may be
                // left partly updated.
                try {
                    updateAssetViews ();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                account = CacheUtils.getAccount (ApiUrls.ACCOUNT_PATH);
                if (account != null) {
                    try {
                        updateAssetViews ();
                    } catch (Throwable t) {
                        t.printStackTrace ();
                    }
                }else {
                    loadingView.showMessageWithIcon ("加载失败，重新加载", R.mipmap.reload);
                }
            }

            // The spinner stops on every code 33 response, whichever branch ran.
            swipeRefresh.setRefreshing (false);
        } else if(jobCode == 700){
        }
    }

}
