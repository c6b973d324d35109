package com.taldatix.iLoans.lmjr;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.activity.user.OpenYbActivity;
import com.taldatix.iLoans.lmjr.activity.user.SuccessActivity;
import com.taldatix.iLoans.lmjr.activity.user.TrustActivity;
import com.taldatix.iLoans.lmjr.activity.user.WebActivity;
import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The funds and escrow jobs, each run from the screen the app opens it from, through the Yeepay
 * gateway pages of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundsTest {
    private static int users;

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    @Test
    public void openEscrowFromTheTrustScreen() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.taldatix.lib.util.Logger.enabled = true;
        String name = newUser();
        Activity trust = Phone.start(new Intent(RuntimeEnvironment.getApplication(), TrustActivity.class)
                .putExtra("userName", name).putExtra("isRegister", true));
        Phone.show(trust, "trust");
        trust.findViewById(R.id.now_open_trust).performClick();
        Activity open = Phone.next(trust);
        assertTrue(open instanceof OpenYbActivity);
        Activity success = openEscrow(open);
        Phone.show(success, "escrow-opened");
        assertEquals("托管账户开通成功", text(success, R.id.title));
    }

    /** Fills the real name and ID card, submits, and passes the gateway; returns the next screen. */
    static Activity openEscrow(Activity open) throws Exception {
        ((TextView) open.findViewById(R.id.real_name)).setText("王五");
        ((TextView) open.findViewById(R.id.id_card)).setText("110101199001010033");
        open.findViewById(R.id.btn_register).performClick();
        Phone.settle(1500);
        return gateway(Phone.next(open));
    }

    /**
     * Does what the gateway page does in the WebView: posts the request that WebActivity holds,
     * follows it to the callback page and reports that load to WebActivity's client; returns the
     * screen WebActivity opens once its result query answers.
     */
    static Activity gateway(Activity web) throws Exception {
        assertTrue(web instanceof WebActivity);
        YbCallbackResult request = (YbCallbackResult) web.getIntent().getSerializableExtra(WebActivity.URL_KEY);
        HttpURLConnection post = (HttpURLConnection) new URL(request.getRequestUrl()).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("req=" + URLEncoder.encode(request.getReq(), "UTF-8") + "&sign="
                    + URLEncoder.encode(request.getSign(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("DBG gateway " + post.getResponseCode() + " " + post.getURL());
        WebView view = (WebView) web.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().onLoadResource(view, post.getURL().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // the wait before the query
        Phone.settle(1500);
        return Phone.next(web);
    }

    /** Registers a new user on the server and logs in through the login screen; returns its name. */
    static String newUser() throws Exception {
        String name = "fund" + System.nanoTime() % 100000000 + (users++);
        String phone = "139" + String.format("%08d", Math.abs(name.hashCode()) % 100000000);
        call("app/user/sendRegisterCode.htm", "userName=" + name + "&mobile=" + phone);
        call("app/user/register.htm", "userName=" + name + "&telephone=" + phone + "&verifyCode="
                + Phone.server().lastCode(phone) + "&password="
                + URLEncoder.encode(Base64.getEncoder().encodeToString("fund123".getBytes(StandardCharsets.UTF_8)), "UTF-8"));
        Phone.logIn(name, "fund123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue; // the login screen's own way on is not this test's
        }
        return name;
    }

    private static void call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Phone.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("iLoans-session", "0123456789abcdef");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
