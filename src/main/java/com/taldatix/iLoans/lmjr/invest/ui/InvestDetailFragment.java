/*
 * Loan detail screen: shows a Borrow passed in the arguments, refreshes it each time the fragment
 * resumes, and routes clicks to sub-pages, login, the bid page or an earnings calculator dialog.
 * onResume queues an InvestJob with code 400 and renders the borrow it already holds. The code-400
 * onEventMainThread then replaces borrow, renders again, starts a countdown on handler and fills
 * the earnings example. calcEarnings is shared by that example and by AmountWatcher in the dialog.
 * onPause clears handler and dismisses the progress dialog.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.investor.AgreementActivity;
import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.view.CountDownView;
import com.taldatix.iLoans.lmjr.view.progress.HorizontalProgress;
import com.taldatix.lib.util.DateFormatter;
import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.lib.view.ProgressDialog;
import com.taldatix.tally.bean.User;

/**
 * description:投资详情页面
 */
public class InvestDetailFragment extends BaseFragment {

    private HorizontalProgress progressBar;
    private TextView rateText;
    private TextView amountText;

    private TextView periodText;
    private TextView tradedText;
    private TextView availableText;
    private TextView repaymentText;
    private TextView countDownTitle;
    private TextView tipsText;
    private TextView titleText;
    private Button bidButton;
    CountDownView countDown;
    private ProgressDialog progressDialog;

    /**
     * Starts as the argument copy and is replaced by each code-400 response. It is package-private
     * because AmountWatcher reads it.
     */
    Borrow borrow;

    /**
     * Passed to DateFormatter.startCountDown. onPause removes all its pending callbacks and
     * messages.
     */
    Handler handler = new MessageTextHandler(this);

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The bundle is built on every click, but only the bid, picture and tender-detail pages
        // use it. The other sub-pages receive borrow through their factory methods.
        Bundle arg = new Bundle();
        arg.putSerializable("BORROW_info", borrow);
        switch (v.getId()) {
            case R.id.forward:
                getActivity().finish();
                break;
            case R.id.btn_bid_now:
                // The bid path checks in order: network, the AppContent.instance flag, a cached
                // user, then a real-name flag equal to 1. TenderFragment opens only when all four
                // pass.
                if (!NetworkUtil.isConnected(getActivity())) {
                    Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (AppContent.instance) {

                    // With the flag set but no cached user, only the login toast appears. Unlike
                    // the flag-unset branch, LoginActivity is not opened.
                    User user = CacheUtils.getUser(ApiUrls.USER_INFO);
                    if (user != null) {
                        if (user.getRealNameFlg() == 1) {
                            TenderFragment tenderFragment = new TenderFragment();
                            tenderFragment.setArguments(arg);
                            ((InvestActivity) getActivity()).showFragment(tenderFragment, false);
                        } else {
                            Toast.makeText(getActivity(), "请先实名认证", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.project_information://项目信息
                BorrowInfoFragment newInstance = BorrowInfoFragment.newInstance(borrow, 1);
                ((InvestActivity) getActivity()).showFragment(newInstance, false);
                break;
            case R.id.fund_security://资金保障
                BorrowInfoFragment newInstance2 = BorrowInfoFragment.newInstance(borrow, 2);
                ((InvestActivity) getActivity()).showFragment(newInstance2, false);
                break;
            case R.id.pic_data://图片资料
                PicInfoFragment picInfoFragment = new PicInfoFragment();
                picInfoFragment.setArguments(arg);
                ((InvestActivity) getActivity()).showFragment(picInfoFragment, false);
                break;
            case R.id.tender_record://投标记录
                TabItemFragment tabItemFragment = TabItemFragment.newInstance(4, borrow);
                ((InvestActivity) getActivity()).showFragment(tabItemFragment, false);
                break;
            case R.id.tender_detail://投标详情
                TargetDetailFragment targetDetailFragment = new TargetDetailFragment();
                targetDetailFragment.setArguments(arg);
                ((InvestActivity) getActivity()).showFragment(targetDetailFragment, false);
                break;
            case R.id.borrow_agreements://查看协议
                startActivity(new Intent(getActivity(),AgreementActivity.class));
                break;
            case R.id.calculator://计算器
                showCalculator();
                break;

        }
    }


    /**
     * Builds the calculator dialog from the current borrow, so borrow must be non-null here. The
     * rate line shows the base and reward rates, and the period line shows 月 as 个月. Typing in the
     * amount field recomputes earnings through AmountWatcher using borrow.getRate(). The dialog is
     * shown before its views are filled, and the cancel icon dismisses it through
     * DialogDismissListener.
     */
    private void showCalculator() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View contentView = factory.inflate(R.layout.calculator_layout, null);
        contentView.setMinimumWidth(DensityUtil.getScreenWidth((Context) getActivity()));
        builder.setView(contentView);
        AlertDialog dialog = builder.show();
        TextView tv = (TextView) contentView.findViewById(R.id.invest_rate);
        tv.setText(Html.fromHtml("收益利率:<font color='#FF2626'>"
                + NumberUtil.format(borrow.getBaseRate()) + "</font>%+<font color='#FF2626'>"
                + NumberUtil.format(borrow.getRewardRate())
                + "</font>%"));
        TextView tv2 = (TextView) contentView.findViewById(R.id.invest_period);
        String period = "" + borrow.getBorrowPeriod();
        tv2.setText(Html.fromHtml("收益期限:<font color='#FF2626'>"
                + period + "</font>"
                + ("月".equals(borrow.getBorrowPeriodUnit()) ? "个月" : borrow.getBorrowPeriodUnit())));
        EditText investAmount = (EditText) contentView.findViewById(R.id.invest_amount);
        TextView earningsAmount = (TextView) contentView.findViewById(R.id.earnings_amount);
        ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
        investAmount.addTextChangedListener(new AmountWatcher(this, earningsAmount, investAmount));
        cancel.setOnClickListener(new DialogDismissListener(this, dialog));
    }

    /**
     * 计算收益
     */
    final float calcEarnings(float invest, int period, String unit, float rate) {

        // Simple interest: the rate is a percentage, and the period is converted to years by unit
        // and multiplied by the amount. The float divisors keep short periods from truncating to
        // zero years, and NumberUtil.round gives the returned value.
        if ("天".equals(unit)) {
            //天
            float earnings = (rate / 100) * (period / 365.0f) * invest;
            return NumberUtil.round(earnings);
        } else if ("月".equals(unit)) {
            //月
            float earnings = (rate / 100) * (period / 12.0f) * invest;
            return NumberUtil.round(earnings);
        } else {
            //年
            float earnings = (rate / 100) * period * invest;
            return NumberUtil.round(earnings);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invest_details, container, false);
        // Requires arguments holding BORROW_info; getArguments() is not checked for null here.
        borrow = (Borrow) getArguments().getSerializable("BORROW_info");
        //标题
        ImageView forwardImage = (ImageView) v.findViewById(R.id.forward);
        titleText = (TextView) v.findViewById(R.id.title);
        forwardImage.setImageResource(R.mipmap.ic_forward);

        //头部信息
        rateText = (TextView) v.findViewById(R.id.invest_rate);
        amountText = (TextView) v.findViewById(R.id.invest_amount);
        periodText = (TextView) v.findViewById(R.id.invest_period);
        progressBar = (HorizontalProgress) v.findViewById(R.id.invest_progress);
        tradedText = (TextView) v.findViewById(R.id.traded);
        availableText = (TextView) v.findViewById(R.id.available_trade);
        repaymentText = (TextView) v.findViewById(R.id.repayment);
        countDown = (CountDownView) v.findViewById(R.id.count_down);
        countDownTitle = (TextView) v.findViewById(R.id.count_down_title);
        tipsText = (TextView) v.findViewById(R.id.invest_tips);

        //控制按钮
        TextView tenderDetail = (TextView) v.findViewById(R.id.tender_detail);
        TextView pic_data = (TextView) v.findViewById(R.id.pic_data);
        TextView tender_record = (TextView) v.findViewById(R.id.tender_record);
        TextView borrow_agreements = (TextView) v.findViewById(R.id.borrow_agreements);
        TextView project_information = (TextView) v.findViewById(R.id.project_information);
        TextView fund_security = (TextView) v.findViewById(R.id.fund_security);
        ImageView calculator = (ImageView) v.findViewById(R.id.calculator);
        bidButton = (Button) v.findViewById(R.id.btn_bid_now);

        // Every clickable view routes to this fragment's onClick, which dispatches on the view id.
        forwardImage.setOnClickListener(this);
        tenderDetail.setOnClickListener(this);
        pic_data.setOnClickListener(this);
        tender_record.setOnClickListener(this);
        borrow_agreements.setOnClickListener(this);
        project_information.setOnClickListener(this);
        fund_security.setOnClickListener(this);
        calculator.setOnClickListener(this);
        bidButton.setOnClickListener(this);

        progressBar.setShowPorgress(false);

        return v;
    }

    /**
     * Only code 400, the code queued in onResume, is handled here. The dialog it dismisses is
     * created in onResume before the job is queued.
     */
    public void onEventMainThread(JobResults.JobError error){
        if (error.getCode() == 400){
            Toast.makeText(getActivity(),"数据加载出现异常",Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    public void onEventMainThread(JobResults.JobResponse response){
        if (response.getCode() == 400){
            if (progressDialog!=null&&progressDialog.isShowing()) progressDialog.dismiss();
            // The job's data replaces the argument copy, so later clicks and the dialog use the
            // refreshed loan.
            borrow = (Borrow) response.getData();

            if (borrow!=null){

                // Rendering errors are printed and swallowed so that the countdown and tips below
                // still run.
                try {
                    renderBorrow();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                // Statuses 5 and 6 both start a countdown from getLeaveTime on handler. Every
                // other status blanks the countdown view.
                if (borrow.getStatus() == 5) {
                    DateFormatter.startCountDown(borrow.getLeaveTime(),handler);
                } else if (borrow.getStatus() == 6) {
                    DateFormatter.startCountDown(borrow.getLeaveTime(),handler);
                }else{
                    countDown.setText("");
                }

                // The fixed example of 10000 invested uses the same calcEarnings as the calculator
                // dialog.
                tipsText.setText(Html.fromHtml("收益举例:投资1"
                        + "0000"
                        + "元，到期收益<font color='#FF2626'>"
                        + calcEarnings(10000, borrow.getBorrowPeriod(),borrow.getBorrowPeriodUnit(), borrow.getRate())
                        + "</font>元"));
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every pending callback and message on handler. A countdown restarts only with the
        // next code-400 response.
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if (progressDialog!=null&&progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new dialog is created on every resume, replacing the one onPause dismissed. The job
        // events dismiss this current dialog.
        progressDialog = new ProgressDialog(getActivity());
        // Offline, no job is queued and no dialog is shown, so the page keeps the argument copy or
        // the last loaded borrow.
        if (NetworkUtil.isConnected(getActivity())){
            InvestJob investJob = new InvestJob(400, borrow);
            AppContent.getInstance().getJobManager().addJob(investJob);
            progressDialog.show();
        }

        try {
            renderBorrow();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * Sets every header view and the bid button from borrow. Because it runs from both onResume
     * and each response, each call overwrites every view again. With a null borrow, it only greys
     * out and disables the bid button.
     */
    private void renderBorrow() throws Throwable {
        if (borrow != null) {

            titleText.setText(borrow.getTitle());
            progressBar.setProgress(borrow.getBorrowProgress());
            String rateShow = NumberUtil.format(borrow.getRate()) + "%";
            rateText.setText(rateShow);
            String amountShow = "起购金额<font color='#FF2626'>" + borrow.getMinInvestPart()
                    + "</font>元<br/>借款金额<font color='#FF2626'>"
                    + borrow.getBorrowAmount()
                    + "</font>元";
            amountText.setText(Html.fromHtml(amountShow));
            // Units other than 月 are shown as given, while 月 becomes 个月, as in the calculator
            // dialog.
            String periodShow = borrow.getBorrowPeriod() + (!"月".equals(borrow.getBorrowPeriodUnit()) ? borrow.getBorrowPeriodUnit() : "个月");
            periodText.setText("期限" + periodShow);
            tradedText.setText(Html.fromHtml("已售出:<font color='#FF2626'>"
                    + borrow.getBorrowProgress() + "%</font>"));
            // The remaining amount is getInvestUnit() × getBalancePart(); for example, 100 per
            // part with 50 parts left shows 5000.
            availableText.setText(Html.fromHtml("剩余可售<font color='#FF2626'>"
                    + borrow.getInvestUnit() * borrow.getBalancePart() + "</font>元"));

            //还款方式
            if (borrow.getRepayType() == 1) {
                repaymentText.setText("等本等息");
            } else if (borrow.getRepayType() == 2) {
                repaymentText.setText("逐月付息到期还本");
            } else {
                repaymentText.setText("到期还本付息");
            }
            //标签
            if (borrow.getStatus() == 5) {
                countDownTitle.setText("距离上线:");
            } else if (borrow.getStatus() == 6) {
                countDownTitle.setText("剩余时间:");
            } else if (borrow.getStatus() == 14) {
                countDownTitle.setText("还款中");
            } else if (borrow.getStatus() == 15) {
                countDownTitle.setText("已还清");
            } else {
                countDownTitle.setText("已满标");
            }


            // Bidding is enabled only when the login flag is set and the status is 6. Logged out,
            // the button turns red and is enabled, and a click leads to
            // LoginActivity.
            if (AppContent.instance){
                if (borrow.getStatus() == 6) {
                    bidButton.setBackgroundResource(R.drawable.smaller_rectangle_round_red_bg);
                    bidButton.setEnabled(true);
                    bidButton.setText("立即投标");
                } else {
                    bidButton.setBackgroundResource(R.drawable.smaller_rectangle_round_grey_bg);
                    bidButton.setEnabled(false);
                    // Concatenating with "" turns a null status string into the text "null".
                    bidButton.setText("" + borrow.getStatusStr());
                }
            }else{
                bidButton.setEnabled(true);
                bidButton.setText("立即登录");
                bidButton.setBackgroundResource(R.drawable.smaller_rectangle_round_red_bg);
            }


        } else {
            // The bid button's text and the other views keep whatever they last showed.
            bidButton.setBackgroundResource(R.drawable.smaller_rectangle_round_grey_bg);
            bidButton.setEnabled(false);
        }
    }


}
