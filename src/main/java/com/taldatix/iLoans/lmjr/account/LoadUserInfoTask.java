/*
 * Runs on its own thread after a successful login. It registers for push when the "sys_push"
 * preference is on, which it is by default when unset. If the network is available, it then queues
 * two GetUserInfo jobs, with arguments 1 and 0, on the app job manager.
 */
package com.taldatix.iLoans.lmjr.account;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.PreferenceUtil;

class LoadUserInfoTask implements Runnable {
    private final LoginFragment loginFragment;
    LoadUserInfoTask(LoginFragment fragment){
        loginFragment = fragment;
    }

    @Override
    public void run() {
        boolean isOpenPush = (Boolean) PreferenceUtil.getValue(loginFragment.getActivity(), "sys_push", true);
        Logger.logLong("isPush-login: " + isOpenPush);
        if(isOpenPush){
            loginFragment.registerPush();
        }
        if (NetworkUtil.isNetworkAvailable(loginFragment.getActivity())) {
            UserJobs.GetUserInfo userInfo = new UserJobs.GetUserInfo(1);
            AppContent.getInstance().getJobManager().addJobInBackground(userInfo);

            UserJobs.GetUserInfo acctInfo = new UserJobs.GetUserInfo(0);
            AppContent.getInstance().getJobManager().addJobInBackground(acctInfo);
        }
    }
}
