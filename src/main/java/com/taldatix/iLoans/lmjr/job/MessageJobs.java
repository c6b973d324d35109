/*
 * Sends one of five message requests, chosen by actionCode, and reports the outcome on the default
 * EventBus. onRun sends the request with the stored argument and posts a JobResponse tagged with
 * the same code. For 301 it also caches the system message list, and it always logs the raw
 * response. A throwable from onRun reaches shouldReRunOnThrowable, which posts a JobError with
 * that code and declines a retry, so failures also reach subscribers as events tagged with that
 * code.
 */
package com.taldatix.iLoans.lmjr.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.ApiClient;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * 消息任务
 * 
 */
public class MessageJobs extends Job {

	/**
	 * Selects the request in onRun and tags every event posted; a code outside 301 to 305 sends
	 * nothing and posts nothing.
	 */
	private int actionCode;
	/**
	 * Sent as currentPage for 301 and as id for 303 and 305; 302 and 304 ignore it.
	 */
	private String argument;

	public MessageJobs(int actionCode, String argument) {
		// High priority, a shared group so jobs in that group run one at a time, and a network
		// requirement so the queue holds the job until a connection exists.
		super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());
		this.actionCode = actionCode;
		this.argument = argument;
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		switch (actionCode) {
		case 301:
			EventBus.getDefault().post(new JobResults.JobError(301));
			break;
		case 302:
			EventBus.getDefault().post(new JobResults.JobError(302));
			break;

		case 303:
			EventBus.getDefault().post(new JobResults.JobError(303));
			break;

		case 304:
			EventBus.getDefault().post(new JobResults.JobError(304));
			break;

		case 305:
			EventBus.getDefault().post(new JobResults.JobError(305));
			break;

		default:
			break;
		}

		// Returning false keeps the queue from retrying, so one failure ends the job once its
		// JobError is posted.
		return false;
	}

	@Override
	public void onRun() throws Throwable {

		String response = null;
		switch (actionCode) {

		case 301:
			response = ApiClient.request(ApiUrls.SYSTEM_MESSAGE_LIST, "currentPage", argument);
			// Subscribers for 301 get the parsed message list, while 302 below posts the raw
			// response string instead.
			EventBus.getDefault().post(new JobResults.JobResponse<>(301,
					ResponseParser.parseMessages(response)));
			break;
		case 302:
			response = ApiClient.request(ApiUrls.ACTIVITY_MESSAGE_LIST);
			EventBus.getDefault().post(new JobResults.JobResponse<String>(302, response));
			break;
		case 303:
			response = ApiClient.request(ApiUrls.READ_ACTIVITY_MESSAGE, "id", argument);
			EventBus.getDefault().post(new JobResults.JobResponse<>(303,
					ResponseParser.parseResult(response)));
			break;

		case 304:
			response = ApiClient.request(ApiUrls.READ_SYSTEM_MESSAGE);
			EventBus.getDefault().post(new JobResults.JobResponse<>(304,
					ResponseParser.parseResult(response)));

			break;

		case 305:

			response = ApiClient.request(ApiUrls.READ_TIP_MESSAGE, "id", argument);
			EventBus.getDefault().post(new JobResults.JobResponse<>(305,
					ResponseParser.parseResult(response)));

			break;

		default:
			break;
		} // end switch

		// The cache write runs after the event is posted, only for 301, and only when a response
		// came back; it is keyed by the request URL.
		if (response != null && actionCode == 301) {
			CacheUtils.saveCache(ApiUrls.SYSTEM_MESSAGE_LIST, (String) response, null);
		}
		Logger.logLong(response);

	} // end onRun

	// 任务取消的时候调用方法
	@Override
	protected void onCancel() {
	}

} // end class
