/*
 * Push registration callback passed by LoginFragment.registerPush. When a non-null registration id
 * arrives and the network is available, it queues a SetUserDeviceToken job. The job pairs that id
 * with the lower-cased username read from the login field at that moment.
 */
package com.taldatix.iLoans.lmjr.account;

import com.umeng.message.IUmengRegisterCallback;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;

class PushRegisterCallback implements IUmengRegisterCallback {

    private final LoginFragment loginFragment;

    PushRegisterCallback(LoginFragment fragment){
        loginFragment = fragment;
    }

    @Override
    public void onRegistered(String registerId) {
        Logger.logLong("push_registerId: " + registerId);
        if (NetworkUtil.isNetworkAvailable(AppContent.getInstance()) && (registerId != null)) {
            Logger.logLong("push_registerId: " + registerId);
            UserJobs.SetUserDeviceToken deviceTokenJob = new UserJobs.SetUserDeviceToken(loginFragment.usernameView.getText().toString().toLowerCase(),
                    registerId);
            AppContent.getInstance().getJobManager().addJobInBackground(deviceTokenJob);

        }
    }
}
