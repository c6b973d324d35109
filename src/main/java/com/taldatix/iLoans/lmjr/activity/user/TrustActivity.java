/*
 * Screen that offers to open a hosted account. One button goes straight to OpenYbActivity; the
 * other shows a dialog whose buttons lead to OpenYbActivity or MainActivity. The intent may carry
 * a user name, a registration flag that decides whether the title shows, and a JSON result whose
 * red-packet and ticket lists fill the reward texts. On every resume it queues a job tagged 700.
 * Through EventBus it then stores the returned TGRegisterInfo, or only hides the loading dialog on
 * error.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.TGRegisterInfo;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.TrustJobs;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;
import com.taldatix.tally.bean.User;

import de.greenrobot.event.EventBus;

/**
 * 托管中心
 */

public class TrustActivity extends AppCompatActivity implements View.OnClickListener {
    private boolean registerFlag;//是否刚注册
    /**
     * Taken from the intent, or from the cached user when the intent has none; it may stay null.
     */
    private String userName;
    /**
     * Raw JSON string from the "result" extra; null clears the reward content text.
     */
    private String resultData;
    private ProgressDialog loadingDialog;
    /**
     * Set only from a code-700 job response; each new response replaces the previous one.
     */
    private TGRegisterInfo registerInfo;

    /**
     * Offline, no job is queued and the loading dialog is not shown, so the dialog cannot be left
     * waiting for a reply.
     */
    private void requestRegisterInfo() {
        if(NetworkUtil.isNetworkAvailable(this)) {
            loadingDialog.show();
            // Code 700 tags the job, so the event handlers below react only to its own result.
            TrustJobs.TGRegisterInfoJob job = new TrustJobs.TGRegisterInfoJob(userName, 700);
            AppContent.getInstance().getJobManager().addJob(job);
        }
    }

    /**
     * Builds HTML for Html.fromHtml. With redCount 2 it returns the sentence with 2 wrapped in a
     * colored font tag; with redCount 0 it returns an empty string.
     */
    private String buildRewardText(int redCount, int couponCount, float total) {
        StringBuilder builder = new StringBuilder();
        if(redCount>0) {
            builder.append("您获得<font color=\"#FF9900\">").append(redCount).append("</font>个红包奖励");
        }
        return builder.toString();
    }

    /**
     * Expects msg shaped like {"data":{"reds":[...],"tickets":[...]}}. A missing data, reds or
     * tickets key leaves that list null and its count at 0.
     */
    private void showRewardInfo(TextView contentView, TextView amountView, String msg) {
        if(msg != null) {
            int redCount = 0, couponCount = 0;
            JSONArray reds = null, coupons = null;
            if(JSON.parseObject(msg) != null && JSON.parseObject(msg).containsKey("data")) {
                if(JSON.parseObject(msg).getJSONObject("data").containsKey("reds")) {
                    reds = JSON.parseObject(msg).getJSONObject("data").getJSONArray("reds");
                }
                if(JSON.parseObject(msg).getJSONObject("data").containsKey("tickets")) {
                    coupons = JSON.parseObject(msg).getJSONObject("data").getJSONArray("tickets");
                }
            }
            if(reds != null && reds.size()>0) redCount = reds.size();
            if(coupons != null && coupons.size()>0) couponCount = coupons.size();
            // The content text is replaced only when there is at least one red packet or ticket;
            // otherwise the layout's text stays.
            if(redCount+couponCount>0) {
               contentView.setText(Html.fromHtml(buildRewardText(redCount, couponCount, 0f)));
            }
            float total = 0f;
            // Sums the amount field of each red packet. Reds of 5 and 10.5 give 15.5, shown as
            // "15.5元"; with no reds the loop does not run and "0.0元" is shown.
            for (int i=0;reds != null && i<reds.size();i++) {
                total+= reds.getJSONObject(i).getBigDecimal("amount").floatValue();
            }
            amountView.setText(total + "元");
        } else {
            // Without a result string, only the content view is cleared; the amount view keeps its
            // layout text.
            contentView.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trust);
        // The translucent status bar is applied only on API 19 and above.
        if(Build.VERSION.SDK_INT >= 19) {
            DensityUtil.setTranslucentStatus(false, android.R.color.transparent, this);
        }
        // Registered here and unregistered in onDestroy, so the onEventMainThread methods receive
        // job results for the whole life of the screen.
        EventBus.getDefault().register(this);
        //初始化
        userName = getIntent().getStringExtra("userName");
        registerFlag = getIntent().getBooleanExtra("isRegister", false);
        resultData = getIntent().getStringExtra("result");
        // Falls back to the cached user stored under the USER_URL key; with no cached user,
        // userName stays null.
        if(userName==null) {
            User cachedUser = CacheUtils.getUser(ApiUrls.USER_URL);
            userName = cachedUser!=null ? cachedUser.getUserName() : null;
        }
        TextView titleView = (TextView) findViewById(R.id.title);
        Button nowOpenBtn = (Button) findViewById(R.id.now_open_trust);
        Button noOpenBtn = (Button) findViewById(R.id.no_open_trust);
        TextView rewardContentView = (TextView) findViewById(R.id.register_reward_content);
        TextView rewardAmountView = (TextView) findViewById(R.id.register_reward_title);
        nowOpenBtn.setOnClickListener(this);
        noOpenBtn.setOnClickListener(this);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setWheelColor(android.R.color.white);
        loadingDialog.setTitleSize(TypedValue.COMPLEX_UNIT_SP, 18);
        if(registerFlag) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        //显示注册获得红包值
        showRewardInfo(rewardContentView, rewardAmountView, resultData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.now_open_trust://立即开通
                Intent intent = new Intent(this, OpenYbActivity.class);
                intent.putExtra("userName", userName);
                startActivity(intent);
                // This screen closes once the account-opening screen starts, and userName is
                // passed on to it.
                finish();
                break;
            case R.id.no_open_trust://未开通弹出对话框
                showOpenTrustDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the activity is destroyed stops events from reaching a dead screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //注册信息请求失败
    public void onEventMainThread(JobResults.JobError event) {
        // Only code-700 errors hide the dialog; errors from other jobs on the same bus are
        // ignored.
        if (event.getCode() == 700) {
            loadingDialog.dismiss();
        }
    }

    public void onEventMainThread(JobResults.JobResponse event) {
        if (event.getCode() == 700) {
            loadingDialog.dismiss();
            // The response data is cast to TGRegisterInfo; a response carrying any other type
            // would fail the cast.
            registerInfo = (TGRegisterInfo)event.getData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These analytics calls pair with the start calls in onResume.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("activity");
    }

    /**
     * Each resume reports the page start and sends the info job again, so coming back to the
     * screen refreshes registerInfo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("activity");
        //请求注册信息
        requestRegisterInfo();
    }

    //显示立即开通托管对话框
    private void showOpenTrustDialog() {
        // The custom title view carries a close image that dismisses the dialog. The negative
        // button goes home and the neutral button opens the account screen.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View titleView = LayoutInflater.from(this).inflate(R.layout.dialog_layout_trust, null);
        ImageView cancelImg = (ImageView) titleView.findViewById(R.id.close);
        builder.setCustomTitle(titleView);
        builder.setMessage(R.string.open_trust_info);
        builder.setNegativeButton("我先逛逛", new GoMainClickListener(this));
        builder.setNeutralButton("立即开通", new OpenYbClickListener(this));
        // builder.show() creates and shows the dialog in one step. The close listener needs that
        // instance, so it is attached afterwards.
        final AlertDialog dialog = builder.show();
        cancelImg.setOnClickListener(new DialogCloseListener(this, dialog));
    }
}
