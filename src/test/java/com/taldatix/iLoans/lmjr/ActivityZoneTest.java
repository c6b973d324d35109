/*
 * A Robolectric test with native graphics that walks the activity zone of the assets tab, calling
 * Phone.server() once before any test. It creates a referrer and registers a second user with the
 * referrer's code, then opens the zone from the referrer's assets tab. It visits each entry
 * through tap, which clicks a view in the fragment in R.id.frameLayout, waits 1500 ms and returns
 * the fragment now on top. Each page is checked by its fragment class, its visible texts and a few
 * views, and forward taps lead back to the zone between pages.
 */
package com.taldatix.iLoans.lmjr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.account.BbinFragment;
import com.taldatix.iLoans.lmjr.account.RateCouponFragment;
import com.taldatix.iLoans.lmjr.account.RedEnvelopeAccountFragment;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.invest.ui.InviteRecordFragment;
import com.taldatix.iLoans.lmjr.invest.ui.InviteRewardsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity zone of the assets tab: invites, red envelopes, rate coupons and the bbin page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityZoneTest {

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    static Fragment top(Activity a) {
        // Returns whatever fragment currently fills R.id.frameLayout of the activity.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Taps a view of the page in front and lets the next page come. */
    static Fragment tap(Activity a, int id) {
        top(a).getView().findViewById(id).performClick();
        Phone.settle(1500);
        return top(a);
    }

    @Test
    public void activityZoneShowsInvitesRedEnvelopesCouponsAndBbin() {
        String user = AssetsTest.newUser("zone801", "17708000003");
        // The same session value goes to both posts, so the request for a code and the
        // registration that uses it are sent together under one session.
        String session = "0123456789abcdef";
        AssetsTest.post(session, "app/user/sendRegisterCode.htm", "userName", "zone802", "mobile", "17708000004");
        // The second user registers with the referrer as recommendCode and with the verify code
        // the server last issued for that number, which makes the later "1 人" and "累计邀请人数 1"
        // checks hold.
        AssetsTest.post(session, "app/user/register.htm", "userName", "zone802", "telephone", "17708000004", "recommendCode", user,
                "password", Base64.encodeToString("x".getBytes(), Base64.DEFAULT), "verifyCode", Phone.server().lastCode("17708000004"));
        MainActivity main = AssetsTest.assetsOf(user);
        Activity zone = AssetsTest.open(main, R.id.active_manager);
        Phone.show(zone, "zone");

        assertTrue(tap(zone, R.id.referral_invite) instanceof InviteRewardsFragment);
        Phone.show(zone, "invite");
        assertTrue(Phone.texts(zone).toString(), Phone.texts(zone).contains("1 人"));
        assertTrue(((ImageView) top(zone).getView().findViewById(R.id.mark)).getDrawable() instanceof BitmapDrawable);
        top(zone).getView().findViewById(R.id.btn_submit).performClick();
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does, so the
        // shared text is read from the inner intent.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("recommendCode=zone801\n注册即送红包"));
        assertTrue(tap(zone, R.id.invite_number) instanceof InviteRecordFragment);
        Phone.show(zone, "invite-record");
        assertTrue(Phone.texts(zone).toString(), Phone.texts(zone).containsAll(java.util.Arrays.asList("累计邀请人数 1", "zone802")));
        // Two forward taps are needed, one from the invite record back to the rewards page and one
        // from there back to the zone.
        tap(zone, R.id.forward);
        tap(zone, R.id.forward);

        assertTrue(tap(zone, R.id.my_red_envelope) instanceof RedEnvelopeAccountFragment);
        Phone.show(zone, "red-envelopes");
        assertTrue(Phone.texts(zone).toString(), Phone.texts(zone).containsAll(java.util.Arrays.asList("30.0", "推荐", "10.0元", "注册", "20.0元")));
        assertEquals("0", ((TextView) top(zone).getView().findViewById(R.id.freeze_amount)).getText().toString());
        // each header block's label reads against what shows behind it, selected or not
        for (int id : new int[]{R.id.get_amount_layout, R.id.used_amount_layout}) {
            // The label is the block's second child, and its colour is compared with the strip's
            // pixel just inside the block's left edge on row 1, which shows the background and not
            // the text.
            View block = top(zone).getView().findViewById(id);
            View strip = (View) block.getParent();
            // The strip is drawn into an ARGB bitmap so the test can read the colour that really
            // shows behind the label.
            Bitmap shot = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
            strip.draw(new Canvas(shot));
            assertNotEquals(((TextView) ((ViewGroup) block).getChildAt(1)).getCurrentTextColor(), shot.getPixel(block.getLeft() + 1, 1));
        }
        tap(zone, R.id.forward);

        assertTrue(tap(zone, R.id.my_rate_coupon) instanceof RateCouponFragment);
        Phone.show(zone, "coupons");
        assertTrue(Phone.texts(zone).toString(), Phone.texts(zone).containsAll(java.util.Arrays.asList("+1.0%", "投标金额满 ￥1000.0可用")));
        android.view.ViewGroup pager = (android.view.ViewGroup) top(zone).getView().findViewById(R.id.viewpager);
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(2);
        // The wait gives the pager time to create its pages after the jump to the third one.
        Phone.settle(500);
        String counts = "";
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Item counts are joined as digits in child order with no separator, so for instance
            // three pages holding 1, 0 and 0 items give "100".
            counts += ((android.widget.ListView) pager.getChildAt(i).findViewById(R.id.listview)).getAdapter().getCount();
        }
        assertEquals("100", counts);
        tap(zone, R.id.forward);

        assertTrue(tap(zone, R.id.my_bbin) instanceof BbinFragment);
        Phone.show(zone, "bbin");
        // The bbin page is checked only for its placeholder text.
        assertTrue(Phone.texts(zone).contains("平台活动敬请期待"));
    }
}
