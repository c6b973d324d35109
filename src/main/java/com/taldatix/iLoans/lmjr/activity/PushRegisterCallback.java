/*
 * Push registration callback: once a registration id arrives and the network is up, it queues a
 * job that binds that id to the lowercased user name from the owning PushRegisterTask.
 */
package com.taldatix.iLoans.lmjr.activity;

import com.umeng.message.IUmengRegisterCallback;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;

class PushRegisterCallback implements IUmengRegisterCallback {
    final PushRegisterTask task;
    PushRegisterCallback(PushRegisterTask task){
        this.task = task;
    }

    @Override
    public void onRegistered(final String registerId) {

        Logger.logLong("push_registerId: " + registerId);

        // Offline, the id is only logged and no binding job is queued.
        if (!NetworkUtil.isNetworkAvailable(AppContent.getInstance())) {
            return;
        }

        if (registerId != null) {
            Logger.logLong("push_registerId: " + registerId);
            UserJobs.SetUserDeviceToken binding = new UserJobs.SetUserDeviceToken(this.task.userName.toLowerCase(),
                    registerId);
            AppContent.getInstance().getJobManager().addJob(binding);
        }
    }

}
