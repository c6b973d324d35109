/*
 * Background task that checks whether the hosting fragment's activity has a network connection
 * and, only if it does, queues a coupon job built with code 807 on the application's job manager.
 */
package com.taldatix.iLoans.lmjr.account;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.TrustJobs;
import com.taldatix.lib.util.NetworkUtil;

/** 请求注册送礼包 */
class CouponRunnable implements Runnable {


    final RegisterFragment fragment;

    CouponRunnable(RegisterFragment registerfragment) {
        fragment = registerfragment;
    }

    @Override
    public void run() {
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            TrustJobs.CouponJob job = new TrustJobs.CouponJob(807);
            AppContent.getInstance().getJobManager().addJob(job);
        }
    }
}
