package com.taldatix.iLoans.lmjr;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.account.ModifyTradePasswordFragment;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.activity.fundManager.FundActivity;
import com.taldatix.iLoans.lmjr.activity.user.OpenYbActivity;
import com.taldatix.iLoans.lmjr.activity.user.TrustActivity;
import com.taldatix.iLoans.lmjr.activity.user.UserActivity;
import com.taldatix.iLoans.lmjr.activity.user.WebActivity;
import com.taldatix.iLoans.lmjr.bankcard.AddBankCardFragment;
import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.yb.YbApi;
import com.taldatix.lib.view.dialog.CustomDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The funds and escrow jobs, each run from the screen the app opens it from, through the Yeepay
 * gateway pages of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundsTest {
    private static int users;

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    @Test
    public void openEscrowFromTheTrustScreen() throws Exception {
        String name = newUser();
        Activity trust = Phone.start(new Intent(RuntimeEnvironment.getApplication(), TrustActivity.class)
                .putExtra("userName", name).putExtra("isRegister", true));
        Phone.show(trust, "trust");
        trust.findViewById(R.id.now_open_trust).performClick();
        Activity open = Phone.next(trust);
        assertTrue(open instanceof OpenYbActivity);
        Activity success = openEscrow(open);
        Phone.show(success, "escrow-opened");
        assertEquals("托管账户开通成功", text(success, R.id.title));
    }

    @Test
    public void withoutEscrowTheFundsMenuAndPersonalCentreLeadToOpeningIt() throws Exception {
        newUser();
        Activity funds = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class));
        funds.findViewById(R.id.recharge).performClick();
        assertEquals("请先开通托管账户", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Phone.settle(300);
        assertTrue(Phone.next(funds) instanceof OpenYbActivity);

        Activity centre = Phone.start(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        centre.findViewById(R.id.tg_account_status).performClick();
        assertTrue(Phone.next(centre) instanceof OpenYbActivity);
    }

    @Test
    public void fundsMenuLeadsToEachFundsPage() throws Exception {
        escrowUser();
        Activity funds = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class));
        Phone.show(funds, "funds-menu");
        assertEquals("账户余额:0.0", text(funds, R.id.balance));
        funds.findViewById(R.id.withdraw).performClick();
        assertEquals("暂无银行卡，请先添加银行卡", ShadowToast.getTextOfLatestToast());
        int[] items = {R.id.recharge, R.id.binding_bank, R.id.trading_record};
        String[] titles = {"充值", "管理银行卡", "交易记录"};
        for (int i = 0; i < items.length; i++) {
            funds.findViewById(items[i]).performClick();
            Phone.settle(500);
            assertEquals(titles[i], text(funds, R.id.title));
            funds.onBackPressed();
            Phone.settle(300);
        }
    }

    @Test
    public void rechargeFromTheAssetsTabShowsInBalanceAndRecords() throws Exception {
        escrowUser();
        Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.more).performClick();
        Phone.settle(1500);
        main.findViewById(R.id.recharge).performClick();
        Activity fund = Phone.next(main);
        fund.findViewById(R.id.recharge_reward_hb).performClick();
        ListView rules = ((CustomDialog) ShadowDialog.getLatestDialog()).getListView();
        assertTrue(String.valueOf(rules.getAdapter().getItem(0)).contains("1000"));
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) fund.findViewById(R.id.recharge_amount)).setText("1000");
        Phone.show(fund, "recharge");
        fund.findViewById(R.id.now_recharge).performClick();
        Phone.settle(1500);
        Activity success = gateway(Phone.next(fund), "");
        Phone.show(success, "recharged");
        assertEquals("充值成功", text(success, R.id.title));

        main.findViewById(R.id.recharge).performClick();
        fund = Phone.next(main);
        assertEquals("1000.0", text(fund, R.id.account_balance));
        main.findViewById(R.id.trade_record).performClick();
        Activity records = Phone.next(main);
        Phone.show(records, "trade-records");
        assertTrue(Phone.texts(records).toString(), Phone.texts(records).contains("+1000.0"));
    }

    @Test
    public void withdrawToTheBoundCardLowersTheBalance() throws Exception {
        escrowUser();
        pay(YbApi.yeepayRecharge("500"), "");
        pay(YbApi.bindBankCard(), "bankCardNo=6222000011112222&bankCode=CCB");
        Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.more).performClick();
        Phone.settle(1500);
        main.findViewById(R.id.withdraw).performClick();
        Activity fund = Phone.next(main);
        ((TextView) fund.findViewById(R.id.withdraw_amount)).setText("100");
        fund.findViewById(R.id.switch_rapid_withdrawal).performClick();
        Phone.show(fund, "withdraw");
        assertEquals("到账金额: 98.00元", text(fund, R.id.confirm_amount));
        fund.findViewById(R.id.btn_submit).performClick();
        Phone.settle(1500);
        Activity success = gateway(Phone.next(fund), "");
        Phone.show(success, "withdrawn");
        assertEquals("提现申请成功", text(success, R.id.title));

        main.findViewById(R.id.trade_record).performClick();
        Activity records = Phone.next(main);
        ((ListView) records.findViewById(R.id.trading_record_list)).getChildAt(0).performClick();
        assertTrue(Phone.texts(records).toString(), Phone.texts(records).contains("快速提现"));
        main.findViewById(R.id.withdraw).performClick();
        assertEquals("400.0", text(Phone.next(main), R.id.account_balance));
    }

    @Test
    public void bindACardFromTheCardList() throws Exception {
        escrowUser();
        Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.more).performClick();
        Phone.settle(1500);
        main.findViewById(R.id.my_bank_card).performClick();
        Activity fund = Phone.next(main);
        fund.findViewById(R.id.add_bank_card).performClick();
        Phone.settle(1500);
        Activity success = gateway(Phone.next(fund), "bankCardNo=6227000033334444&bankCode=CCB");
        assertEquals("银行卡绑定成功", text(success, R.id.title));

        success.findViewById(R.id.continue_operate).performClick(); // 返回我的账户
        main = Phone.next(success);
        main.findViewById(R.id.more).performClick();
        Phone.settle(1500);
        main.findViewById(R.id.my_bank_card).performClick();
        Activity cards = Phone.next(main);
        Phone.show(cards, "cards");
        assertEquals(1, ((ListView) cards.findViewById(R.id.bank_card_list)).getAdapter().getCount());
        assertTrue(Phone.texts(cards).toString(), Phone.texts(cards).contains("6227000033334444"));
        cards.findViewById(R.id.add_bank_card).performClick();
        assertEquals("易宝快捷支付卡只能添加一张", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCardFormTakesBankProvinceAndCityThenBinds() throws Exception {
        escrowUser();
        FundActivity fund = (FundActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class)
                .putExtra("fund_manager", 356));
        fund.showFragment(new AddBankCardFragment(), false);
        Phone.settle(1000);
        fund.findViewById(R.id.btn_submit).performClick();
        assertEquals("开户行城市不能为空", ShadowToast.getTextOfLatestToast());
        ((Spinner) fund.findViewById(R.id.bank_list)).setSelection(4);
        ((Spinner) fund.findViewById(R.id.province)).setSelection(3);
        Phone.settle(300);
        ((Spinner) fund.findViewById(R.id.city)).setSelection(1);
        ((TextView) fund.findViewById(R.id.bank_name)).setText("深圳分行");
        ((TextView) fund.findViewById(R.id.bank_cardId)).setText("6227000033334444");
        ((TextView) fund.findViewById(R.id.confirm_bank_cardId)).setText("6227000033334444");
        Phone.settle(300);
        frames(fund);
        Phone.show(fund, "add-card");
        assertEquals("深圳市", ((Spinner) fund.findViewById(R.id.city)).getSelectedItem());
        fund.findViewById(R.id.btn_submit).performClick();
        Phone.settle(1500);
        Activity success = gateway(Phone.next(fund), "bankCardNo=6227000033334444&bankCode=CCB");
        assertEquals("银行卡绑定成功", text(success, R.id.title));
    }

    @Test
    public void deleteACardBySwipeAndConfirm() throws Exception {
        escrowUser();
        pay(YbApi.bindBankCard(), "bankCardNo=6222000055556666&bankCode=ICBC");
        Activity cards = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class)
                .putExtra("fund_manager", 356));
        ListView list = (ListView) cards.findViewById(R.id.bank_card_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        swipe(list, row.getWidth() - 10, 10, row.getHeight() / 2f);
        Phone.show(cards, "card-swiped");
        ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        Phone.settle(1500);
        assertEquals("银行卡已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void tradeRecordsPageOnAtTheListEnd() throws Exception {
        escrowUser();
        for (int i = 1; i <= 12; i++) {
            pay(YbApi.yeepayRecharge(String.valueOf(i)), "");
        }
        Activity records = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class)
                .putExtra("fund_manager", 354));
        ListView list = (ListView) records.findViewById(R.id.trading_record_list);
        assertEquals(10, list.getAdapter().getCount() - 1); // the footer row counts too
        list.setSelection(list.getAdapter().getCount() - 1);
        Phone.settle(300);
        swipe(list, 100, 100, list.getHeight() - 10f, -200);
        Phone.settle(1500);
        assertEquals(12, list.getAdapter().getCount() - 1);
    }

    @Test
    public void setTheTradePasswordThroughYeepayFromThePersonalCentre() throws Exception {
        escrowUser();
        Activity centre = Phone.start(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        assertEquals("修改", text(centre, R.id.settings_trade_pass));
        centre.findViewById(R.id.settings_trade_pass).performClick();
        Phone.settle(1500);
        Activity success = gateway(Phone.next(centre), "tradePassword=654321");
        Phone.show(success, "trade-pass-set");
        assertEquals("交易密码设置成功", text(success, R.id.title));
        assertEquals("返回我的账户", text(success, R.id.now_operate));
    }

    @Test
    public void forgotTradePasswordSetsANewOneAfterTheSmsCode() throws Exception {
        String name = escrowUser();
        Activity user = Phone.start(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra("user_center", 203));
        ((TextView) user.findViewById(R.id.login_pass)).setText("fund123");
        user.findViewById(R.id.btn_send).performClick();
        Phone.settle(1500);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((TextView) user.findViewById(R.id.check_code)).setText(Phone.server().lastCode(phoneOf(name)));
        user.findViewById(R.id.btn_next).performClick();
        Phone.settle(1500);
        frames(user);
        Phone.show(user, "new-trade-pass");
        assertEquals("设置新交易密码", text(user, R.id.title));
        ((TextView) user.findViewById(R.id.new_pass)).setText("777777");
        ((TextView) user.findViewById(R.id.confirm_pass)).setText("777777");
        user.findViewById(R.id.btn_submit).performClick();
        Phone.settle(1500);
        assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setTradePasswordPageAsksForTheLoginPassword() throws Exception {
        escrowUser();
        UserActivity user = (UserActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        user.showFragment(new ModifyTradePasswordFragment(), false);
        Phone.settle(1000);
        frames(user);
        Phone.show(user, "set-trade-pass");
        String[] logins = {"wrong123", "fund123"};
        String[] answers = {"登录密码错误", "交易密码设置成功"};
        for (int i = 0; i < logins.length; i++) {
            ((TextView) user.findViewById(R.id.origin_pass)).setText(logins[i]);
            ((TextView) user.findViewById(R.id.new_pass)).setText("888888");
            ((TextView) user.findViewById(R.id.confirm_pass)).setText("888888");
            user.findViewById(R.id.btn_submit).performClick();
            Phone.settle(1500);
            assertEquals(answers[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void rechargeAndWithdrawRefuseBadAmountsAndAMissingCard() throws Exception {
        escrowUser();
        Activity recharge = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class)
                .putExtra("fund_manager", 351));
        TextView amount = (TextView) recharge.findViewById(R.id.recharge_amount);
        String[] inputs = {"", "0"};
        String[] errors = {"充值金额不能为空", "充值金额必须大于0"};
        for (int i = 0; i < inputs.length; i++) {
            amount.setText(inputs[i]);
            recharge.findViewById(R.id.now_recharge).performClick();
            assertEquals(errors[i], String.valueOf(amount.getError()));
        }
        amount.setText("123456789");
        assertEquals("12345678", amount.getText().toString());
        assertEquals("充值金额过大", String.valueOf(amount.getError()));

        Activity withdraw = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class)
                .putExtra("fund_manager", 352));
        amount = (TextView) withdraw.findViewById(R.id.withdraw_amount);
        amount.setText("100");
        withdraw.findViewById(R.id.btn_submit).performClick();
        assertEquals("余额不足，请减少提现金额", String.valueOf(amount.getError()));
        assertEquals("您未选择银行卡", ShadowToast.getTextOfLatestToast());
        amount.setText("");
        withdraw.findViewById(R.id.btn_submit).performClick();
        assertEquals("提现金额不能为空", String.valueOf(amount.getError()));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theResultQueryGivesUpAfterItsRetries() throws Exception {
        escrowUser();
        YbCallbackResult request = ResponseParser.parseYbCallbackResult(YbApi.yeepayRecharge("100").toBlocking().first());
        Activity web = Phone.start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.URL_KEY, request));
        callback(web, Phone.server().baseUrl() + "app/yeepay/gatewayCallback.htm"); // the gateway was never passed
        Phone.settle(5000);
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
    }

    @Test
    public void theRechargeSuccessPageClosesTheRecharge() throws Exception {
        escrowUser();
        Activity fund = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class)
                .putExtra("fund_manager", 351));
        ((TextView) fund.findViewById(R.id.recharge_amount)).setText("200");
        fund.findViewById(R.id.now_recharge).performClick();
        Phone.settle(1500);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity web = Phone.next(fund);
        post((YbCallbackResult) web.getIntent().getSerializableExtra(WebActivity.URL_KEY), "");
        WebView view = (WebView) web.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "https://member.yeepay.com/member/bhawireless/rechargeSuccess.action");
        assertTrue(web.isFinishing());
        assertEquals(44, shadowOf(web).getResultCode());
        shadowOf(fund).receiveResult(started, 44, null);
        assertTrue(fund.isFinishing());
    }

    /** Ends the page change's animation, whose old page a screenshot would otherwise draw on top. */
    static void frames(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.frameLayout)).clearDisappearingChildren();
    }

    /** Drags across the view from one x to another at height y, or from y by dy when given. */
    static void swipe(View view, float fromX, float toX, float y, float... dy) {
        long t = SystemClock.uptimeMillis();
        float toY = dy.length > 0 ? y + dy[0] : y;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y + (toY - y) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, toX, toY, 0));
        Phone.settle(300);
    }

    /** A new user with an open escrow account, logged in. */
    static String escrowUser() throws Exception {
        String name = newUser();
        openEscrow(Phone.start(new Intent(RuntimeEnvironment.getApplication(), OpenYbActivity.class)));
        return name;
    }

    /** Fills the real name and ID card, submits, and passes the gateway; returns the next screen. */
    static Activity openEscrow(Activity open) throws Exception {
        ((TextView) open.findViewById(R.id.real_name)).setText("王五");
        ((TextView) open.findViewById(R.id.id_card)).setText("110101199001010033");
        open.findViewById(R.id.btn_register).performClick();
        Phone.settle(1500);
        return gateway(Phone.next(open), "");
    }

    /** Sends a Yeepay request through the app's own call and passes the gateway page with it. */
    static void pay(Observable<String> call, String form) throws Exception {
        post(ResponseParser.parseYbCallbackResult(call.toBlocking().first()), form);
    }

    /** Posts a request to its gateway page as the WebView does, with what the page asks; returns where it ends. */
    static String post(YbCallbackResult request, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(request.getRequestUrl()).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("req=" + URLEncoder.encode(request.getReq(), "UTF-8") + "&sign="
                    + URLEncoder.encode(request.getSign(), "UTF-8") + "&" + form).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        return post.getURL().toString();
    }

    /**
     * Does what the gateway page does in WebActivity's WebView: posts the request it holds, follows
     * it to the callback page and reports that load to its client; returns the screen WebActivity
     * opens once its result query answers.
     */
    static Activity gateway(Activity web, String form) throws Exception {
        assertTrue(web instanceof WebActivity);
        String callback = post((YbCallbackResult) web.getIntent().getSerializableExtra(WebActivity.URL_KEY), form);
        callback(web, callback);
        Phone.settle(1500);
        return Phone.next(web);
    }

    /** Reports the callback page's load to WebActivity's client and lets the query's wait pass. */
    static void callback(Activity web, String url) {
        WebView view = (WebView) web.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().onLoadResource(view, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    }

    /** Registers a new user on the server and logs in through the login screen; returns its name. */
    static String newUser() throws Exception {
        String name = "fund" + System.nanoTime() % 100000000 + (users++);
        String phone = phoneOf(name);
        call("app/user/sendRegisterCode.htm", "userName=" + name + "&mobile=" + phone);
        call("app/user/register.htm", "userName=" + name + "&telephone=" + phone + "&verifyCode="
                + Phone.server().lastCode(phone) + "&password="
                + URLEncoder.encode(Base64.getEncoder().encodeToString("fund123".getBytes(StandardCharsets.UTF_8)), "UTF-8"));
        Phone.logIn(name, "fund123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue; // the login screen's own way on is not this test's
        }
        return name;
    }

    /** The phone number newUser gave the user of this name. */
    static String phoneOf(String name) {
        return "139" + String.format("%08d", Math.abs(name.hashCode()) % 100000000);
    }

    private static void call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Phone.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("iLoans-session", "0123456789abcdef");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
