package com.taldatix.iLoans.lmjr.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.iLoans.lmjr.activity.user.UserActivity;
import com.taldatix.lib.view.Lock9View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: typing, a user made on the server, the personal centre, drawing a pattern. */
final class Steps {
    private Steps() {
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers a user on the server as the register screen would, without the app. */
    static void newUser(String name, String phone, String pass) {
        post("app/user/sendRegisterCode.htm", "userName=" + name + "&mobile=" + phone);
        post("app/user/register.htm", "userName=" + name + "&telephone=" + phone + "&verifyCode="
                + Phone.server().lastCode(phone) + "&password=" + Base64.getEncoder().encodeToString(pass.getBytes()));
    }

    /** Sets a pattern lock for a user on the server, as a set-pattern screen of another phone would. */
    static void newLockedUser(String name, String phone, String pass, String pattern) {
        newUser(name, phone, pass);
        post("app/user/login.htm", "userName=" + name + "&password=" + Base64.getEncoder().encodeToString(pass.getBytes()));
        post("app/user/setPatternLock.htm", "androidPatternLock=" + pattern);
    }

    private static void post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Phone.server().baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("iLoans-session", "steps");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.replace("+", "%2B").getBytes("UTF-8"));
            }
            c.getInputStream().close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run until the app's job queue has done its server calls. */
    static void reply() {
        for (int i = 0; i < 50; i++) {
            Phone.settle(200);
            if (AppContent.getInstance().getJobManager().count() == 0) {
                break;
            }
        }
        Phone.settle(200);
    }

    /**
     * Shows the screen once its view animations have ended: drawing straight to a canvas never
     * moves them past their start, so they are ended here, as time would end them.
     */
    static void look(Activity a, String name) {
        View decor = a.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        end(decor);
        Phone.settle(300);
        Phone.show(a, name);
    }

    private static void end(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                end(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Starts the app again as a new process would: its flags as first set, then the Application's onCreate. */
    static void restart() {
        AppContent.instance = false;
        AppContent.debugEnabled = true;
        AppContent.getInstance().onCreate();
    }

    /** Logs in through the login screen and opens the personal centre. */
    static Activity centre(String user, String pass) {
        Phone.logIn(user, pass);
        reply();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main screen that the login opens is left unopened
        }
        return Phone.start(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
    }

    /** Draws a pattern such as "1235" over the nine nodes, as a finger would. */
    static void draw(Activity a, int id, String pattern) {
        Lock9View lock = (Lock9View) a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= pattern.length(); i++) {
            View node = lock.getChildAt(pattern.charAt(Math.min(i, pattern.length() - 1)) - '1');
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pattern.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (node.getLeft() + node.getRight()) / 2f, (node.getTop() + node.getBottom()) / 2f, 0));
        }
        reply();
    }
}
