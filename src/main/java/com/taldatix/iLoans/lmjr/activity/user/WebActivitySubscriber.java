/*
 * Rx subscriber that relays a WebActivity stream to the EventBus under code 714. Each item is cast
 * to String and posted as a JobResponse. An error dismisses the progress dialog and posts a
 * JobError, and completion only dismisses the dialog.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.lib.util.Logger;

import de.greenrobot.event.EventBus;
import rx.Subscriber;

class WebActivitySubscriber extends Subscriber {

    final WebActivity activity;

    WebActivitySubscriber(WebActivity activity) {
        this.activity = activity;
    }

    public void postResult(String data) {
        Logger.log("onNext2");
        Logger.logLong("msg:   " + data.toString());
        EventBus.getDefault().post(new JobResults.JobResponse<String>(714, data));
    }

    @Override
    public void onCompleted() {
        activity.progressDialog.dismiss();
        Logger.log("onCompleted2");
    }

    @Override
    public void onError(Throwable e) {
        Logger.log("onError2");
        activity.progressDialog.dismiss();
        EventBus.getDefault().post(new JobResults.JobError(714, e));
    }

    @Override
    public void onNext(Object data) {
        // Any item that is not a String throws ClassCastException at this cast.
        postResult((String) data);
    }
}
