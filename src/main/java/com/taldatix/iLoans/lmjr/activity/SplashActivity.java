/*
 * Launch screen with two paths chosen by the "isFirstBoot" preference: a first boot shows four
 * swipeable guide pages with skip, login, register and start controls. Later boots zoom a boot
 * image for 3 seconds and then call enterMain. Alongside, it may start StartupTask, listens on
 * EventBus for the code-33 response to register the push alias, and restarts the push agent when
 * "sys_push" is on. enterMain is the shared exit.
 */
package com.taldatix.iLoans.lmjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.user.LockActivity;
import com.taldatix.iLoans.lmjr.adapter.ViewPagerAdapter;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.PreferenceUtil;
import com.taldatix.lib.view.CircleIndicator;
import com.taldatix.tally.bean.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SplashActivity extends AppCompatActivity {

    public static boolean splashShowing;
    private PushAgent pushAgent;

    /**
     * Each call starts its own thread, so two code-33 responses lead to two push restarts and two
     * binding jobs.
     */
    private void registerPushAlias(String username) {
        new Thread(new PushRegisterTask(this, username)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // Registered before loadStartupData so responses to the jobs queued there can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        Logger.logLong("isFirst:" + AppContent.debugEnabled);

        loadStartupData();

        // Defaults to true until written; the skip, login, register and start listeners each write
        // false.
        if ((boolean) PreferenceUtil.getValue(this, "isFirstBoot", true)) {
            ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(createBootPages(), false);

            ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewpager);
            CircleIndicator circleIndicator = (CircleIndicator) this.findViewById(R.id.circleIndicator);
            ImageView skipView = (ImageView) this.findViewById(R.id.skip);
            LinearLayout loginLayout = (LinearLayout) this.findViewById(R.id.login_layout);
            Button startButton = (Button) this.findViewById(R.id.btn_start);
            Button loginButton = (Button) this.findViewById(R.id.btn_login);
            Button registerButton = (Button) this.findViewById(R.id.btn_register);

            skipView.setOnClickListener(new SplashSkipListener(this));
            loginButton.setOnClickListener(new SplashLoginListener(this));
            registerButton.setOnClickListener(new SplashRegisterListener(this));
            startButton.setOnClickListener(new SplashStartListener(this));
            viewPager.setAdapter(pagerAdapter);
            circleIndicator.setViewPager(viewPager);
            viewPager.addOnPageChangeListener(new SplashPageListener(this, loginLayout, skipView, startButton));
        } else {
            ImageView imgView = (ImageView) this.findViewById(R.id.boot_img);
            Glide.with(this).load(R.mipmap.boot).centerCrop().into(imgView);
            // Grows from 1.0 to 1.1 on both axes around the image centre: pivot type 1 is
            // Animation.RELATIVE_TO_SELF with fractions 0.5.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(3000);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            // Holds the enlarged frame after the 3000 ms run instead of snapping back before
            // enterMain switches screens.
            scaleAnimation.setFillAfter(true);
            imgView.startAnimation(scaleAnimation);
            // Attached in the same main-thread pass as startAnimation, before any frame runs, so
            // onAnimationEnd still reaches enterMain.
            scaleAnimation.setAnimationListener(new SplashAnimationListener(this));
        }
        // Defaults to true; when false the push agent is not touched and pushAgent stays null.
        boolean isPush = (boolean) PreferenceUtil.getValue(this, "sys_push", true);
        Logger.logLong("isPush: " + isPush);
        if (isPush) {
            pushAgent = PushAgent.getInstance(getApplicationContext());
            if (pushAgent.isEnabled()) {
                pushAgent.disable();
            }
            // The callback holds the activity only weakly, so a late registration does not keep a
            // finished splash alive.
            pushAgent.enable(new WeakPushCallback(this));

            pushAgent.onAppStart();

        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        splashShowing = false;
        super.onDestroy();
    }

    public void onEventMainThread(JobResults.JobError event) {
        if (event.getCode() == 8) {

        }
    }

    /**
     * Only code 33 acts: its data is cast to Account, and a null account or user name ends
     * handling without registering the push alias.
     */
    public void onEventMainThread(JobResults.JobResponse event) {
        if (event.getCode() != 8) {

            if (event.getCode() == 33) {

                Account account = (Account) event.getData();

                if (account == null || account.getUserName() == null) {
                    return;
                }

                registerPushAlias(account.getUserName());
            }
        }
    }


    /**
     * Builds one centre-cropped ImageView per guide image in display order; the count of four must
     * match the index 3 that SplashPageListener treats as the last page.
     */
    private List<View> createBootPages() {
        int[] bootPages = {R.mipmap.boot1, R.mipmap.boot2, R.mipmap.boot3, R.mipmap.boot4};
        List<View> viewList = new ArrayList<View>();
        for (int i = 0; i < bootPages.length; i++) {
            ImageView imageView = new ImageView(this);
            Glide.with(this).load(bootPages[i]).centerCrop().into(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        }
        return viewList;

    }

    /**
     * With no cached user or a false AppContent.instance, it clears the flag and opens
     * MainActivity. A cached user with pattern-lock flag 1 goes to LockActivity with
     * "verification" true, and any other cached user goes to MainActivity. Each branch finishes
     * the splash.
     */
    final void enterMain() {
        User user = CacheUtils.getUser(ApiUrls.USER_CACHE_KEY);
        if (user == null || !AppContent.instance) {
            // Reset even when only the user cache is empty, so MainPageListener later sends page 3
            // to LoginActivity.
            AppContent.instance = false;
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (user.getAndroidPatternLockFlag() == 1) {
                Intent intent = new Intent(this, LockActivity.class);
                intent.putExtra("verification", true);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    private void loadStartupData() {
        // Needs both a network and AppContent.debugEnabled; StartupTask clears that flag, so its
        // jobs are queued once until the flag is set again.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (AppContent.debugEnabled) {
                Thread thread = new Thread(new StartupTask(this));
                thread.start();
            }
        }
    }

    /**
     * Static, so it holds no hidden reference to the activity; only the weak reference points to
     * it.
     */
    static class WeakPushCallback implements IUmengRegisterCallback {

        private final WeakReference<SplashActivity> activityRef;

        public WeakPushCallback(SplashActivity ref) {
            activityRef = new WeakReference<SplashActivity>(ref);
        }

        @Override
        public void onRegistered(String registerId) {

            Logger.logLong("push_registerId: " + registerId);
            if (activityRef != null && activityRef.get() != null) {
                String token = UmengRegistrar.getRegistrationId(activityRef.get().getApplicationContext());
                Logger.logLong("push_device_token:" + (token == null ? "device_token" : token));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("splash");
        splashShowing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns off automatic activity timing so only the manual "splash" page start and end are
        // recorded.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("splash");
    }

}
