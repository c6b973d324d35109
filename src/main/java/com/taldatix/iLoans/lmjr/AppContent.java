/*
 * Application subclass that starts the app's shared services when the process starts and exposes
 * them through static fields and a static accessor. onCreate stores the instance and creates the
 * activity list. It then builds the job queue, loads the cached account, starts crash reporting
 * and push, and finally installs the crash handler unless that is disabled. Other classes reach
 * the JobManager through getInstance().getJobManager(), and the push handlers hold this instance
 * so they can start activities and read its main looper.
 */
package com.taldatix.iLoans.lmjr;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.path.android.jobqueue.JobManager;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.agreement.CrashHandler;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.Logger;

import java.util.ArrayList;

import org.litepal.LitePalApplication;

public class AppContent extends LitePalApplication {

    //status
    public static boolean crashHandlerDisabled = false;
    public static boolean debugEnabled = true;
    public static boolean pushEnabled = true;
    /**
     * Set to true by loadAccount when a cached account exists; this class only ever sets it to
     * true.
     */
    public static boolean instance = false;
    public static boolean notificationSound = true;
    public static boolean updateChecked = false;
    //data
    public static ArrayList<Activity> activities;
    /**
     * Raised by one in PushMessageHandler.getNotification for every push it builds, and its string
     * form is passed to the badge.
     */
    public static int notificationCount = 0;
    /**
     * Assigned in onCreate, so getInstance returns null before that point.
     */
    private static AppContent instance2;
    public PushAgent pushAgent;
    private JobManager jobManager;
    private RefWatcher refWatcher;
    private Account account;

    //getValue

    public static AppContent getInstance() {
        return instance2;
    }

    //modifyValue
    public static void addActivity(Activity activity) {
        // activities is null until onCreate runs, so calling this earlier throws
        // NullPointerException. Adding the same activity twice stores it twice.
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Only asks each activity to finish. The entries stay in the list until removeActivity is
     * called for them.
     */
    public static void finishAllActivities() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private void initJobQueue() {
        // Between one and three consumer threads, with the job queue's log output routed through
        // JobLogger.
        com.path.android.jobqueue.config.Configuration configuration = new com.path.android.jobqueue.config.Configuration.Builder(this)
                .customLogger(new JobLogger(this))
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .build();
        jobManager = new JobManager(this, configuration);
    }

    private void loadAccount() {
        // Account read from cache under ApiUrls.ACCOUNT_KEY. A null result leaves instance false.
        account = CacheUtils.getAccount(ApiUrls.ACCOUNT_KEY);
        if (account != null)
            AppContent.instance = true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // be loaded on older Android versions.
        MultiDex.install(this);
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public void initPush() {
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(true);

        pushAgent.setMergeNotificaiton(false);//禁止合并通知

        //设置消息的处理器
        PushMessageHandler pushMessageHandler = new PushMessageHandler(this);
        pushAgent.setMessageHandler(pushMessageHandler);

        //设置回调处理器
        NotificationClickHandler notificationHandler = new NotificationClickHandler(this);
        pushAgent.setNotificationClickHandler(notificationHandler);

    }

    public RefWatcher getRefWatcher() {
        return refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the other init steps so any of them can already call getInstance.
        instance2 = this;

        // Created before anything else in startup can reach addActivity.
        activities = new ArrayList<>();
        initJobQueue();
        loadAccount();
        // The third argument false starts crash reporting with its debug mode off.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        initPush();

        Logger.logLong(Build.MANUFACTURER);
        Logger.logLong(DensityUtil.getScreenSize(this));
        Logger.logLong(DensityUtil.getDensity(this) + "");

        // Set after the other startup steps, unless crashHandlerDisabled was set true before
        // onCreate.
        if (!crashHandlerDisabled) {
            Thread.setDefaultUncaughtExceptionHandler(
                    CrashHandler.getInstance());
        }
        // Turned off only after the manufacturer, screen size and density have been passed to
        // Logger.
        Logger.enabled = false;
    }
}
