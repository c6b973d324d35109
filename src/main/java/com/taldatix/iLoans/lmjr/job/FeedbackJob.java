/*
 * Submits a feedback form as a queued network job: onRun sends the title, content and contact
 * fields to ApiUrls.FEEDBACK, posts the parsed result as code 306, then logs the raw body.
 */
package com.taldatix.iLoans.lmjr.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.ApiClient;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.Logger;

import de.greenrobot.event.EventBus;

public class FeedbackJob extends Job {

    private String title;
    private String contact;
    private String content;

    /**
     * Arguments arrive in title, content, contact order, which matches the name array in onRun
     * rather than the order of the field declarations.
     */
    public FeedbackJob(String title, String content, String contact) {
        super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());

        this.title = title;
        this.contact = contact;
        this.content = content;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        String responseStr = ApiClient.request(ApiUrls.FEEDBACK,
                new String[]{"title", "content", "contact"}, new String[]{title, content, contact});

        EventBus.getDefault().post(new JobResults.JobResponse<>(306, ResponseParser.parseResult(responseStr)));

        Logger.logLong(responseStr);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        // Unlike most jobs, this error event carries no throwable, and returning false means the
        // submission is not retried.
        EventBus.getDefault().post(new JobResults.JobError(306));

        return false;
    }

    @Override
    protected void onCancel() {
    }
}
