/*
 * Drives the account screens end to end under Robolectric against the server from Phone.server().
 * It covers logging in and out, registering from the guide and from the login screen, refusing bad
 * input, and resetting or changing the login password. Each test clicks real views, then calls
 * Steps.reply() so the app's queued server jobs finish before anything is checked. Results are
 * read from toasts, field errors, Phone.texts and the next started activity. Users made with
 * Steps.newUser are created on the server directly, and each test here uses its own name and phone
 * number.
 */
package com.taldatix.iLoans.lmjr.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.umeng.message.PushAgent;
import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.lmjr.activity.user.UserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.activity.user.TrustActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.taldatix.iLoans.lmjr.account.Steps.toast;
import static com.taldatix.iLoans.lmjr.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * Called once before the tests; later calls to Phone.server() read the verification codes it
     * has sent.
     */
    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    @Test
    public void logInThenLogOutFromThePersonalCentre() {
        // The demo account already exists on the server: no newUser call comes before this login.
        Activity login = Phone.logIn("demo", "demo123");
        // The test treats AppContent.instance as the logged-in flag: true after a login, false
        // after logging out.
        assertTrue(AppContent.instance);
        Activity main = Phone.next(login);
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.more).performClick();
        // Lets the server calls started by the click finish before the assets screen is captured.
        Steps.reply();
        Phone.show(main, "assets");
        main.findViewById(R.id.menu_more).performClick();
        Activity user = Phone.next(main);
        assertTrue(user instanceof UserActivity);
        Phone.show(user, "personal-centre");
        // The logged-in user is cached under ApiUrls.USER_KEY, so the name read back must be the
        // one used at login.
        assertEquals("demo", CacheUtils.getUser(ApiUrls.USER_KEY).getUserName());
        // Push is on for a freshly logged-in user; ProfileTest turns it off through the centre's
        // switch.
        assertTrue(PushAgent.getInstance(user).isEnabled());
        user.findViewById(R.id.logging_out).performClick();
        Steps.reply();
        assertFalse(AppContent.instance);
        assertTrue(Phone.next(user) instanceof LoginActivity);
        // Steps.restart() resets the flags and reruns the Application's onCreate, so this checks
        // that a new start after logging out does not log the user back in.
        Steps.restart();
        assertFalse(AppContent.instance);
    }

    @Test
    public void registerFromTheGuideGetsTheGiftAndOpensTheTrustCentre() {
        Activity splash = Phone.launch();
        ((ViewPager) splash.findViewById(R.id.viewpager)).setCurrentItem(3);
        Phone.settle(300);
        splash.findViewById(R.id.btn_register).performClick();
        Activity register = Phone.next(splash);
        // The register screen reached from the guide shows the reward icon, and tapping it opens a
        // dialog that is dismissed before typing.
        assertEquals(View.VISIBLE, register.findViewById(R.id.icon_reward).getVisibility());
        register.findViewById(R.id.icon_reward).performClick();
        Phone.settle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        type(register, R.id.username, "newbie1");
        type(register, R.id.phone, "13900001111");
        register.findViewById(R.id.free_access_code).performClick();
        Steps.reply();
        // The code typed is the last one the server sent to this number, the one the
        // free_access_code click made it send.
        type(register, R.id.check_code, Phone.server().lastCode("13900001111"));
        type(register, R.id.password, "secret1");
        type(register, R.id.confirm_password, "secret1");
        ((CheckBox) register.findViewById(R.id.check_agreement)).setChecked(true);
        Phone.show(register, "register");
        register.findViewById(R.id.btn_register).performClick();
        Steps.reply();
        Activity trust = Phone.next(register);
        assertTrue(trust instanceof TrustActivity);
        Phone.show(trust, "register-trust");
        // The trust screen opened after registering shows the 20.0 yuan gift.
        assertTrue(Phone.texts(trust).contains("20.0元"));
        // Logging in as the new user proves the registration stored its password.
        Phone.logIn("newbie1", "secret1");
        Steps.reply();
        assertTrue(AppContent.instance);
    }

    @Test
    public void loginRefusesSpacesAndAPasswordTheServerRefuses() {
        // Cleared first so the final assertFalse reflects only this test's failed login, whatever
        // earlier tests left behind.
        AppContent.instance = false;
        // A space in the user name is rejected at once, with no Steps.reply(), as an error set on
        // the username field.
        Activity login = Phone.logIn("de mo", "demo123");
        assertEquals("用户名不能包含空格", ((TextView) login.findViewById(R.id.username)).getError().toString());
        type(login, R.id.username, "demo");
        type(login, R.id.password, "demo 123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能包含空格", ((TextView) login.findViewById(R.id.password)).getError().toString());
        // A well-formed but wrong password reaches the server; its refusal arrives as a toast and
        // the login screen stays open.
        login = Phone.logIn("demo", "wrong99");
        Steps.reply();
        assertEquals("用户名或密码错误", toast());
        assertFalse(AppContent.instance);
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerFromTheLoginScreenRefusesASpaceAndAWrongCode() {
        Activity login = Phone.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The register form opens inside the login activity, so its fields are found on login
        // itself.
        login.findViewById(R.id.tv_register).performClick();
        Phone.settle(300);
        type(login, R.id.username, "bad name");
        login.findViewById(R.id.btn_register).performClick();
        assertTrue(Phone.texts(login).contains("用户名不能包含空格"));
        type(login, R.id.username, "wrongcode");
        type(login, R.id.phone, "13900002222");
        login.findViewById(R.id.free_access_code).performClick();
        Steps.reply();
        String code = Phone.server().lastCode("13900002222");
        // Types whichever of 111111 and 222222 differs from the code the server sent, so the code
        // is always wrong.
        type(login, R.id.check_code, code.equals("111111") ? "222222" : "111111");
        type(login, R.id.password, "secret1");
        type(login, R.id.confirm_password, "secret1");
        ((CheckBox) login.findViewById(R.id.check_agreement)).setChecked(true);
        login.findViewById(R.id.btn_register).performClick();
        Steps.reply();
        Phone.show(login, "register-wrong-code");
        assertTrue(Phone.texts(login).contains("验证码错误"));
        // A refused code starts no activity.
        assertEquals(null, Phone.next(login));
    }

    @Test
    public void forgotLoginPasswordChecksTheIdDigitsThenResetsIt() {
        // Made on the server so the reset flow starts from a known phone number and password.
        Steps.newUser("forget1", "13900003333", "oldpass1");
        Activity login = Phone.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.forgot_password).performClick();
        Phone.settle(300);
        type(login, R.id.phone, "13900003333");
        login.findViewById(R.id.free_access_code).performClick();
        Steps.reply();
        type(login, R.id.check_code, Phone.server().lastCode("13900003333"));
        // The value 1234 in id_card is refused with a toast; 0000 is then accepted and leads to
        // the reset form.
        type(login, R.id.id_card, "1234");
        login.findViewById(R.id.btn_next).performClick();
        Steps.reply();
        assertEquals("身份证号不正确", toast());
        type(login, R.id.id_card, "0000");
        login.findViewById(R.id.btn_next).performClick();
        Steps.reply();
        Steps.look(login, "forgot-reset");
        type(login, R.id.new_pass, "newpass1");
        type(login, R.id.confirm_pass, "newpass1");
        login.findViewById(R.id.btn_submit).performClick();
        Steps.reply();
        assertEquals("密码重置成功", toast());
        // A successful reset opens a fresh login screen, where only the new password is tried.
        assertTrue(Phone.next(login) instanceof LoginActivity);
        Phone.logIn("forget1", "newpass1");
        Steps.reply();
        assertEquals("登录成功", toast());
    }

    @Test
    public void changeLoginPasswordFromThePersonalCentre() {
        Steps.newUser("change1", "13900004444", "oldpass1");
        // Steps.centre logs in, drops the main screen the login opens and starts UserActivity
        // directly.
        Activity user = Steps.centre("change1", "oldpass1");
        user.findViewById(R.id.settings_login_pass).performClick();
        Phone.settle(300);
        // The wrong original password is refused while the new ones are already typed, so only
        // origin_pass is retyped before the second submit.
        type(user, R.id.origin_pass, "oldpass9");
        type(user, R.id.new_pass, "newpass1");
        type(user, R.id.confirm_pass, "newpass1");
        user.findViewById(R.id.btn_submit).performClick();
        Steps.reply();
        assertEquals("原密码错误", toast());
        type(user, R.id.origin_pass, "oldpass1");
        Steps.look(user, "change-password");
        user.findViewById(R.id.btn_submit).performClick();
        Steps.reply();
        assertEquals("密码修改成功", toast());
        // A changed password sends the user back to login; the old password then fails and the new
        // one succeeds.
        assertTrue(Phone.next(user) instanceof LoginActivity);
        Phone.logIn("change1", "oldpass1");
        Steps.reply();
        assertEquals("用户名或密码错误", toast());
        Phone.logIn("change1", "newpass1");
        Steps.reply();
        assertEquals("登录成功", toast());
    }
}
