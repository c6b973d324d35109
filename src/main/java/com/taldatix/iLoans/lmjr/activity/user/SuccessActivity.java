/*
 * Shows the result of a finished account operation and routes the user onward according to an
 * operate code. onCreate derives that code either from a callback message (extra 'callback' true,
 * JSON with success 0 and a data.messageType) or from the 'operateType' extra paired with a
 * message holding 'body' and 'extra' objects, fills the title and content, and hands the reward
 * arrays to showRewards. showRewards sets an icon and amount through showRewardIcon and writes
 * HTML from buildInvestHtml for code 707 or buildGiftHtml otherwise. onClick maps the two buttons
 * to a destination per code, so its cases must stay in step with the labels and hidden button set
 * at the end of onCreate.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.BaseActivity;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.activity.fundManager.FundActivity;
import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.job.JobResults;

import java.math.BigDecimal;

/**
 * 操作成功页面
 */
public class SuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate; 0 means no known operation, which leaves both buttons with the
     * layout's text and with no action on tap.
     */
    private int operateType;

    /**
     * Only passed on to InvestActivity from the secondary button for code 707; it is null when the
     * caller sent no BORROW_info extra.
     */
    private Borrow borrow;

    private boolean isCallback;

    private TextView titleView;

    private ImageView rewardTypeIcon;

    private TextView rewardAmountView;

    private TextView rewardContentView;

    @Override
    public void onClick(View v) {
        // Primary button: most cases start MainActivity with the tab index in 'currentItem' and
        // finish this screen; codes without a case, including 0, do nothing.
        if (v.getId() == R.id.now_operate) {
            switch (operateType) {
                case 703:
                    // 用户充值，立即投标
                    Intent rechargeItent = new Intent(this, MainActivity.class);
                    rechargeItent.putExtra("currentItem", 1);
                    startActivity(rechargeItent);
                    finish();
                    break;
                case 705:
                    // 用户提现，返回我的账户
                    Intent withdrawIntent = new Intent(this, MainActivity.class);
                    withdrawIntent.putExtra("currentItem", 3);
                    startActivity(withdrawIntent);
                    finish();
                    break;
                case 707:
                    // 用户投标，继续投标
                    finish();
                    break;
                case 709:
                    // 会员开通，立即投资
                    Intent vipIntent = new Intent(this, MainActivity.class);
                    vipIntent.putExtra("currentItem", 1);
                    startActivity(vipIntent);
                    finish();
                    break;
                case 714:
                    // 开户，返回/立即登录
                    if (!AppContent.instance) {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        startActivity(loginIntent);
                    }
                    finish();
                    break;
                case 715:
                    // 绑卡，去充值
                    Intent bandCardIntent = new Intent(this, FundActivity.class);
                    bandCardIntent.putExtra("fund_manager", 351);// 充值
                    startActivity(bandCardIntent);
                    finish();
                    break;
                case 716:
                    // 我的设置，返回我的账户
                    finish();
                    break;
                default:
                    break;
            }
        } else if (v.getId() == R.id.continue_operate) {
            // Secondary button: 714 and 716 have no case because onCreate hides this button for
            // them.
            switch (operateType) {
                case 703:
                    // 用户充值，继续充值
                    finish();
                    break;
                case 705:
                    // 用户提现，继续提现
                    finish();
                    break;
                case 707:
                    // 用户投标，投标记录
                    Intent recordIntent = new Intent(this, InvestActivity.class);
                    recordIntent.putExtra("invest_page_type", 408);
                    recordIntent.putExtra("BORROW_info", borrow);
                    startActivity(recordIntent);
                    finish();
                    break;
                case 709:
                    // 会员开通，返回我的账户
                    Intent vipIntent = new Intent(this, MainActivity.class);
                    vipIntent.putExtra("currentItem", 3);
                    startActivity(vipIntent);
                    finish();
                    break;
                case 715:
                    // 绑卡，返回我的账户
                    Intent bindCardIntent = new Intent(this, MainActivity.class);
                    bindCardIntent.putExtra("currentItem", 3);
                    startActivity(bindCardIntent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        // Ends up holding 'data' from a callback message or 'body' from the other layout; title
        // and content are read from it.
        JSONObject messageJson = null;

        titleView = (TextView) findViewById(R.id.title);
        TextView contentView = (TextView) findViewById(R.id.content);
        Button nowOperateButton = (Button) findViewById(R.id.now_operate);
        Button continueOperateButton = (Button) findViewById(R.id.continue_operate);

        rewardTypeIcon = (ImageView) findViewById(R.id.reward_type_icon);
        rewardAmountView = (TextView) findViewById(R.id.reward_Amount);
        rewardContentView = (TextView) findViewById(R.id.reward_content);

        nowOperateButton.setOnClickListener(this);
        continueOperateButton.setOnClickListener(this);

        borrow = (Borrow) getIntent().getSerializableExtra("BORROW_info");
        String message = getIntent().getStringExtra("UMessage");

        // The flag selects between two message layouts: callback messages wrap everything in a
        // success flag and a 'data' object, while others split the text into 'body' and the
        // rewards into 'extra'.
        isCallback = getIntent().getBooleanExtra("callback", false);

        if (isCallback) {
            // With the flag set but no message, nothing is parsed and operateType stays 0, so the
            // buttons keep the layout's text.
            if (message != null) {
                JSONObject callbackJson = JSON.parseObject(message);
                // A non-zero success or a null parse result shows a failure toast and finishes;
                // onCreate still runs to its end, but with operateType 0 the button setup is
                // skipped.
                if (callbackJson != null && callbackJson.getIntValue("success") == 0) {
                    messageJson = callbackJson.getJSONObject("data");
                    if (messageJson != null) {
                        String messageType = messageJson.getString("messageType");
                        // Maps the message type onto the same operate codes that the intent path
                        // uses; an unmatched type keeps 0.
                        if ("yeepayRegister".equals(messageType)) {
                            // 注册成功
                            operateType = 714;
                        } else if ("yeepayRecharge".equals(messageType)) {
                            // 充值成功
                            operateType = 703;
                        } else if ("yeepayCash".equals(messageType)) {
                            // 提现
                            operateType = 705;
                        } else if ("yeepayInvest".equals(messageType)) {
                            // 投标
                            operateType = 707;
                        } else if ("buyVip".equals(messageType)) {
                            // 会员开通
                            operateType = 709;
                        } else if ("bindBankCard".equals(messageType)) {
                            // 绑卡
                            operateType = 715;
                        } else if ("yeepayEditPassword".equals(messageType)) {
                            // 修改密码
                            operateType = 716;
                        }

                        titleView.setText(messageJson.containsKey("title") ? messageJson.getString("title") : "");
                        // For bids the content line is blanked, because showRewards writes the bid
                        // details into the reward text instead.
                        if (operateType == 707) {
                            contentView.setText("");
                        } else {
                            contentView.setText(messageJson.containsKey("content") ? messageJson.getString("content") : "");
                        }
                        JSONArray reds = null;
                        JSONArray tickets = null;
                        // Each reward list is read as text and parsed into an array; a missing key
                        // leaves null, which showRewards treats differently from an empty array.
                        if (messageJson.containsKey("reds")) {
                            reds = JSON.parseArray(messageJson.getString("reds"));
                        }
                        if (messageJson.containsKey("tickets")) {
                            tickets = JSON.parseArray(messageJson.getString("tickets"));
                        }
                        // The whole data object goes along so showRewards can read 'data' and
                        // 'state' from it.
                        showRewards(messageJson, reds, tickets);
                    }
                } else {
                    Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else {
            // On this path the code comes straight from the extra and falls back to 0.
            operateType = getIntent().getIntExtra("operateType", 0);
            if (message != null) {
                // Content comes from the 'text' key of 'body' here, not from 'content' as on the
                // callback path.
                messageJson = JSON.parseObject(message).getJSONObject("body");
                if (messageJson != null) {
                    titleView.setText(messageJson.containsKey("title") ? messageJson.getString("title") : "");
                    if (operateType == 707) {
                        contentView.setText("");
                    } else {
                        contentView.setText(messageJson.containsKey("text") ? messageJson.getString("text") : "");
                    }
                }
                // Rewards are shown only when the message carries an "extra" object.
                JSONObject extraJson = JSON.parseObject(message).getJSONObject("extra");
                // The message text is parsed a second time to reach 'extra'; the reward icon and
                // text are left untouched when it is absent.
                if (extraJson != null) {
                    JSONArray reds = null;
                    JSONArray tickets = null;
                    if (extraJson.containsKey("reds")) {
                        reds = JSON.parseArray(extraJson.getString("reds"));
                    }
                    if (extraJson.containsKey("tickets")) {
                        tickets = JSON.parseArray(extraJson.getString("tickets"));
                    }
                    showRewards(extraJson, reds, tickets);
                }
            }
        }

        // Only the listed codes change button text; 714 and 716 hide the secondary button, which
        // is why onClick has no secondary case for them.
        if (operateType > 0) {
            switch (operateType) {
                case 703:
                    // 用户充值，立即投标
                    nowOperateButton.setText("立即投标");
                    continueOperateButton.setText("继续充值");
                    break;
                case 705:
                    // 用户提现，返回我的账户
                    nowOperateButton.setText("返回我的账户");
                    continueOperateButton.setText("继续提现");
                    break;
                case 707:
                    // 用户投标，继续投标
                    nowOperateButton.setText("继续投标");
                    continueOperateButton.setText("投标记录");
                    break;
                case 709:
                    // 会员开通，立即投资
                    nowOperateButton.setText("立即投资");
                    continueOperateButton.setText("返回我的账户");
                    break;
                case 714:
                    // 开户，返回/立即登录
                    if (AppContent.instance) {
                        nowOperateButton.setText("返回");
                    } else {
                        nowOperateButton.setText("立即登录");
                    }
                    continueOperateButton.setVisibility(View.GONE);
                    break;
                case 715:
                    // 绑卡，去充值
                    nowOperateButton.setText("立即充值");
                    continueOperateButton.setText("返回我的账户");
                    break;
                case 716:
                    // 我的设置，返回我的账户
                    nowOperateButton.setText("返回我的账户");
                    continueOperateButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Job events reach this screen but trigger no action.
     */
    public void onEventMainThread(JobResults.JobError error) {

    }

    public void onEventMainThread(JobResults.JobResponse response) {

    }

    /**
     * 1 names red packets and 2 interest coupons; every other value, including 3 and -1, falls
     * through to the gift-pack wording.
     */
    private String getRewardName(int rewardType) {
        return rewardType == 1 ? "个红包奖励" : rewardType == 2 ? "张加息券" : "个礼包";
    }

    /**
     * One paragraph for the gift plus one per non-zero part: 2 red packets, 1 coupon and a
     * trialAmount of 0 give three paragraphs with no trial line, and the call in showRewards
     * passes 0 for trialAmount.
     */
    private String buildGiftHtml(int drawCount, int couponCount, float trialAmount) {
        return "<p>您获得一个礼包</p>" +
                (drawCount > 0 ? "<p>.包含<font color=\"#EF4649\">" + drawCount + "</font>个红包</p>" : "") +
                (couponCount > 0 ? "<p>.包含<font color=\"#EF4649\">" + couponCount + "</font>张加息券</p>" : "") +
                (trialAmount > 0 ? "<p>.包含<font color=\"#EF4649\">元"+trialAmount+"</font>元体验金</p>" : "");
    }

    /**
     * The congratulation header appears only when count is above 0; the red-packet usage line
     * needs a positive couponAmount, and the call in showRewards passes 0, so the text ends with a
     * bare newline.
     */
    private String buildInvestHtml(int rewardType, int count, String borrowTitle, String borrowPeriod, float rate, BigDecimal effectInvestAmount, float couponAmount) {
        return (count > 0 ? "\n<p><font size=\"16\">恭喜你！获得</font><font color=\"#EF4649\" size=\"16\">" + count + "</font><font size=\"16\">" + getRewardName(rewardType) + "</font></p>\n\n" : "\n")
                + "<p><font size=\"14\">借款标题：" + borrowTitle + "</font></p>\n"
                + "<p><font size=\"14\">借款期限：</font><font color=\"#EF4649\" size=\"14\">" + borrowPeriod + "</font></p> \n"
                + "<p><font size=\"14\">借款利率：</font><font color=\"#EF4649\" size=\"14\">" + rate + "%</font></p> \n"
                + "<p><font size=\"14\">投标金额：</font><font color=\"#EF4649\" size=\"14\">元" + effectInvestAmount + "</font></p>"
                + (couponAmount > 0 ? "\n<p><font size=\"14\">使用红包：</font><font color=\"#FF9900\" size=\"14\">元" + couponAmount + "</font></p>" : "\n");
    }

    /**
     * Flag 1 sums each 'amount' as a float, e.g. 5 and 10.5 give '15.5元', and shows the icon only
     * for a non-empty array; flags 2 and 3 show their icon without touching the amount text, and
     * any other flag leaves both views unchanged.
     */
    private void showRewardIcon(int flag, JSONArray array, ImageView iv, TextView tv) {
        if (flag == 1) {
            float amounts = 0;
            if (array != null && array.size() > 0) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.mipmap.icon_hb_reward);
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    amounts += obj.getBigDecimal("amount").floatValue();
                }
                tv.setText(amounts + "元");
            }
        } else if (flag == 2) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.icon_reward_coupon);
        } else if (flag == 3) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.icon_register_reward);
        }
    }

    /**
     * Classifies rewards by which arrays exist, not by their sizes: reds only gives flag 1,
     * tickets only flag 2, both flag 3, neither -1 with count 0. An empty tickets array with no
     * reds still yields flag 2 and shows the coupon icon, but its count of 0 suppresses the gift
     * text.
     */
    private void showRewards(JSONObject messageJson, JSONArray giveRedpacketRecords, JSONArray coupons) {
        int count = 0;
        int drawCount = 0;
        int couponCount = 0;
        int flag = -1;
        if (giveRedpacketRecords != null) {
            drawCount = giveRedpacketRecords.size();
        }
        if (coupons != null) {
            couponCount = coupons.size();
        }
        if (giveRedpacketRecords != null && coupons == null) {
            flag = 1;
            count = drawCount;
            showRewardIcon(flag, giveRedpacketRecords, rewardTypeIcon, rewardAmountView);
        } else if (coupons != null && giveRedpacketRecords == null) {
            flag = 2;
            count = couponCount;
            showRewardIcon(flag, coupons, rewardTypeIcon, rewardAmountView);
        } else if (giveRedpacketRecords != null && coupons != null) {
            flag = 3;
            count = drawCount + couponCount;
            showRewardIcon(flag, null, rewardTypeIcon, rewardAmountView);
        }

        // Bids read the borrow details from 'data', parsed from its text form; the period joins
        // the integer with its unit text, e.g. 3 followed by the unit.
        if (operateType == 707) {
            JSONObject dataJson = JSON.parseObject(messageJson.getString("data"));
            if (dataJson != null) {
                rewardContentView.setText(Html.fromHtml(buildInvestHtml(flag,
                        count,
                        dataJson.getString("borrowTitle"),
                        dataJson.getIntValue("borrowPeriod") + dataJson.getString("borrowPeriodUnit"),
                        dataJson.getFloatValue("rate"),
                        dataJson.getBigDecimal("effectInvestAmount"),
                        0)));
            }
        } else {
            // Other operations get gift text only when at least one reward item was counted.
            if (count > 0) {
                rewardContentView.setText(Html.fromHtml(buildGiftHtml(drawCount, couponCount, 0)));
            }
        }

        // The containsKey check matters because fastjson's getIntValue returns 0 for a missing
        // key, which would otherwise mark the title as selected.
        if (messageJson.containsKey("state") && messageJson.getIntValue("state") == 0) {
            titleView.setSelected(true);
        } else {
            titleView.setSelected(false);
        }
    }
}
