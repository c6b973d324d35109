/*
 * Runnable that queues the four jobs TenderFragment needs on opening: red envelope jobs 800, 801
 * and 802, and an InvestJob 412 for the fragment's borrow. It only adds them to the shared job
 * manager; TenderFragment's onEventMainThread handlers branch on these same codes.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.iLoans.lmjr.job.TrustJobs;

class LoadDataTask implements Runnable
{
    final TenderFragment fragment;

    LoadDataTask(TenderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 1.获取红包信息
        // 2.获取红包使用规则，规则，不同投标金额，不同奖励
        // 3.获取送红包规则，规则，重要
        TrustJobs.RedEnvelopeJob redEnvelopeInfoJob = new TrustJobs.RedEnvelopeJob(800);
        AppContent.getInstance().getJobManager().addJob(redEnvelopeInfoJob);

        TrustJobs.RedEnvelopeJob redEnvelopeUsingRules = new TrustJobs.RedEnvelopeJob(801);
        AppContent.getInstance().getJobManager().addJob(redEnvelopeUsingRules);

        TrustJobs.RedEnvelopeJob redEnvelopeGetRules = new TrustJobs.RedEnvelopeJob(802, 3);
        AppContent.getInstance().getJobManager().addJob(redEnvelopeGetRules);

        // borrow is read when the task runs, so onCreate must have set it already.
        InvestJob job = new InvestJob(412, fragment.borrow);
        AppContent.getInstance().getJobManager().addJob(job);
    }
}
