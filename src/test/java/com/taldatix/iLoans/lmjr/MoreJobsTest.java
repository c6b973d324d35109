/*
 * Exercises the pages that MoreActivity hosts, driving them as a user would and checking the
 * results both on screen and on the server. Users, and the screen path to each page, come from
 * AssetsTest through newUser, assetsOf and open; a few tests start instead from Phone.launch or a
 * direct intent. Server state is read back through serverMessages(), which posts with the session
 * AssetsTest.SESSIONS holds for the user. The static helpers supply the gestures and lifecycle
 * events the tests need: a left swipe, a pause and resume, a search for a view by its text, and a
 * pixel sample of a drawn view.
 */
package com.taldatix.iLoans.lmjr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.activity.investor.AgreementActivity;
import com.taldatix.iLoans.lmjr.activity.more.MoreActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages of MoreActivity: messages, feedback, the "more" menu, security centre, notices, agreements. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreJobsTest {

    @BeforeClass
    public static void serve() {
        // Started once for the class so that AssetsTest and Phone calls reach a running server.
        Phone.server();
    }

    /**
     * Reads page 1 of the user's messages from the server; the tests compare its status values, 1
     * before reading and 2 after, with what the list shows.
     */
    static JSONArray serverMessages(String user) {
        return AssetsTest.post(AssetsTest.SESSIONS.get(user), "app/message/list.htm", "currentPage", "1")
                .getJSONObject("data").getJSONArray("list");
    }

    /** The HTML the web view was last given. */
    static String html(View webView) {
        // Only for pages given as HTML data; screens loaded by url are checked with
        // getLastLoadedUrl instead, as in the agreement tests.
        return shadowOf((WebView) webView).getLastLoadData().data;
    }

    static void swipeLeft(View list, View row) {
        // All four events share one down time and come 50 ms apart: down 10 px from the right
        // edge, a move to the middle, a move to x = 10 and up there, all at the row's vertical
        // centre, so the list sees a leftward drag across that row.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * returns null when there is none.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Turns the screen off and on: the page is paused and resumed, then left to settle. */
    static void pauseAndResume(Activity page) {
        // Goes through Instrumentation so that the activity's onPause and onResume run as the
        // system would call them; the settle lets any reload started on resume finish before
        // counts are compared.
        android.app.Instrumentation phone = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(page);
        phone.callActivityOnResume(page);
        Phone.settle(1500);
    }

    /** The colour a view paints at its centre. */
    static int painted(View view) {
        // The bitmap takes the view's own size, so a view that is not laid out yet (zero width or
        // height) makes createBitmap throw; native graphics mode makes the drawn pixels real.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void messagesLoadByPageOpenDeleteAndAllRead() throws Exception {
        String user = AssetsTest.newUser("msg801", "17708000002", 100, 100, 100, 100, 100, 100, 100, 100, 100);
        MainActivity main = AssetsTest.assetsOf(user);
        Activity more = AssetsTest.open(main, R.id.forward);
        SwipeMenuListView list = (SwipeMenuListView) more.findViewById(R.id.message_list);
        // The first page holds 10 messages, and a pause and resume must not add a second copy of
        // them.
        assertEquals(10, list.getAdapter().getCount());
        Phone.show(more, "messages");
        pauseAndResume(more);
        assertEquals(10, list.getAdapter().getCount());

        // scrolled to the end: the list tells its scroll listener, which loads page 2
        java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) f.get(list);
        // onScroll(list, 5, 5, 10) reports rows 5 to 9 visible out of 10, so the last row is on
        // screen; the idle state that follows is what asks for page 2.
        scroll.onScroll(list, 5, 5, 10);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // stops again before page 2 comes
        Phone.settle(1500);
        // Page 2 adds two messages, 10 + 2 = 12, and the repeated idle state has not loaded it
        // twice.
        assertEquals(12, list.getAdapter().getCount());

        // Opening row 1 marks that message read on the server (status 2) while row 0 stays unread
        // (status 1), and the read markers of the two rows must paint different colours.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Phone.settle(1000);
        assertEquals(2, serverMessages(user).getJSONObject(1).getIntValue("status"));
        assertEquals(1, serverMessages(user).getJSONObject(0).getIntValue("status"));
        assertNotEquals(painted(list.getChildAt(0).findViewById(R.id.read)),
                painted(list.getChildAt(1).findViewById(R.id.read)));

        String first = serverMessages(user).getJSONObject(0).getString("id");
        // The delete button is found by its text and its parent is clicked, as that parent is what
        // takes the tap; afterwards one row is gone (11) and the server's first message is a
        // different one.
        swipeLeft(list, list.getChildAt(0));
        Phone.show(more, "message-swiped");
        ((View) withText(list.getChildAt(0), "删除").getParent()).performClick();
        Phone.settle(1000);
        assertEquals(11, list.getAdapter().getCount());
        assertTrue(!first.equals(serverMessages(user).getJSONObject(0).getString("id")));

        // another row is opened before the delete is answered: the swiped row still goes
        String second = serverMessages(user).getJSONObject(0).getString("id");
        swipeLeft(list, list.getChildAt(0));
        ((View) withText(list.getChildAt(0), "删除").getParent()).performClick();
        // The item click comes right after the delete, before either is answered; after settling,
        // the swiped message is absent from all 10 rows and the opened one, now at index 0, is
        // read.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Phone.settle(1000);
        assertEquals(10, list.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            assertNotEquals(second, "" + ((com.taldatix.iLoans.lmjr.bean.Message) list.getAdapter().getItem(i)).getId());
        }
        assertEquals(2, ((com.taldatix.iLoans.lmjr.bean.Message) list.getAdapter().getItem(0)).getStatus());

        // The menu button marks every message read, checked over each entry of page 1 on the
        // server.
        more.findViewById(R.id.menu_more).performClick();
        Phone.settle(1000);
        for (Object m : serverMessages(user)) {
            assertEquals(2, ((com.alibaba.fastjson.JSONObject) m).getIntValue("status"));
        }
    }

    @Test
    public void feedbackFromThePersonalCentreIsSent() {
        MainActivity main = AssetsTest.assetsOf(AssetsTest.newUser("fb801", "17708000006"));
        Activity centre = AssetsTest.open(main, R.id.menu_more);
        centre.findViewById(R.id.feedback).performClick();
        Activity feedback = Phone.next(centre);
        assertTrue(feedback instanceof MoreActivity);
        ((EditText) feedback.findViewById(R.id.frameLayout).findViewById(R.id.title)).setText("建议");
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("希望增加更多的出借项目");
        ((EditText) feedback.findViewById(R.id.contact)).setText("13800000000");
        Phone.show(feedback, "feedback");
        // A successful send shows the thanks toast and clears the feedback body.
        feedback.findViewById(R.id.btn_submit).performClick();
        Phone.settle(1500);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_edit)).getText().toString());
    }

    @Test
    public void feedbackChecksItsFields() {
        // Opens the feedback page directly from an intent carrying the page-type extra 304,
        // without going through the personal centre.
        Activity feedback = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)
                .putExtra("more_settings_type", 304));
        EditText title = (EditText) feedback.findViewById(R.id.frameLayout).findViewById(R.id.title);
        EditText body = (EditText) feedback.findViewById(R.id.feedback_edit);
        EditText contact = (EditText) feedback.findViewById(R.id.contact);
        // Submitting the empty form sets an error on each of the three fields at once.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("标题不能为空", String.valueOf(title.getError()));
        assertEquals("反馈意见不能为空", String.valueOf(body.getError()));
        assertEquals("联系方式不能为空", String.valueOf(contact.getError()));
        title.setText("t");
        body.setText("太短了");
        contact.setText("1");
        // A one-letter title and contact are accepted, but a body under eight characters is
        // refused, and no toast appears.
        feedback.findViewById(R.id.btn_submit).performClick();
        Phone.settle(500);
        assertNull(title.getError());
        assertEquals("反馈意见最少8个字", String.valueOf(body.getError()));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void morePageShowsTheServicePhoneCallsItAndOpensAbout() {
        MainActivity main = AssetsTest.assetsOf(AssetsTest.newUser("more801", "17708000007"));
        Activity more = AssetsTest.open(main, R.id.more_settings);
        Phone.show(more, "more");
        TextView phone = (TextView) more.findViewById(R.id.service_phone);
        assertEquals("400-000-0000", phone.getText().toString());
        // without the call permission the tap asks for it and places no call
        phone.performClick();
        // The permission request shows up as a started activity with the REQUEST_PERMISSIONS
        // action, naming CALL_PHONE first.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertEquals(android.Manifest.permission.CALL_PHONE, asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // Once the permission is granted, the next tap starts ACTION_CALL with a tel: uri built
        // from the displayed number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Phone.settle(600); // past ClickFilter's rapid-tap window
        phone.performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        more.findViewById(R.id.company_introduction).performClick();
        Activity about = Phone.next(more);
        Phone.show(about, "about");
        assertTrue(html(about.findViewById(R.id.webview)).contains("网络借贷信息中介平台"));
        assertTrue(Phone.texts(about).contains("关于我们"));
    }

    @Test
    public void aboutPageShowsItsSavedCopyOffline() {
        MainActivity main = AssetsTest.assetsOf(AssetsTest.newUser("abt801", "17708000010"));
        Activity more = AssetsTest.open(main, R.id.more_settings);
        more.findViewById(R.id.company_introduction).performClick();
        // The first visit, made while online, is closed at once; the offline visit below must
        // still show the same text.
        Phone.next(more).finish();
        org.robolectric.shadows.ShadowConnectivityManager network = shadowOf((android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
        // The current network info is kept so it can be restored; with null set as the active
        // network, the app sees no connection.
        android.net.NetworkInfo online = ((android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        try {
            more.findViewById(R.id.company_introduction).performClick();
            Activity about = Phone.next(more);
            assertTrue(html(about.findViewById(R.id.webview)).contains("网络借贷信息中介平台"));
        } finally {
            // Restored even if the check fails, so that later tests have a network again.
            network.setActiveNetworkInfo(online);
        }
    }

    @Test
    public void securityCentreAndNoticesShowTheirItemsAndPages() {
        MainActivity main = AssetsTest.assetsOf(AssetsTest.newUser("sec801", "17708000008"));
        Activity more = AssetsTest.open(main, R.id.more_settings);
        more.findViewById(R.id.security).performClick();
        Activity security = Phone.next(more);
        Phone.show(security, "security");
        assertTrue(Phone.texts(security).containsAll(java.util.Arrays.asList("安全中心", "资金托管", "信息安全")));
        AdapterView<?> grid = (AdapterView<?>) security.findViewById(R.id.security_list);
        // Grid item 1 shows its page inside the same activity; forward returns to the grid without
        // finishing the activity.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Phone.settle(500);
        assertTrue(html(security.findViewById(R.id.webview)).contains("风险备付金"));
        security.findViewById(R.id.forward).performClick();
        Phone.settle(300);
        assertTrue(!security.isFinishing() && grid.isShown());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Phone.settle(500);
        // Item 2's page is the fragment tagged fragment310, which must be visible and hold its own
        // HTML.
        View item = ((MoreActivity) security).getSupportFragmentManager().findFragmentByTag("fragment310").getView();
        assertTrue(item.isShown() && html(item.findViewById(R.id.webview)).contains("敏感信息"));

        more.findViewById(R.id.notice).performClick();
        Activity notices = Phone.next(more);
        Phone.show(notices, "notices");
        assertTrue(Phone.texts(notices).containsAll(java.util.Arrays.asList("平台上线公告", "节假日还款安排")));
        AdapterView<?> list = (AdapterView<?>) notices.findViewById(R.id.notice_list);
        // The count is kept to check that a pause and resume does not load the notices a second
        // time.
        int shown = list.getAdapter().getCount();
        pauseAndResume(notices);
        assertEquals(shown, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(2), 2, 2);
        Phone.settle(500);
        Phone.show(notices, "notice");
        assertTrue(Phone.texts(notices).contains("公告详情"));
        assertTrue(html(notices.findViewById(R.id.webview)).contains("节假日期间"));
        // Forward leaves the notice detail for the list within the same activity, and the list
        // title is back.
        notices.findViewById(R.id.forward).performClick();
        Phone.settle(300);
        assertTrue(!notices.isFinishing() && list.isShown() && Phone.texts(notices).contains("网站公告"));
    }

    @Test
    public void registerPageOpensBothAgreements() {
        Activity splash = Phone.launch();
        // The splash screen's register button leads to LoginActivity, which holds both agreement
        // links.
        splash.findViewById(R.id.btn_register).performClick();
        Activity register = Phone.next(splash);
        assertTrue(register instanceof LoginActivity);
        register.findViewById(R.id.user_agreement).performClick();
        Activity user = Phone.next(register);
        Phone.show(user, "agreement-500");
        assertTrue(html(user.findViewById(R.id.agreement)).contains("注册协议"));
        register.findViewById(R.id.privacy_agreement).performClick();
        Activity privacy = Phone.next(register);
        assertTrue(privacy instanceof AgreementActivity);
        assertTrue(html(privacy.findViewById(R.id.agreement)).contains("隐私条款"));
    }

    @Test
    public void tenderPageOpensTheInvestAgreement() throws Exception {
        MainActivity main = AssetsTest.assetsOf(AssetsTest.newUser("tnd801", "17708000005"));
        // Tab 0 is the home page: its featured borrow opens the detail, and the bid tap must put a
        // TenderFragment on top.
        AssetsTest.tab(main, 0);
        AssetsTest.page(main, com.taldatix.iLoans.lmjr.home.HomeFragment.class).findViewById(R.id.btn_submit).performClick();
        Activity detail = Phone.next(main);
        ActivityZoneTest.tap(detail, R.id.btn_bid_now);
        assertTrue(ActivityZoneTest.top(detail) instanceof com.taldatix.iLoans.lmjr.invest.ui.TenderFragment);
        ActivityZoneTest.top(detail).getView().findViewById(R.id.user_agreement).performClick();
        Activity agreement = Phone.next(detail);
        assertTrue(agreement instanceof AgreementActivity);
        // The invest agreement is loaded by url from the bundled asset, so the asset itself is
        // read to check its contents.
        String url = shadowOf((WebView) agreement.findViewById(R.id.agreement)).getLastLoadedUrl();
        assertEquals("file:///android_asset/agreement.html", url);
        // A Scanner with the \A delimiter returns the whole stream as one token, so next() gives
        // the full file text.
        try (java.util.Scanner page = new java.util.Scanner(agreement.getAssets().open("agreement.html"), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("投资协议"));
        }
    }
}
