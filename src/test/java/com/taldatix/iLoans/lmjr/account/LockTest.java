/*
 * Exercises the pattern lock: setting it from the personal centre, being asked for it at a later
 * launch, the countdown of wrong tries, and closing it. Steps.draw turns a pattern string of node
 * numbers 1 to 9 into touches over the matching children of Lock9View, then waits for server
 * replies. laterStart launches the app as on a later boot and returns the screen the splash opens.
 * Users that already have a lock come from Steps.newLockedUser, which logs in and sets the pattern
 * on the server without the app.
 */
package com.taldatix.iLoans.lmjr.account;

import android.app.Activity;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.activity.user.LockActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.lib.util.PreferenceUtil;
import com.taldatix.lib.view.SwitchView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.taldatix.iLoans.lmjr.account.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pattern lock: set from the settings, checked at a later start, its tries limit, closed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockTest {

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    /**
     * Marks the first boot as done before launching, waits for server replies, and returns the
     * activity the splash started next: LockActivity when a pattern is set, MainActivity
     * otherwise.
     */
    private static Activity laterStart() {
        PreferenceUtil.putValue(RuntimeEnvironment.getApplication(), "isFirstBoot", false);
        Activity splash = Phone.launch();
        Steps.reply();
        return Phone.next(splash);
    }

    /**
     * The hint text is how these tests see how the last drawing was judged.
     */
    private static String hint(Activity lock) {
        return ((TextView) lock.findViewById(R.id.lock_hint)).getText().toString();
    }

    @Test
    public void patternSetInTheSettingsIsCheckedAtALaterStart() {
        Steps.newUser("lock1", "13900001212", "secret1");
        Activity user = Steps.centre("lock1", "secret1");
        user.findViewById(R.id.settings_lock).performClick();
        Phone.settle(300);
        user.findViewById(R.id.show_path_switch).performClick();
        // The path switch writes show_lock_path to preferences at once.
        assertEquals(true, PreferenceUtil.getValue(user, "show_lock_path", false));
        user.findViewById(R.id.show_lock_switch).performClick();
        Activity set = Phone.next(user);
        // A pattern is set only when drawn twice alike: 1235, then 1236, a mismatch that asks
        // again, then 1235 matching the first drawing.
        Steps.draw(set, R.id.lock_9_view, "1235");
        assertEquals("再次绘制解锁图案", hint(set));
        Steps.draw(set, R.id.lock_9_view, "1236");
        assertEquals("请再次绘制解锁图案", hint(set));
        Steps.look(set, "lock-set");
        Steps.draw(set, R.id.lock_9_view, "1235");
        assertEquals("手势密码设置成功", toast());
        // After setting, a verify screen opens and is passed with the same pattern.
        Activity verify = Phone.next(set);
        Steps.draw(verify, R.id.lock_9_view, "1235");
        assertTrue(verify.isFinishing());
        assertTrue(((SwitchView) user.findViewById(R.id.show_lock_switch)).isOn());
        // Pausing and resuming the centre must not bring up the lock; only a later start does.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(user);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(user);
        Phone.settle(300);
        assertEquals(null, Phone.next(user));

        Activity lock = laterStart();
        assertTrue(lock instanceof LockActivity);
        Steps.look(lock, "lock-later-start");
        Steps.draw(lock, R.id.lock_9_view, "1235");
        assertTrue(Phone.next(lock) instanceof MainActivity);
    }

    @Test
    public void wrongPatternUntilTheTriesRunOutLogsOut() {
        Steps.newLockedUser("lock2", "13900001313", "secret1", "14789");
        Phone.logIn("lock2", "secret1");
        Steps.reply();
        Activity lock = laterStart();
        assertTrue(lock instanceof LockActivity);
        // The hint counts down on each wrong drawing: 3 after the first, then 2, then 1, and 0
        // after a fourth, so four wrong drawings are allowed.
        for (int left = 3; left > 0; left--) {
            Steps.draw(lock, R.id.lock_9_view, "123");
            assertEquals("校验失败，还可输入" + left + "次", hint(lock));
        }
        Steps.draw(lock, R.id.lock_9_view, "123");
        assertEquals("校验失败，还可输入0次", hint(lock));
        Steps.look(lock, "lock-tries");
        // With 0 tries left even the right pattern logs the user out and opens the login screen.
        Steps.draw(lock, R.id.lock_9_view, "14789");
        assertFalse(AppContent.instance);
        assertTrue(Phone.next(lock) instanceof LoginActivity);
        // After a restart the later start goes straight to MainActivity, with no lock.
        Steps.restart();
        assertEquals(MainActivity.class.getName(), laterStart().getClass().getName());
    }

    @Test
    public void theRightPatternOnTheLastTryOpensTheApp() {
        Steps.newLockedUser("lock4", "13900001515", "secret1", "14789");
        Phone.logIn("lock4", "secret1");
        Steps.reply();
        Activity lock = laterStart();
        for (int left = 3; left > 0; left--) {
            Steps.draw(lock, R.id.lock_9_view, "123");
        }
        // Three wrong drawings leave 1 try; the right pattern then finishes the lock screen and
        // opens the main screen.
        assertEquals("校验失败，还可输入1次", hint(lock));
        Steps.draw(lock, R.id.lock_9_view, "14789");
        assertTrue(lock.isFinishing());
        assertTrue(Phone.next(lock) instanceof MainActivity);
    }

    @Test
    public void closingTheLockAsksForThePatternFirst() {
        Steps.newLockedUser("lock3", "13900001414", "secret1", "14789");
        Activity user = Steps.centre("lock3", "secret1");
        user.findViewById(R.id.settings_lock).performClick();
        Phone.settle(300);
        // The switch is on from the start because newLockedUser set the pattern on the server.
        assertTrue(((SwitchView) user.findViewById(R.id.show_lock_switch)).isOn());
        user.findViewById(R.id.show_lock_switch).performClick();
        Activity close = Phone.next(user);
        // Closing asks for the current pattern first; the server reply is awaited before the toast
        // and the switch are checked.
        Steps.draw(close, R.id.lock_9_view, "14789");
        assertTrue(close.isFinishing());
        Steps.reply();
        assertEquals("手势密码成功关闭", toast());
        assertFalse(((SwitchView) user.findViewById(R.id.show_lock_switch)).isOn());
        assertEquals(MainActivity.class.getName(), laterStart().getClass().getName());
    }
}
