/*
 * Launches the app from the manifest's launcher twice. With default preferences the splash shows
 * its guide pager, the guide's skip leads to the main screen, and the test then walks that
 * screen's tab bar. With isFirstBoot set to false, the splash shows its boot image and reaches the
 * main screen by itself after settling. Phone.show prints each screen and saves it as a PNG.
 */
package com.taldatix.iLoans.lmjr;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.activity.SplashActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.lib.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start, as the README's start command runs it: the app launched from its launcher on a first
 * and on a later boot, each screen printed and saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    @Test
    public void firstBootShowsTheGuideAndItsSkipReachesMain() {
        Activity splash = Phone.launch();
        assertTrue(splash instanceof SplashActivity);
        // The visible guide pager is what marks this launch as a first boot.
        assertTrue(splash.findViewById(R.id.viewpager).isShown());
        Phone.show(splash, "guide");

        splash.findViewById(R.id.skip).performClick();
        Activity main = Phone.next(splash);
        assertTrue(main instanceof MainActivity);
        Phone.show(main, "tab0-home");
        // The tab bar's icons; the service page has a view of its own under the id `more`.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.home).getParent();
        // Clicks tabs 1 to 3; index 0, the home tab, is already shown.
        for (int i = 1; i < 4; i++) {
            tabs.getChildAt(i).performClick();
            Phone.settle(1500);
            // A click may start an activity or only switch the page, so when next returns null the
            // main screen is recorded.
            Activity shown = Phone.next(main);
            Phone.show(shown == null ? main : shown, "tab" + i);
            // Only the last tab must open the login screen, since no user is logged in.
            if (i == 3) {
                assertTrue(shown instanceof LoginActivity);
            }
        }
    }

    @Test
    public void laterBootZoomsThenReachesMainOnTheHomeTab() {
        // Writing the preference before the launch makes the splash take the later-boot path.
        PreferenceUtil.putValue(RuntimeEnvironment.getApplication(), "isFirstBoot", false);
        Activity splash = Phone.launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.boot_img).getVisibility());
        Phone.show(splash, "zoom");
        // No click happens here: settling for 1.5 s lets the splash start the main screen by
        // itself.
        Phone.settle(1500);
        Activity main = Phone.next(splash);
        assertTrue(main instanceof MainActivity);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.fragmentPager)).getCurrentItem());
        Phone.show(main, "later-boot-home");
    }
}
