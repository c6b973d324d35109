package com.taldatix.iLoans.lmjr.account;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.lmjr.activity.user.UserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.activity.user.TrustActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    @Test
    public void logInThenLogOutFromThePersonalCentre() {
        Activity login = Phone.logIn("demo", "demo123");
        assertTrue(AppContent.instance);
        Activity main = Phone.next(login);
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.more).performClick();
        Phone.settle(1000);
        Phone.show(main, "assets");
        main.findViewById(R.id.menu_more).performClick();
        Activity user = Phone.next(main);
        assertTrue(user instanceof UserActivity);
        Phone.show(user, "personal-centre");
        user.findViewById(R.id.logging_out).performClick();
        Phone.settle(1000);
        assertFalse(AppContent.instance);
        assertTrue(Phone.next(user) instanceof LoginActivity);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerFromTheGuideGetsTheGiftAndOpensTheTrustCentre() {
        Activity splash = Phone.launch();
        ((ViewPager) splash.findViewById(R.id.viewpager)).setCurrentItem(3);
        Phone.settle(300);
        splash.findViewById(R.id.btn_register).performClick();
        Activity register = Phone.next(splash);
        assertEquals(View.VISIBLE, register.findViewById(R.id.icon_reward).getVisibility());
        register.findViewById(R.id.icon_reward).performClick();
        Phone.settle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        type(register, R.id.username, "newbie1");
        type(register, R.id.phone, "13900001111");
        register.findViewById(R.id.free_access_code).performClick();
        Phone.settle(1000);
        type(register, R.id.check_code, Phone.server().lastCode("13900001111"));
        type(register, R.id.password, "secret1");
        type(register, R.id.confirm_password, "secret1");
        ((CheckBox) register.findViewById(R.id.check_agreement)).setChecked(true);
        Phone.show(register, "register");
        register.findViewById(R.id.btn_register).performClick();
        Phone.settle(1500);
        Activity trust = Phone.next(register);
        assertTrue(trust instanceof TrustActivity);
        Phone.show(trust, "register-trust");
        assertTrue(Phone.texts(trust).contains("20.0元"));
        Phone.logIn("newbie1", "secret1");
        assertTrue(AppContent.instance);
    }
}
