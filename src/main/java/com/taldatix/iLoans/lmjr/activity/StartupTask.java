/*
 * Background startup work from SplashActivity: clears AppContent.debugEnabled so loadStartupData
 * does not start it again, sets splashShowing, and queues two GetUserInfo jobs with arguments 1
 * and 29 on the app's job manager.
 */
package com.taldatix.iLoans.lmjr.activity;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.UserJobs;

class StartupTask implements Runnable{
    final SplashActivity activity;
    StartupTask(SplashActivity activity){
        this.activity = activity ;
    }
    @Override
    public void run() {
        AppContent.debugEnabled = false;
        SplashActivity.splashShowing = true;
        UserJobs.GetUserInfo getAccount = new UserJobs.GetUserInfo(1);
        AppContent.getInstance().getJobManager().addJob(getAccount);
        UserJobs.GetUserInfo getBankList = new UserJobs.GetUserInfo(29);
        AppContent.getInstance().getJobManager().addJob(getBankList);
    }
}
