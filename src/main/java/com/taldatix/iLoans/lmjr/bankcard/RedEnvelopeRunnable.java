/*
 * When run, builds a TrustJobs.RedEnvelopeJob with the arguments 802 and 2 and queues it on the
 * job manager that AppContent holds, then returns without waiting for it.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.TrustJobs;

class RedEnvelopeRunnable implements Runnable {

  final RechargeFragment host;

  RedEnvelopeRunnable(RechargeFragment host) {
    this.host = host;
  }

  @Override
  public void run() {
    // 尝试领取红包
    TrustJobs.RedEnvelopeJob job = new TrustJobs.RedEnvelopeJob(802, 2);
    AppContent.getInstance().getJobManager().addJob(job);
  }
}
