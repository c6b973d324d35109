package com.taldatix.iLoans.lmjr;

import android.app.Activity;
import android.util.Base64;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldatix.iLoans.lmjr.account.MoreFragment;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.tally.util.DateUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.taldatix.lib.util.PreferenceUtil;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The assets tab: what it shows for a user's account, and logging in when logged out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetsTest {

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    /** The session each user of newUser was registered in; the server keeps it logged in. */
    static final java.util.Map<String, String> SESSIONS = new java.util.HashMap<>();

    /** Posts a form to the stand-in server as the app would, in the session given; returns the answer. */
    static JSONObject post(String session, String path, String... kv) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Phone.server().baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("iLoans-session", session);
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                String body = s.hasNext() ? s.next() : "";
                return body.startsWith("<") ? null : JSON.parseObject(DateUtils.convertToString(body));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs a Yeepay call to its end, as the gateway page would. */
    static void yeepay(String session, String call, String... kv) {
        JSONObject data = post(session, "app/yeepay/" + call, kv).getJSONObject("data");
        post(session, "app/yeepay/gateway.htm", "req", data.getString("req"), "sign", data.getString("sign"));
    }

    /**
     * A new user (password "secret1") with an escrow account, a bank card and the amounts
     * recharged; each step leaves the user a message.
     */
    static String newUser(String name, String phone, int... recharges) {
        String session = Long.toHexString(Double.doubleToLongBits(Math.random()));
        SESSIONS.put(name, session);
        post(session, "app/user/sendRegisterCode.htm", "userName", name, "mobile", phone);
        post(session, "app/user/register.htm", "userName", name, "telephone", phone, "registerType", "1",
                "password", Base64.encodeToString("secret1".getBytes(), Base64.DEFAULT), "verifyCode", Phone.server().lastCode(phone));
        yeepay(session, "yeepayRegisterSubmit.htm", "userName", name, "realName", "测试", "idCardNo", "110101199001011234");
        yeepay(session, "bindBankCard.htm");
        for (int amount : recharges) {
            yeepay(session, "yeepayRecharge.htm", "rechargeAmount", String.valueOf(amount));
        }
        return name;
    }

    /** The main screen after a later boot. */
    static MainActivity main() {
        PreferenceUtil.putValue(RuntimeEnvironment.getApplication(), "isFirstBoot", false);
        Activity splash = Phone.launch();
        Phone.settle(2000);
        return (MainActivity) Phone.next(splash);
    }

    /** Taps a tab of the tab bar (the service page has its own view named "more"). */
    static void tab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.home).getParent()).getChildAt(index).performClick();
        Phone.settle(500);
    }

    /** Taps the assets tab logged out, logs in on the screen it opens, and returns to the tab. */
    static MainActivity assetsOf(String user) {
        return assetsOf(user, "secret1");
    }

    static MainActivity assetsOf(String user, String password) {
        MainActivity main = main();
        tab(main, 3);
        Activity login = Phone.next(main);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        ((TextView) login.findViewById(R.id.username)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Phone.settle(3000);
        assertTrue(login.isFinishing());
        back(main);
        return main;
    }

    /** Returns to an activity that another one covered (its onPause, then onResume). */
    static void back(Activity to) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(to);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
        Phone.settle(1500);
    }

    /** The assets tab's page. */
    static View page(MainActivity main) {
        return page(main, MoreFragment.class);
    }

    /** The view of a tab's page, by its fragment's type. */
    static View page(MainActivity main, Class<?> type) {
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            page = type.isInstance(f) ? f.getView() : page;
        }
        return page;
    }

    /** Taps an entry of the assets tab and follows the page it opens. */
    static Activity open(MainActivity main, int entry) {
        page(main).findViewById(entry).performClick();
        return Phone.next(main);
    }

    @Test
    public void assetsTabShowsTheAccount() {
        String user = newUser("ast801", "17708000001", 1000, 500);
        yeepay(SESSIONS.get(user), "submitInvest.htm", "borrowId", "2", "investPart", "100");
        MainActivity main = assetsOf(user);
        Phone.show(main, "assets");
        String all = Phone.texts(main).toString();
        assertTrue(all, all.contains("1400.0"));
        assertTrue(all, all.contains("你有1张银行卡"));
        assertTrue(all, all.contains(", 6, 我的资产"));

        View page = page(main);
        int[] entries = {R.id.accumulated_amount, R.id.my_lend, R.id.trade_record, R.id.recharge, R.id.withdraw,
                R.id.my_bank_card, R.id.more_settings, R.id.pay_vip, R.id.active_manager, R.id.forward, R.id.menu_more};
        String[] opens = {"InvestActivity 24", "InvestActivity 401", "FundActivity 354", "FundActivity 351",
                "FundActivity 352", "FundActivity 356", "MoreActivity 300", "InvestActivity 403", "InvestActivity 418",
                "MoreActivity 303", "UserActivity 0"};
        for (int i = 0; i < entries.length; i++) {
            page.findViewById(entries[i]).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            int type = next.getIntExtra("invest_page_type", next.getIntExtra("fund_manager", next.getIntExtra("more_settings_type", 0)));
            assertEquals(opens[i], next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + type);
        }
    }

}
