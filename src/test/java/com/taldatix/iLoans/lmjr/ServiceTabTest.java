/*
 * Tests the main screen's tab at index 2, the page held by AccountFragment: its banner opens a web
 * page, its forum entry opens a web-view activity, and its tally entry asks for a login before it
 * opens the tally book for the user. AssetsTest helpers reach the main screen and pick the tab,
 * Phone settles and records screens, and the application's queue of started intents shows what
 * each click launches.
 */
package com.taldatix.iLoans.lmjr;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.activity.server.BbsActivity;
import com.taldatix.iLoans.lmjr.home2.AccountFragment;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.lmjr.activity.user.WebActivity;
import com.taldatix.tally.activity.HomeActivity;
import com.taldatix.tally.bean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service tab: its banner, the forum page and the way into the tally book. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceTabTest {

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    /**
     * Each call removes one intent from the shared queue, so each click is followed by exactly one
     * read.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void serviceTabShowsTheBannerAndOpensTheForum() {
        MainActivity main = AssetsTest.main();
        AssetsTest.tab(main, 2);
        // Gives the looper and background work time to finish before the screen is recorded and
        // the banner is inspected.
        Phone.settle(1000);
        Phone.show(main, "service");
        android.view.View page = AssetsTest.page(main, AccountFragment.class);
        ViewPager banner = (ViewPager) page.findViewById(R.id.auto_play_viewpager);
        // The banner holds exactly one page, so its first child is the one that gets clicked.
        assertEquals(1, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        // Only the queued intent is checked here. The web page itself is not started.
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.iloans.example/service.html", web.getStringExtra("url"));

        page.findViewById(R.id.bbs_layout).performClick();
        Activity bbs = Phone.next(main);
        assertTrue(bbs instanceof BbsActivity);
        Phone.show(bbs, "bbs");
        assertTrue(shadowOf((WebView) bbs.findViewById(R.id.webview)).getLastLoadedUrl().contains("forum.php"));
    }

    @Test
    public void tallyAsksForLoginThenOpensForTheUser() {
        MainActivity main = AssetsTest.main();
        AssetsTest.tab(main, 2);
        // With no user logged in, the tally entry shows a toast and queues the login screen.
        AssetsTest.page(main, AccountFragment.class).findViewById(R.id.tally_layout).performClick();
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // From here main is the screen returned for a newly made user, so the next click runs with
        // that user.
        main = AssetsTest.assetsOf(AssetsTest.newUser("tly801", "17708000009"));
        AssetsTest.tab(main, 2);
        // The logged-in page is clicked through the tally view, not tally_layout as in the
        // logged-out case.
        AssetsTest.page(main, AccountFragment.class).findViewById(R.id.tally).performClick();
        Intent tally = next();
        assertEquals(HomeActivity.class.getName(), tally.getComponent().getClassName());
        // The user travels as a serializable extra under the key "User".
        assertEquals("tly801", ((User) tally.getSerializableExtra("User")).getUserName());
    }
}
