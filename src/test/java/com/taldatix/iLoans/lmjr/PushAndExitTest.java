/*
 * Tests the app's push handling, its crash handler and its back-key exit under Robolectric, using
 * Phone to start activities and let the main looper settle. push builds a message from lenient
 * JSON, next takes one intent from the application's queue of started activities, and tapped
 * drives the notification click handler, skipping the splash screen when it comes first. Intents
 * pile up in that one shared queue, so the tests drain it or pop it in order before they check the
 * page they expect. The exit test installs a SecurityManager so that System.exit turns into an
 * exception instead of ending the JVM.
 */
package com.taldatix.iLoans.lmjr;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.taldatix.iLoans.agreement.CrashHandler;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.activity.SplashActivity;
import com.taldatix.iLoans.lmjr.activity.more.MoreActivity;
import com.taldatix.iLoans.lmjr.activity.user.SuccessActivity;
import com.taldatix.iLoans.lmjr.activity.user.WebActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages through the push service's stand-in, the crash handler's restart, and the exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushAndExitTest {

    /**
     * Starts the shared server and sets its URL as a system property before any test in the class
     * launches an activity.
     */
    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    /**
     * org.json's parser accepts the unquoted keys and single-quoted strings that the tests'
     * message literals use.
     */
    static UMessage push(String json) throws Exception {
        return new UMessage(new JSONObject(json));
    }

    /**
     * Each call removes one intent from the queue, and the call returns null once the queue is
     * empty.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page a tap on a notification opens (after the launcher, when the app is started). */
    static Intent tapped(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Calling launchApp directly runs the same path that a notification tap takes, and that
        // path queues its intents on the application.
        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, push(json));
        Intent page = next();
        // If the first queued intent is the splash screen, the page is the intent queued after it.
        // Otherwise the first intent is already that page.
        return page.getComponent().getClassName().equals(SplashActivity.class.getName()) ? next() : page;
    }

    @Test
    public void pushesCountTheBadgeAndReachTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A web page is open first, and the recharge message's follow-up screen is later taken
        // from the start queue with Phone.next.
        Activity web = Phone.start(new Intent(app, WebActivity.class).putExtra("url", Phone.server().baseUrl()));
        UmengMessageHandler handler = PushAgent.getInstance(app).getMessageHandler();
        // The badge count is static and shared across tests, so the test checks increments from
        // its current value and not absolute numbers.
        int count = AppContent.notificationCount;
        // A recharge message returns no notification (null) but still raises the count by one. Its
        // toast and its success screen appear only after the looper runs.
        assertNull(handler.getNotification(app, push("{body:{title:'充值成功',text:'充值100元'},extra:{messageType:'yeepayRecharge'}}")));
        assertEquals(count + 1, AppContent.notificationCount);
        // Settling for 500 ms lets the posted toast and the activity start happen before they are
        // checked.
        Phone.settle(500);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        Activity success = Phone.next(web);
        assertTrue(success instanceof SuccessActivity);
        Phone.show(success, "push-recharge");

        // An announcement type returns a real notification and raises the count again, to count +
        // 2.
        assertNotNull(handler.getNotification(app, push("{body:{title:'公告',text:'新公告'},extra:{messageType:'99'}}")));
        assertEquals(count + 2, AppContent.notificationCount);
        // A custom message has no title or text. Its custom string is shown as a toast, not as a
        // notification.
        handler.dealWithCustomMessage(app, push("{body:{custom:'活动开始啦'}}"));
        Phone.settle(200);
        assertEquals("活动开始啦", ShadowToast.getTextOfLatestToast());
        String[] types = {"bindBankCard", "yeepayEditPassword"};
        // The expected operateType is 715 plus the index: bindBankCard gives 715 and
        // yeepayEditPassword gives 716.
        for (int i = 0; i < types.length; i++) {
            Activity page = Phone.start(new Intent(app, WebActivity.class).putExtra("url", Phone.server().baseUrl()));
            handler.getNotification(app, push("{body:{title:'成功',text:''},extra:{messageType:'" + types[i] + "'}}"));
            Phone.settle(500);
            assertEquals(715 + i, Phone.next(page).getIntent().getIntExtra("operateType", 0));
        }

        // Drains the intents left in the queue, so that tapped reads only what its own tap queues.
        while (next() != null) {
            continue;
        }
        Intent messages = tapped("{body:{},extra:{messageType:'10'}}");
        assertEquals(MoreActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(303, messages.getIntExtra("more_settings_type", 0));
        assertEquals(306, tapped("{body:{},extra:{messageType:'99'}}").getIntExtra("more_settings_type", 0));
    }

    @Test
    public void crashRestartsTheAppFromTheSplash() {
        MainActivity main = AssetsTest.main();
        // The test expects the process-wide default handler to be the crash handler once the main
        // screen is up.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        // The handler is called directly on the test thread instead of by throwing, so the test
        // keeps running and can check the finished activity, the killed process and the scheduled
        // alarm.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // The restart is carried by the next alarm's pending intent, and that saved intent must
        // name the splash screen.
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backTwiceLeavesTheApp() throws InterruptedException {
        MainActivity main = AssetsTest.main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns with a toast and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        // The second press comes 600 ms of real time after the first, and the test expects that
        // press to exit.
        Thread.sleep(600);
        SecurityManager before = System.getSecurityManager();
        // checkPermission is empty, so every other permission check passes, including the later
        // restore of the old manager. checkExit throws, so System.exit(0) becomes a
        // SecurityException that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only when the second press made no exit call.
            throw new AssertionError("the second back did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps the exit override from reaching
            // later tests, whether or not the assertion passed.
            System.setSecurityManager(before);
        }
        // The exit path also leaves the activity marked as finishing.
        assertTrue(main.isFinishing());
    }
}
