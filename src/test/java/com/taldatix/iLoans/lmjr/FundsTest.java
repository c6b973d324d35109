/*
 * Runs the funds, bank-card, trade-password and escrow screens against the test server under
 * Robolectric. Each test first makes a user with newUser or escrowUser, which register over plain
 * HTTP and log in through the app, then starts a screen, taps it and follows what it starts with
 * started. Payment-gateway steps go through gateway: it posts the request WebActivity holds, hands
 * the resulting callback URL to the WebView's client, waits for the next screen, then unregisters
 * the finished page from the event bus. until polls the main looper for asynchronous answers.
 */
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
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.view.dialog.CustomDialog;
import com.taldatix.tally.bean.User;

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
import java.util.Base64;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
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
    /**
     * Counts users made in this run and is appended to each name, so two users made with the same
     * clock remainder still get different names.
     */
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
        // openEscrow fills the opened form and walks it through the gateway; the screen it returns
        // is the one WebActivity starts after its result query.
        Activity success = openEscrow(open);
        Phone.show(success, "escrow-opened");
        assertEquals("托管账户开通成功", text(success, R.id.title));
    }

    @Test
    public void aFifteenDigitIdCardOpensEscrow() throws Exception {
        newUser();
        Activity open = Phone.start(new Intent(RuntimeEnvironment.getApplication(), OpenYbActivity.class));
        ((TextView) open.findViewById(R.id.real_name)).setText("王五");
        TextView idCard = (TextView) open.findViewById(R.id.id_card);
        // A 15-digit ID card must pass the form's check, so after the press the field has no error
        // and the gateway run ends on the success title.
        idCard.setText("110101900101003");
        open.findViewById(R.id.btn_register).performClick();
        assertEquals(null, idCard.getError());
        assertEquals("托管账户开通成功", text(gateway(started(open), ""), R.id.title));
    }

    @Test
    public void withoutEscrowTheFundsMenuAndPersonalCentreLeadToOpeningIt() throws Exception {
        newUser();
        Activity funds = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class));
        // Without escrow the recharge entry shows a toast and a dialog whose neutral button leads
        // to OpenYbActivity.
        funds.findViewById(R.id.recharge).performClick();
        assertEquals("请先开通托管账户", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(started(funds) instanceof OpenYbActivity);

        Activity centre = Phone.start(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        centre.findViewById(R.id.tg_account_status).performClick();
        assertTrue(Phone.next(centre) instanceof OpenYbActivity);
    }

    @Test
    public void fundsMenuLeadsToEachFundsPage() throws Exception {
        escrowUser();
        Activity funds = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class));
        Phone.show(funds, "funds-menu");
        // A fresh escrow user has recharged nothing, so the balance reads 0.0, and withdraw is
        // refused by toast because no card is bound.
        assertEquals("账户余额:0.0", text(funds, R.id.balance));
        funds.findViewById(R.id.withdraw).performClick();
        assertEquals("暂无银行卡，请先添加银行卡", ShadowToast.getTextOfLatestToast());
        int[] items = {R.id.recharge, R.id.binding_bank, R.id.trading_record};
        String[] titles = {"充值", "管理银行卡", "交易记录"};
        // These entries swap pages inside FundActivity instead of starting activities, so the
        // title is read on funds itself and back pops the page before the next entry.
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
        // The recharge entry belongs to the assets tab's page, so the tab must be shown before it
        // can be tapped.
        assets(main);
        main.findViewById(R.id.recharge).performClick();
        Activity fund = started(main);
        fund.findViewById(R.id.recharge_reward_hb).performClick();
        // The first rule of the reward dialog mentions 1000, the amount then recharged; the dialog
        // is dismissed before the amount is typed.
        ListView rules = ((CustomDialog) ShadowDialog.getLatestDialog()).getListView();
        assertTrue(String.valueOf(rules.getAdapter().getItem(0)).contains("1000"));
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) fund.findViewById(R.id.recharge_amount)).setText("1000");
        Phone.show(fund, "recharge");
        fund.findViewById(R.id.now_recharge).performClick();
        Activity success = gateway(started(fund), "");
        Phone.show(success, "recharged");
        assertEquals("充值成功", text(success, R.id.title));

        main.findViewById(R.id.recharge).performClick();
        Activity again = started(main);
        // The balance is fetched again when the recharge page reopens, so until waits for 1000.0
        // instead of reading it at once.
        until(() -> "1000.0".equals(text(again, R.id.account_balance)));
        main.findViewById(R.id.trade_record).performClick();
        Activity records = started(main);
        until(() -> Phone.texts(records).contains("+1000.0"));
        Phone.show(records, "trade-records");
        assertTrue(Phone.texts(records).toString(), Phone.texts(records).contains("+1000.0"));
    }

    @Test
    public void withdrawToTheBoundCardLowersTheBalance() throws Exception {
        escrowUser();
        // Recharge and card binding go straight through the app's calls and the gateway, without
        // screens, so the withdraw page opens with 500.0 and a bound card.
        pay(YbApi.yeepayRecharge("500"), "");
        pay(YbApi.bindBankCard(), "bankCardNo=6222000011112222&bankCode=CCB");
        Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assets(main);
        main.findViewById(R.id.withdraw).performClick();
        Activity fund = started(main);
        // The balance and the fee both arrive asynchronously; the fee of 2.0 must be shown before
        // the amount is typed.
        until(() -> "500.0".equals(text(fund, R.id.account_balance)) && text(fund, R.id.fee).contains("2.0"));
        ((TextView) fund.findViewById(R.id.withdraw_amount)).setText("100");
        fund.findViewById(R.id.switch_rapid_withdrawal).performClick();
        Phone.show(fund, "withdraw");
        // Rapid withdrawal takes the 2.00 fee off the 100 typed, giving 98.00.
        assertEquals("到账金额: 98.00元", text(fund, R.id.confirm_amount));
        fund.findViewById(R.id.btn_submit).performClick();
        Activity success = gateway(started(fund), "");
        Phone.show(success, "withdrawn");
        assertEquals("提现申请成功", text(success, R.id.title));

        main.findViewById(R.id.trade_record).performClick();
        Activity records = started(main);
        // Waits until the record list has more than one child row before tapping the first one to
        // show its details.
        until(() -> ((ListView) records.findViewById(R.id.trading_record_list)).getChildCount() > 1);
        ((ListView) records.findViewById(R.id.trading_record_list)).getChildAt(0).performClick();
        assertTrue(Phone.texts(records).toString(), Phone.texts(records).contains("快速提现"));
        main.findViewById(R.id.withdraw).performClick();
        Activity again = started(main);
        // 500 − 100 = 400: the balance drops by the amount asked for, not by the 98 received.
        until(() -> "400.0".equals(text(again, R.id.account_balance)));
    }

    @Test
    public void bindACardFromTheCardList() throws Exception {
        escrowUser();
        Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assets(main);
        main.findViewById(R.id.my_bank_card).performClick();
        Activity fund = started(main);
        fund.findViewById(R.id.add_bank_card).performClick();
        // The form fields are the card number and bank code that the gateway page would ask for.
        Activity success = gateway(started(fund), "bankCardNo=6227000033334444&bankCode=CCB");
        assertEquals("银行卡绑定成功", text(success, R.id.title));

        success.findViewById(R.id.continue_operate).performClick(); // 返回我的账户
        // The continue button starts a new main screen, so main is replaced by it and its assets
        // tab is opened again.
        main = started(success);
        assets(main);
        main.findViewById(R.id.my_bank_card).performClick();
        Activity cards = started(main);
        until(() -> ((ListView) cards.findViewById(R.id.bank_card_list)).getAdapter().getCount() == 1);
        Phone.show(cards, "cards");
        assertTrue(Phone.texts(cards).toString(), Phone.texts(cards).contains("6227000033334444"));
        cards.findViewById(R.id.add_bank_card).performClick();
        // With one card already bound, a second add is refused by toast.
        assertEquals("易宝快捷支付卡只能添加一张", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCardFormTakesBankProvinceAndCityThenBinds() throws Exception {
        escrowUser();
        FundActivity fund = (FundActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class)
                .putExtra("fund_manager", 356));
        // The add-card page is shown directly on FundActivity, and the settle lets its lists load
        // before the empty submit.
        fund.showFragment(new AddBankCardFragment(), false);
        Phone.settle(1000);
        fund.findViewById(R.id.btn_submit).performClick();
        assertEquals("开户行城市不能为空", ShadowToast.getTextOfLatestToast());
        ((Spinner) fund.findViewById(R.id.bank_list)).setSelection(4);
        ((Spinner) fund.findViewById(R.id.province)).setSelection(3);
        // Choosing a province refills the city spinner, so the wait comes before a city is
        // selected.
        Phone.settle(300);
        ((Spinner) fund.findViewById(R.id.city)).setSelection(1);
        ((TextView) fund.findViewById(R.id.bank_name)).setText("深圳分行");
        ((TextView) fund.findViewById(R.id.bank_cardId)).setText("6227000033334444");
        ((TextView) fund.findViewById(R.id.confirm_bank_cardId)).setText("6227000033334444");
        Phone.settle(300);
        // Clears the leftover page of the transition so the screenshot shows only the form.
        frames(fund);
        Phone.show(fund, "add-card");
        assertEquals("深圳市", ((Spinner) fund.findViewById(R.id.city)).getSelectedItem());
        fund.findViewById(R.id.btn_submit).performClick();
        Activity success = gateway(started(fund), "bankCardNo=6227000033334444&bankCode=CCB");
        assertEquals("银行卡绑定成功", text(success, R.id.title));
    }

    @Test
    public void deleteACardBySwipeAndConfirm() throws Exception {
        escrowUser();
        // pay binds the card without screens, so the list starts with exactly one row.
        pay(YbApi.bindBankCard(), "bankCardNo=6222000055556666&bankCode=ICBC");
        Activity cards = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class)
                .putExtra("fund_manager", 356));
        ListView list = (ListView) cards.findViewById(R.id.bank_card_list);
        until(() -> list.getAdapter().getCount() == 1);
        View row = list.getChildAt(0);
        // Drags from near the row's right edge to x = 10 at mid-height; the tap that follows goes
        // to the first child of the row's first child, and a confirm dialog is expected from it.
        swipe(list, row.getWidth() - 10, 10, row.getHeight() / 2f);
        Phone.show(cards, "card-swiped");
        ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        toast("银行卡已删除");
        // Confirming shows a toast, and the list is expected to reload with no rows.
        until(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void tradeRecordsPageOnAtTheListEnd() throws Exception {
        escrowUser();
        // Twelve recharges of 1 to 12 make twelve records, two more than the first page of ten.
        for (int i = 1; i <= 12; i++) {
            pay(YbApi.yeepayRecharge(String.valueOf(i)), "");
        }
        Activity records = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class)
                .putExtra("fund_manager", 354));
        ListView list = (ListView) records.findViewById(R.id.trading_record_list);
        until(() -> list.getAdapter().getCount() - 1 == 10); // the footer row counts too
        list.setSelection(list.getAdapter().getCount() - 1);
        Phone.settle(300);
        // With the footer selected, an upward drag of 200 from near the bottom makes the list load
        // its next page, bringing the count to twelve.
        swipe(list, 100, 100, list.getHeight() - 10f, -200);
        until(() -> list.getAdapter().getCount() - 1 == 12);

        // a refresh that fails while the server is down lets the next one put page 1 back
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener refresh =
                org.robolectric.util.ReflectionHelpers.getField(records.findViewById(R.id.swipe_refresh), "mListener");
        // The port is kept so the server can come back at the same address the app already uses.
        int port = java.net.URI.create(Phone.server().baseUrl()).getPort();
        Phone.server().stop();
        try {
            // This refresh fails while the server is down; finally restarts the server even if the
            // refresh throws.
            refresh.onRefresh();
            Phone.settle(2000);
        } finally {
            Phone.server().start(port);
        }
        // A refresh after that failure must reload only the first page, so the count falls back
        // from 12 to 10.
        refresh.onRefresh();
        until(() -> list.getAdapter().getCount() - 1 == 10);
    }

    @Test
    public void setTheTradePasswordThroughYeepayFromThePersonalCentre() throws Exception {
        escrowUser();
        Activity centre = Phone.start(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        // Waits for the row's label to show the loaded value before tapping it.
        until(() -> "修改".equals(text(centre, R.id.settings_trade_pass)));
        centre.findViewById(R.id.settings_trade_pass).performClick();
        // The gateway form carries the trade password that the gateway page would ask for.
        Activity success = gateway(started(centre), "tradePassword=654321");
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
        toast("验证码已发送");
        ((TextView) user.findViewById(R.id.check_code)).setText(Phone.server().lastCode(phoneOf(name)));
        user.findViewById(R.id.btn_next).performClick();
        until(() -> "设置新交易密码".equals(text(user, R.id.title)));
        // Clears the leftover page of the transition before the screenshot.
        frames(user);
        Phone.show(user, "new-trade-pass");
        assertEquals("设置新交易密码", text(user, R.id.title));
        ((TextView) user.findViewById(R.id.new_pass)).setText("777777");
        ((TextView) user.findViewById(R.id.confirm_pass)).setText("777777");
        user.findViewById(R.id.btn_submit).performClick();
        toast("交易密码设置成功");
    }

    @Test
    public void setTradePasswordPageAsksForTheLoginPassword() throws Exception {
        escrowUser();
        UserActivity user = (UserActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        user.showFragment(new ModifyTradePasswordFragment(), false);
        Phone.settle(1000);
        frames(user);
        Phone.show(user, "set-trade-pass");
        // The wrong login password is tried first; the refusal leaves the same page in place for
        // the second try with the right one.
        String[] logins = {"wrong123", "fund123"};
        String[] answers = {"登录密码错误", "交易密码设置成功"};
        for (int i = 0; i < logins.length; i++) {
            ((TextView) user.findViewById(R.id.origin_pass)).setText(logins[i]);
            ((TextView) user.findViewById(R.id.new_pass)).setText("888888");
            ((TextView) user.findViewById(R.id.confirm_pass)).setText("888888");
            user.findViewById(R.id.btn_submit).performClick();
            toast(answers[i]);
        }
    }

    @Test
    public void setTradePasswordRefusesAConfirmationThatDiffers() throws Exception {
        escrowUser();
        UserActivity user = (UserActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        user.showFragment(new ModifyTradePasswordFragment(), false);
        Phone.settle(1000);
        ((TextView) user.findViewById(R.id.origin_pass)).setText("fund123");
        ((TextView) user.findViewById(R.id.new_pass)).setText("888888");
        ((TextView) user.findViewById(R.id.confirm_pass)).setText("888889");
        user.findViewById(R.id.btn_submit).performClick();
        Phone.settle(1000);
        assertEquals("设置交易密码", text(user, R.id.title));
        // A differing confirmation is refused on the page itself: the title is unchanged and the
        // error sits on the confirmation field.
        assertEquals("两次输入的密码不一致", String.valueOf(((TextView) user.findViewById(R.id.confirm_pass)).getError()));
    }

    @Test
    public void rechargeAndWithdrawRefuseBadAmountsAndAMissingCard() throws Exception {
        escrowUser();
        Activity recharge = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class)
                .putExtra("fund_manager", 351));
        TextView amount = (TextView) recharge.findViewById(R.id.recharge_amount);
        // The empty amount and zero each give their own error on the same field.
        String[] inputs = {"", "0"};
        String[] errors = {"充值金额不能为空", "充值金额必须大于0"};
        for (int i = 0; i < inputs.length; i++) {
            amount.setText(inputs[i]);
            recharge.findViewById(R.id.now_recharge).performClick();
            assertEquals(errors[i], String.valueOf(amount.getError()));
        }
        amount.setText("123456789");
        // Nine digits are typed but the field keeps eight and shows the too-large error.
        assertEquals("12345678", amount.getText().toString());
        assertEquals("充值金额过大", String.valueOf(amount.getError()));

        Activity withdraw = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class)
                .putExtra("fund_manager", 352));
        amount = (TextView) withdraw.findViewById(R.id.withdraw_amount);
        amount.setText("100");
        withdraw.findViewById(R.id.btn_submit).performClick();
        assertEquals("余额不足，请减少提现金额", String.valueOf(amount.getError()));
        // With no balance and no card, the same press gives both the balance error and the no-card
        // toast.
        assertEquals("您未选择银行卡", ShadowToast.getTextOfLatestToast());
        amount.setText("");
        withdraw.findViewById(R.id.btn_submit).performClick();
        assertEquals("提现金额不能为空", String.valueOf(amount.getError()));
        // None of these refused presses may have started an activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theResultQueryGivesUpAfterItsRetries() throws Exception {
        String name = newUser(); // the account opened without a WebActivity, which would answer the query too
        // pay opens escrow without a WebActivity, so no earlier page is on the event bus to answer
        // this recharge's result query.
        pay(YbApi.register(name, "王五", "110101199001010033"), "");
        // toBlocking().first() waits for the recharge call's first answer, which is parsed into
        // the request WebActivity would load.
        YbCallbackResult request = ResponseParser.parseYbCallbackResult(YbApi.yeepayRecharge("100").toBlocking().first());
        Activity web = Phone.start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.URL_KEY, request));
        // With the gateway never posted, the server holds no result; after the query's retries the
        // page finishes with a failure toast.
        callback(web, Phone.server().baseUrl() + "app/yeepay/gatewayCallback.htm"); // the gateway was never passed
        until(web::isFinishing);
        gone(web);
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRechargeSuccessPageClosesTheRecharge() throws Exception {
        escrowUser();
        Activity fund = Phone.start(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class)
                .putExtra("fund_manager", 351));
        ((TextView) fund.findViewById(R.id.recharge_amount)).setText("200");
        fund.findViewById(R.id.now_recharge).performClick();
        Activity web = started(fund);
        Intent started = web.getIntent();
        // The request is posted so the server has the recharge, but only the success URL is
        // reported, through shouldOverrideUrlLoading.
        post((YbCallbackResult) web.getIntent().getSerializableExtra(WebActivity.URL_KEY), "");
        WebView view = (WebView) web.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "https://member.yeepay.com/member/bhawireless/rechargeSuccess.action");
        assertTrue(web.isFinishing());
        gone(web);
        // WebActivity finishes with result code 44 on that URL; passing it to the fund page with
        // the starting intent makes that page finish too.
        assertEquals(44, shadowOf(web).getResultCode());
        shadowOf(fund).receiveResult(started, 44, null);
        assertTrue(fund.isFinishing());
    }

    /** Lets the phone run until the check holds; fails after about fifteen seconds. */
    static void until(BooleanSupplier check) {
        // 75 rounds of 200 ms give about fifteen seconds; the loop stops as soon as the check
        // holds, and the assert checks it once more.
        for (int i = 0; i < 75 && !check.getAsBoolean(); i++) {
            Phone.settle(200);
        }
        assertTrue("the screen never got there", check.getAsBoolean());
    }

    /** The activity this one starts once its background work answers. */
    static Activity started(Activity from) {
        // peek leaves the intent queued, so Phone.next can still take it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Phone.next(from);
    }

    /** Waits for a toast saying this. */
    static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the assets tab and waits for its figures, which its menu needs. */
    static void assets(Activity main) {
        main.findViewById(R.id.more).performClick();
        // The recharge view only exists once the tab page is inflated, so it is null before that;
        // isShown also requires it to be visible.
        until(() -> main.findViewById(R.id.recharge) != null && main.findViewById(R.id.recharge).isShown());
    }

    static User cachedUser() {
        // Falls back to an empty User when nothing is cached, so checks like until's can read its
        // fields without a null test.
        User user = CacheUtils.getUser(ApiUrls.USER_KEY);
        return user != null ? user : new User();
    }

    /** Ends the page change's animation, whose old page a screenshot would otherwise draw on top. */
    static void frames(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.frameLayout)).clearDisappearingChildren();
    }

    /** Drags across the view from one x to another at height y, or from y by dy when given. */
    static void swipe(View view, float fromX, float toX, float y, float... dy) {
        // All events share the down time t; the moves come 10 ms apart in ten equal steps, and the
        // up comes at t + 500.
        long t = SystemClock.uptimeMillis();
        // Without dy the drag stays level; with y = h − 10 and dy = −200, it ends 200 higher.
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
        // Opening escrow needs the logged-in session that newUser left in the app.
        openEscrow(Phone.start(new Intent(RuntimeEnvironment.getApplication(), OpenYbActivity.class)));
        return name;
    }

    /** Fills the real name and ID card, submits, and passes the gateway; returns the next screen. */
    static Activity openEscrow(Activity open) throws Exception {
        ((TextView) open.findViewById(R.id.real_name)).setText("王五");
        ((TextView) open.findViewById(R.id.id_card)).setText("110101199001010033");
        open.findViewById(R.id.btn_register).performClick();
        Activity success = gateway(started(open), "");
        until(() -> cachedUser().getYpUsrFlag() == 1); // WebActivity has the user's details fetched again
        return success;
    }

    /** Sends a Yeepay request through the app's own call and passes the gateway page with it. */
    static void pay(Observable<String> call, String form) throws Exception {
        // toBlocking().first() blocks until the app's call answers with its first string.
        post(ResponseParser.parseYbCallbackResult(call.toBlocking().first()), form);
    }

    /** Posts a request to its gateway page as the WebView does, with what the page asks; returns where it ends. */
    static String post(YbCallbackResult request, String form) throws Exception {
        // The request URL is the gateway page; the body is req and sign, URL-encoded, followed by
        // the extra form fields.
        HttpURLConnection post = (HttpURLConnection) new URL(request.getRequestUrl()).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("req=" + URLEncoder.encode(request.getReq(), "UTF-8") + "&sign="
                    + URLEncoder.encode(request.getSign(), "UTF-8") + "&" + form).getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection follows the gateway's redirect, so once the response code is read,
        // getURL gives the final address, which callers use as the callback page.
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
        // started waits for WebActivity's result query to start the next screen; gone comes only
        // after that, so the page still answers its own query.
        Activity next = started(web);
        gone(web);
        return next;
    }

    /**
     * What Android does with a finished page when it destroys it: takes it off the event bus, so
     * that it answers no later page's result query (the host here destroys no activity).
     */
    static void gone(Activity web) {
        // Unregistering also means a test must call this only after the page's own result has been
        // handled.
        EventBus.getDefault().unregister(web);
    }

    /** Reports the callback page's load to WebActivity's client and lets the query's wait pass. */
    static void callback(Activity web, String url) {
        WebView view = (WebView) web.findViewById(R.id.webview);
        // WebActivity notices the callback page through onLoadResource; advancing the main looper
        // by 15 seconds lets its delayed result query and retries run.
        shadowOf(view).getWebViewClient().onLoadResource(view, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    }

    /** Registers a new user on the server and logs in through the login screen; returns its name. */
    static String newUser() throws Exception {
        // The name is the nanoTime remainder followed by the counter; for example, a remainder of
        // 12345678 with users at 0 gives fund123456780.
        String name = "fund" + System.nanoTime() % 100000000 + (users++);
        String phone = phoneOf(name);
        // Registers over plain HTTP with a fixed session; the password is Base64-encoded and then
        // URL-encoded, because Base64 can contain + and =.
        call("app/user/sendRegisterCode.htm", "userName=" + name + "&mobile=" + phone);
        call("app/user/register.htm", "userName=" + name + "&telephone=" + phone + "&verifyCode="
                + Phone.server().lastCode(phone) + "&password="
                + URLEncoder.encode(Base64.getEncoder().encodeToString("fund123".getBytes(StandardCharsets.UTF_8)), "UTF-8"));
        // Logging in through the app fills the cache, so until waits for the cached user to carry
        // this name.
        Phone.logIn(name, "fund123");
        until(() -> name.equals(cachedUser().getUserName()));
        // getNextStartedActivity removes each intent, so the loop empties the queue and started
        // sees only screens the test itself opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue; // the login screen's own way on is not this test's
        }
        return name;
    }

    /** The phone number newUser gave the user of this name. */
    static String phoneOf(String name) {
        // Eight zero-padded digits from the name's hash follow 139, so the same name always maps
        // to the same 11-digit number, which lastCode is looked up by.
        return "139" + String.format("%08d", Math.abs(name.hashCode()) % 100000000);
    }

    /**
     * Posts a raw form with a fixed session header and asserts a 200 answer; the body is not read.
     */
    private static void call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Phone.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("iLoans-session", "0123456789abcdef");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code is what sends the request; a non-200 answer fails the test.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Casts to TextView, so id must name a text view on the activity's current screen.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
