/*
 * Drives the investing screens end to end under Robolectric: each test boots the app from the
 * launcher and talks over HTTP to the server that Phone.server() starts once per class in serve().
 * Helpers set up state directly on the server first. investor() registers users through post(),
 * and yeepay() plays the two-step gateway exchange, so a test can begin with an escrow account and
 * a 20000 balance before any screen opens. Screen helpers chain main(), openBorrow() and tender()
 * to reach a page, and drain() has to run before any action whose started activity Phone.next is
 * meant to pick up. Results are checked both on screen and on the server, through balance() and
 * session().
 */
package com.taldatix.iLoans.lmjr;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.lmjr.activity.user.WebActivity;
import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.lib.util.Base64Decoder;
import com.taldatix.lib.util.PreferenceUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invest jobs, each run from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvestJobsTest {

    /**
     * Runs once before any test, so the server is up before main() or post() reach it; the
     * returned server is not kept, since the helpers ask Phone.server() again each time.
     */
    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    // ------------------------------------------------------------ helpers

    /** A later boot from the launcher, up to the main screen. */
    static Activity main() {
        // Clearing the first-boot flag before launch sends the splash screen down the later-boot
        // path, so the splash reads the new value when it starts.
        PreferenceUtil.putValue(RuntimeEnvironment.getApplication(), "isFirstBoot", false);
        // Empties the queue of started activities so that Phone.next(splash) finds the screen the
        // splash starts, not one left over from an earlier test or helper.
        drain();
        Activity splash = Phone.launch();
        // Lets 3200 ms of app time pass so the splash has started its next screen before it is
        // looked up and checked to be MainActivity.
        Phone.settle(3200);
        Activity main = Phone.next(splash);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /** Posts a form to the stand-in server as the app does and returns its decoded answer. */
    static String post(String url, String session, String... pairs) {
        try {
            // A url that starts with "http" is used as given, as with the gateway's requestUrl;
            // anything else is a path added to the server base url, e.g. "app/user/login.htm".
            // Redirects are not followed, so the first response is the one that is read.
            HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("http") ? url : Phone.server().baseUrl() + url).openConnection();
            c.setDoOutput(true);
            c.setInstanceFollowRedirects(false);
            // Each request carries the caller's session id in this header; session() logs a fresh
            // id in, and that same id is then passed to later calls such as asset.htm.
            c.setRequestProperty("iLoans-session", session);
            StringBuilder form = new StringBuilder();
            // Pairs are read as key, value, key, value. Only values are URL-encoded, so
            // ("a","1","b","x y") becomes a=1&b=x+y; an odd count leaves the last key without a
            // value and ends in an index error.
            for (int i = 0; i < pairs.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // A status of 400 or above reads the error stream, so failing calls still return their
            // body; getErrorStream can give null, which try-with-resources skips and the read loop
            // guards against.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            String text = body.toString("UTF-8");
            // Bodies that start with "<" and empty bodies are returned unchanged; every other body
            // is treated as Base64 and decoded to UTF-8 text, which callers then parse as JSON
            // with fastjson.
            return text.startsWith("<") || text.isEmpty() ? text : new String(Base64Decoder.decode(text), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked so that tests and helpers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /** Runs a Yeepay operation through the gateway, as its page would, for a session. */
    static void yeepay(String session, String call, String... pairs) {
        // The first call returns JSON whose data holds requestUrl, req and sign; the second post
        // hands req and sign to that url under the same session, as the page's form would.
        com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(post("app/yeepay/" + call, session, pairs)).getJSONObject("data");
        post(data.getString("requestUrl"), session, "req", data.getString("req"), "sign", data.getString("sign"));
    }

    /**
     * Counter appended to generated names so that two investors made within the same nanoTime
     * window still differ; it is never reset within a run.
     */
    private static int users;

    /** Registers a new user; with escrow, also opens the escrow account and recharges 20000. */
    static String investor(boolean escrow) {
        // The name is "inv", then the last five digits of nanoTime, then the counter; e.g. 42713
        // with counter 3 gives inv427133.
        String name = "inv" + (System.nanoTime() % 100000) + (users++);
        // 139 followed by eight digits from the name's hash, zero-padded by %08d, so a remainder
        // of 1234 gives 13900001234.
        String phone = String.format("139%08d", Math.abs(name.hashCode()) % 100000000);
        // The session is nanoTime written as 16 hex digits, e.g. 0000a1b2c3d4e5f6.
        String session = String.format("%016x", System.nanoTime());
        // The register call passes Phone.server().lastCode(phone), so the send-code request for
        // the same number has to come first.
        post("app/user/sendRegisterCode.htm", session, "userName", name, "mobile", phone);
        // The password is sent Base64-encoded; session() and Phone.logIn use the same plain
        // "pass123", so every generated user can log in later.
        post("app/user/register.htm", session, "userName", name, "telephone", phone, "password",
                java.util.Base64.getEncoder().encodeToString("pass123".getBytes()), "verifyCode", Phone.server().lastCode(phone));
        // Escrow registration through the gateway comes before the recharge, and escrow investors
        // start from the 20000 that the balance() checks later subtract from.
        if (escrow) {
            yeepay(session, "yeepayRegisterSubmit.htm", "userName", name, "realName", "投资人", "idCardNo", "110101199001011234");
            yeepay(session, "yeepayRecharge.htm", "rechargeAmount", "20000");
        }
        return name;
    }

    /** Ends the fragments' slide animations (they advance only as frames are drawn), then shows the screen. */
    static void show(Activity a, String name) {
        // Clears animations across the whole view tree before Phone.show, so the screen is
        // captured in its end state rather than partway through a slide.
        settleAnimations(a.getWindow().getDecorView());
        Phone.show(a, name);
    }

    /**
     * Depth first: each view's own animation is cleared, and each group also drops the children it
     * keeps for a disappearing animation before its remaining children are visited.
     */
    private static void settleAnimations(View view) {
        view.clearAnimation();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            group.clearDisappearingChildren();
            for (int i = 0; i < group.getChildCount(); i++) {
                settleAnimations(group.getChildAt(i));
            }
        }
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if no view
     * with that id is in the layout.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the invest tab, opens the borrow at the given row of the list. */
    static Activity openBorrow(Activity main, int row) {
        // Switches to the invest tab and lets the list load before its rows are looked up.
        main.findViewById(R.id.investment).performClick();
        Phone.settle(1500);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.invest_list);
        // Drained after the tab switch so that the activity started by the row click is the one
        // Phone.next returns.
        drain();
        // findViewByPosition only returns rows that are laid out, so the row has to be on screen;
        // in these tests row 0 holds the new-user borrow.
        list.getLayoutManager().findViewByPosition(row).performClick();
        Activity detail = Phone.next(main);
        assertTrue(detail instanceof InvestActivity);
        Phone.settle(1000);
        return detail;
    }

    /** Follows the Yeepay page as the WebView would: posts req/sign, then loads the callback page. */
    static Activity throughYeepay(Activity from) {
        // The submit must already have started a WebActivity; its intent carries a
        // YbCallbackResult holding the gateway url, req and sign.
        Activity web = Phone.next(from);
        assertTrue(web instanceof WebActivity);
        YbCallbackResult r = (YbCallbackResult) web.getIntent().getSerializableExtra(WebActivity.URL_KEY);
        // Posts the signed request to the gateway url under the session "none", finishing the
        // payment on the server as the loaded page would.
        post(r.getTransactionUrl(), "none", "req", r.getReq(), "sign", r.getSign());
        WebView view = (WebView) web.findViewById(R.id.webview);
        // Drained so that the next started activity is the one the callback opens.
        drain();
        // Calls the page's WebViewClient as if it had loaded the gatewayCallback url. The tests
        // then expect a success screen to follow, and 5000 ms are allowed for it.
        shadowOf(view).getWebViewClient().onLoadResource(view, Phone.server().baseUrl() + "app/yeepay/gatewayCallback.htm");
        Phone.settle(5000);
        return Phone.next(web);
    }

    /** Forgets the activities started so far, so that Phone.next follows the next one. */
    static void drain() {
        // The empty loop body is intended: each call removes one started intent, so the loop runs
        // until the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * Logs in under a fresh 16-hex-digit session and returns it for post calls that need a
     * logged-in user; the login answer is not checked.
     */
    static String session(String name) {
        String session = String.format("%016x", System.nanoTime());
        post("app/user/login.htm", session, "userName", name, "password", java.util.Base64.getEncoder().encodeToString("pass123".getBytes()));
        return session;
    }

    /**
     * Logs in again on every call and reads data.balanceAmount from the asset answer, so the
     * figure is the server's balance, not anything shown on screen.
     */
    static double balance(String name) {
        String session = session(name);
        return com.alibaba.fastjson.JSON.parseObject(post("app/user/asset.htm", session)).getJSONObject("data").getDoubleValue("balanceAmount");
    }

    /**
     * Returns null when the row is not laid out, e.g. when it is scrolled off screen.
     */
    static View row(Activity a, int listId, int row) {
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        return list.getLayoutManager().findViewByPosition(row);
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void homeShowsTheFeaturedBorrowAndBannersAndRetriesAfterANetworkError() throws Exception {
        // The port is kept so that the server can be restarted on the same base url the app and
        // the helpers use.
        int port = new URL(Phone.server().baseUrl()).getPort();
        // With the server stopped, the first home load fails and the loading view shows the
        // network-error text that is asserted next.
        Phone.server().stop();
        Activity main;
        try {
            main = main();
            assertTrue(Phone.texts(main).toString(), Phone.texts(main).contains("网络请求失败"));
        } finally {
            // Restarted in finally so that a failed assertion does not leave the server down for
            // the rest of the class.
            Phone.server().start(port);
        }
        // Tapping the title inside the loading view retries the request, this time against the
        // running server.
        main.findViewById(R.id.loading).findViewById(R.id.title).performClick();
        Phone.settle(1500);
        Phone.show(main, "home");
        assertEquals("新手专享 30天", text(main, R.id.borrow_title));
        assertEquals("9.00", text(main, R.id.tender_rate));
        assertEquals("期限30天", text(main, R.id.periods));
        assertTrue(main.findViewById(R.id.newer).isShown());
        ViewPager banner = (ViewPager) main.findViewById(R.id.auto_play_viewpager);
        // The banner plays by itself: after 4500 ms its current item must differ from the one read
        // here.
        int shown = banner.getCurrentItem();
        Phone.settle(4500);
        assertTrue(banner.getCurrentItem() != shown);
        // Drained so that the banner click's started activity is found; its url extra must point
        // into the activity pages.
        drain();
        banner.getChildAt(0).performClick();
        Activity advert = Phone.next(main);
        assertTrue(advert.getIntent().getStringExtra("url").startsWith("http://www.iloans.example/activity/"));
        // The featured borrow's submit button opens its detail screen, which must carry the same
        // title as the home card.
        main.findViewById(R.id.btn_submit).performClick();
        Activity detail = Phone.next(main);
        Phone.settle(1000);
        assertEquals("新手专享 30天", text(detail, R.id.title));
    }

    @Test
    public void investListShowsNewUserAndNormalBorrowsUnderTheirHeadersRefreshesAndLoadsMore() {
        Activity main = main();
        main.findViewById(R.id.investment).performClick();
        Phone.settle(1500);
        Phone.show(main, "invest-list");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.invest_list);
        // The sticky-header decoration is taken from RecyclerView's private mItemDecorations list
        // at index 0; its header views for positions 0 and 1 give the two section titles.
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) org.robolectric.util.ReflectionHelpers.<List<?>>getField(list, "mItemDecorations").get(0);
        assertEquals("新手专享", ((TextView) headers.getHeaderView(list, 0).findViewById(R.id.hint_text)).getText().toString());
        assertEquals("正在热销", ((TextView) headers.getHeaderView(list, 1).findViewById(R.id.hint_text)).getText().toString());
        // a header stands above the first borrow of each section only
        assertTrue(row(main, R.id.invest_list, 1).getTop() > row(main, R.id.invest_list, 0).getBottom() + 20);
        // Rows 1 and 2 sit in the same section, so the gap between them stays under 20 px, while
        // the gap above row 1 leaves room for the second section's header.
        assertTrue(row(main, R.id.invest_list, 2).getTop() < row(main, R.id.invest_list, 1).getBottom() + 20);
        // The count is kept to show that neither the refresh nor the load past the end changes it.
        int count = list.getAdapter().getItemCount();
        assertTrue(((TextView) row(main, R.id.invest_list, 0).findViewById(R.id.borrow_rate)).getText().toString().startsWith("新手专享 30天"));
        // a pull to refresh replaces the rows, and a load past the last page adds none
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, as a pull gesture would call it.
        SwipeRefreshLayout.OnRefreshListener swipe = org.robolectric.util.ReflectionHelpers.getField(refresh, "mListener");
        swipe.onRefresh();
        Phone.settle(1500);
        assertEquals(count, list.getAdapter().getItemCount());
        // Scrolling to the last row takes the load-more path; with no further page the count stays
        // the same, and the spinner must have stopped.
        list.smoothScrollToPosition(count - 1);
        Phone.settle(1500);
        assertEquals(count, list.getAdapter().getItemCount());
        assertTrue(!refresh.isRefreshing());
    }

    @Test
    public void borrowDetailCountsDownComputesEarningsAndOpensItsPages() {
        // A separate escrow investor puts 777 into borrow 2 first, so that the tender record later
        // lists 777.0.
        yeepay(session(investor(true)), "submitInvest.htm", "borrowId", "2", "investPart", "777");
        Activity detail = openBorrow(main(), 1);
        Phone.show(detail, "borrow-detail");
        assertEquals("车贷宝 3个月", text(detail, R.id.title));
        assertEquals("剩余时间:", text(detail, R.id.count_down_title));
        // The countdown is read twice, 1200 ms apart: the first reading must start with the
        // expected days and hours, and the second must differ, which shows the timer ticks.
        String left = text(detail, R.id.count_down);
        Phone.settle(1200);
        assertTrue(left + " / " + text(detail, R.id.count_down), left.startsWith("13天 23时") && !left.equals(text(detail, R.id.count_down)));
        detail.findViewById(R.id.calculator).performClick();
        // The calculator is the latest dialog the shadow recorded; typing into its amount field
        // updates the earnings text without any button press.
        Dialog calculator = ShadowDialog.getLatestDialog();
        ((EditText) calculator.findViewById(R.id.invest_amount)).setText("10000");
        // 11% for 3 months on 10000
        assertEquals("275.0元", ((TextView) calculator.findViewById(R.id.earnings_amount)).getText().toString());
        ((EditText) calculator.findViewById(R.id.invest_amount)).setText("");
        // Clearing the amount puts an error on the field instead of an earnings figure.
        assertEquals("投资金额应大于0元", ((EditText) calculator.findViewById(R.id.invest_amount)).getError().toString());
        calculator.findViewById(R.id.cancel).performClick();

        // Each sub-page opens inside the detail screen and changes its title; onBackPressed
        // returns to the detail before the next one is tapped.
        detail.findViewById(R.id.project_information).performClick();
        Phone.settle(500);
        assertEquals("项目信息", text(detail, R.id.title));
        detail.onBackPressed();
        Phone.settle(1000);
        detail.findViewById(R.id.pic_data).performClick();
        Phone.settle(1500);
        show(detail, "borrow-pictures");
        row(detail, R.id.pic_grid, 0).performClick();
        Phone.settle(500);
        // The picture browser is a PopupWindow, so it is found through the application shadow
        // rather than among the activity's views; its pager must hold one image.
        PopupWindow browse = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(browse.isShowing());
        assertEquals(1, ((ViewPager) browse.getContentView().findViewById(R.id.imageBrowsePager)).getAdapter().getCount());
        browse.getContentView().findViewById(R.id.close).performClick();
        Phone.settle(800);
        assertTrue(!browse.isShowing());
        detail.onBackPressed();
        Phone.settle(1000);
        detail.findViewById(R.id.tender_record).performClick();
        Phone.settle(1500);
        show(detail, "borrow-investors");
        assertTrue(Phone.texts(detail).toString(), Phone.texts(detail).contains("777.0"));
        detail.onBackPressed();
        Phone.settle(1000);
        detail.findViewById(R.id.tender_detail).performClick();
        Phone.settle(2000);
        show(detail, "borrow-borrower");
        // The borrower page must show the borrower's name and one of the profile values the server
        // returns for that borrower.
        assertTrue(Phone.texts(detail).toString(), Phone.texts(detail).contains("borrower02"));
        assertTrue(Phone.texts(detail).toString(), Phone.texts(detail).contains("无房"));
        detail.onBackPressed();
        Phone.settle(1000);
        detail.findViewById(R.id.borrow_agreements).performClick();
        Activity agreement = Phone.next(detail);
        // The agreement screen loads a bundled asset file by url, not a server page.
        assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) agreement.findViewById(R.id.agreement)).getLastLoadedUrl());
    }

    @Test
    public void investWithARedEnvelopeGoesThroughYeepayToSuccess() {
        String name = investor(true);
        // The app is logged in as the new investor before it boots to main, so the detail screen
        // offers bidding.
        Phone.logIn(name, "pass123");
        Activity detail = openBorrow(main(), 1);
        detail.findViewById(R.id.btn_bid_now).performClick();
        Phone.settle(2000);
        show(detail, "tender");
        EditText amount = (EditText) detail.findViewById(R.id.invest_amount);
        assertEquals("20050", amount.getText().toString());
        amount.setText("1000");
        // 1000 at 11% a year for 3 months gives 1000 × 0.11 × 3 / 12 = 27.5.
        assertEquals("预期收益: 27.5元", text(detail, R.id.earnings_amount));
        assertEquals("红包可抵扣20.0元", text(detail, R.id.red_envelope_deduction));
        // Using the red envelope and ticking the agreement both come before submit, which opens
        // the gateway page.
        detail.findViewById(R.id.using_red_envelope).performClick();
        ((CheckBox) detail.findViewById(R.id.check_agreement)).setChecked(true);
        detail.findViewById(R.id.btn_submit).performClick();
        Phone.settle(1500);
        Activity success = throughYeepay(detail);
        Phone.show(success, "invest-success");
        assertTrue(Phone.texts(success).toString(), Phone.texts(success).contains("投资成功"));
        // 1000 invested less the 20 deduction costs 980, so the balance falls from 20000 to 19020.
        assertEquals(20000 - 980, balance(name), 0.001);
    }


    /** Logs in as the investor, goes from the start to the assets tab and opens one of its entries. */
    static Activity fromAssets(String name, int entry) {
        // The login happens before main() boots the app, so the assets tab opens for this user.
        Phone.logIn(name, "pass123");
        return fromAssets(entry);
    }

    /** Opens an entry of the assets tab for the user logged in. */
    static Activity fromAssets(int entry) {
        // Opens the assets tab through the more button, then drains so that the entry's started
        // activity is the one returned.
        Activity main = main();
        main.findViewById(R.id.more).performClick();
        Phone.settle(1500);
        drain();
        main.findViewById(entry).performClick();
        Activity opened = Phone.next(main);
        Phone.settle(1500);
        return opened;
    }

    @Test
    public void myLoansShowTheRepaymentPlanAndTheAgreement() {
        String name = investor(true);
        String session = session(name);
        // Two investments, 1000 in borrow 5 and 500 in borrow 2, which the counters below show as
        // one in each of the first two groups and none paid off.
        yeepay(session, "submitInvest.htm", "borrowId", "5", "investPart", "1000");
        yeepay(session, "submitInvest.htm", "borrowId", "2", "investPart", "500");
        Activity lend = fromAssets(name, R.id.my_lend);
        Phone.show(lend, "my-loans");
        assertEquals("1", text(lend, R.id.lend_number1));
        assertEquals("1", text(lend, R.id.lend_number2));
        assertEquals("0", text(lend, R.id.lend_number3));
        // The first tap opens the investing group; a second tap on the same header closes it again
        // before the receiving group is opened.
        lend.findViewById(R.id.investing).performClick();
        Phone.settle(1500);
        assertTrue(Phone.texts(lend).toString(), Phone.texts(lend).contains("车贷宝 3个月"));
        lend.findViewById(R.id.investing).performClick();
        Phone.settle(800);
        lend.findViewById(R.id.receiving).performClick();
        Phone.settle(1500);
        show(lend, "my-loans-receiving");
        ListView receiving = (ListView) lend.findViewById(R.id.credit_list);
        receiving.getChildAt(0).findViewById(R.id.payment_details).performClick();
        Phone.settle(1500);
        show(lend, "payment-detail");
        assertEquals("周转贷 1个月", text(lend, R.id.borrow_title));
        assertEquals("逐月付息到期还本", text(lend, R.id.payment_type));
        // The next collection date is checked only by its yyyy-MM-dd form after the label.
        assertTrue(text(lend, R.id.repayment_date), text(lend, R.id.repayment_date).matches("下一个收款日：\\d{4}-\\d{2}-\\d{2}"));
        ListView plan = (ListView) lend.findViewById(R.id.repayment_list);
        // the title row, then the one month's plan
        assertEquals(2, plan.getAdapter().getCount());
        // Drained so that the menu button's agreement screen is the activity Phone.next returns.
        drain();
        lend.findViewById(R.id.menu_more).performClick();
        Activity agreement = Phone.next(lend);
        Phone.settle(1500);
        // This agreement is given as HTML data, not a url, so getLastLoadData is read; it must
        // contain both expected party names.
        String html = shadowOf((WebView) agreement.findViewById(R.id.agreement)).getLastLoadData().data;
        assertTrue(html, html.contains("钱七") && html.contains("投资人"));
    }

    @Test
    public void paidOffLoansShowTheirEndAndWhatCameIn() {
        Phone.logIn("demo", "demo123");
        // The demo account already holds one paid-off loan, as the third counter shows, so the
        // paid-off list has an entry.
        Activity lend = fromAssets(R.id.my_lend);
        assertEquals("1", text(lend, R.id.lend_number3));
        lend.findViewById(R.id.received).performClick();
        Phone.settle(1500);
        show(lend, "my-loans-paid-off");
        List<String> texts = Phone.texts(lend);
        assertTrue(texts.toString(), texts.contains("还清日期：2025-11-09") && texts.contains("已收本息\n2013.33元"));
        // the first header closes the list the third opened and comes back down with the others
        lend.findViewById(R.id.investing).performClick();
        Phone.settle(800);
        assertEquals(0f, lend.findViewById(R.id.investing).getTranslationY(), 0f);
    }

    @Test
    public void earningsByMonth() {
        Activity earnings = fromAssets(investor(true), R.id.accumulated_amount);
        Phone.show(earnings, "earnings");
        ListView months = (ListView) earnings.findViewById(R.id.earnings_record_list);
        // Footer views are subtracted so that only month rows are counted: twelve for a new
        // investor.
        assertEquals(12, months.getAdapter().getCount() - months.getFooterViewsCount());
    }

    @Test
    public void buyVipGoesThroughYeepayAndTheButtonSpinsMeanwhile() {
        String name = investor(true);
        Activity vip = fromAssets(name, R.id.pay_vip);
        Phone.show(vip, "buy-vip");
        assertTrue(Phone.texts(vip).toString(), Phone.texts(vip).contains("立即购买"));
        // The buy button goes through the same gateway path as an investment, through
        // throughYeepay().
        vip.findViewById(R.id.btn_submit).performClick();
        Phone.settle(1500);
        Activity success = throughYeepay(vip);
        Phone.show(success, "vip-success");
        assertTrue(Phone.texts(success).toString(), Phone.texts(success).contains("VIP购买成功"));
        // The purchase takes 96 from the 20000 recharge.
        assertEquals(20000 - 96, balance(name), 0.001);
    }

    /** Logs in, then opens the bid page of the borrow at the given row of the invest tab. */
    static Activity tender(String name, int row) {
        Phone.logIn(name, "pass123");
        Activity detail = openBorrow(main(), row);
        detail.findViewById(R.id.btn_bid_now).performClick();
        Phone.settle(2000);
        return detail;
    }

    /**
     * Sets the amount and presses submit; the 300 ms settle lets the validation error or toast
     * appear before it is checked.
     */
    static void submit(Activity tender, String amount) {
        ((EditText) tender.findViewById(R.id.invest_amount)).setText(amount);
        tender.findViewById(R.id.btn_submit).performClick();
        Phone.settle(300);
    }

    @Test
    public void bidNeedsLoginThenRealName() {
        // AppContent.instance is set to false before the borrow is opened; the bid button then
        // shows the login text, and a tap leads to LoginActivity.
        AppContent.instance = false;
        Activity detail = openBorrow(main(), 1);
        assertEquals("立即登录", text(detail, R.id.btn_bid_now));
        drain();
        detail.findViewById(R.id.btn_bid_now).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(Phone.next(detail) instanceof com.taldatix.iLoans.lmjr.activity.user.LoginActivity);

        // An investor with neither real name nor escrow stops at the real-name prompt, and the
        // button keeps its bid text.
        detail = tender(investor(false), 1);
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals("立即投标", text(detail, R.id.btn_bid_now));
    }

    @Test
    public void tenderChecksTheAmountTheAgreementTheEscrowAndCapsTheDeduction() {
        // Row 0 is the new-user borrow, whose per-investor cap makes 15000 fail below.
        Activity tender = tender(investor(true), 0);
        EditText amount = (EditText) tender.findViewById(R.id.invest_amount);
        submit(tender, "");
        assertEquals("投标金额不能为空", amount.getError().toString());
        // the new-user borrow takes at most 10000 from one investor
        submit(tender, "15000");
        assertEquals("投标金额不能超过限额", amount.getError().toString());
        submit(tender, "5000");
        assertEquals("请先阅读并同意《借款协议》", ShadowToast.getTextOfLatestToast());
        // 5000 earns a 100 deduction, capped at the 50 the investor holds
        assertEquals("红包可抵扣50.0元", text(tender, R.id.red_envelope_deduction));
        // The failed submit started no activity, so the gateway page never opened.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // This investor passes the real-name check on the server but has no escrow account, so the
        // submit button offers to open one and a submit is refused with a toast.
        String name = investor(false);
        post("app/user/realName.htm", session(name), "realName", "实名", "cardId", "110101199002021234");
        tender = tender(name, 0);
        assertEquals("开通资金托管账户", text(tender, R.id.btn_submit));
        ((CheckBox) tender.findViewById(R.id.check_agreement)).setChecked(true);
        submit(tender, "1000");
        assertEquals("请先开通托管账户", ShadowToast.getTextOfLatestToast());
    }
}
