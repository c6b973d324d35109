/*
 * Groups three job types that each pick a request by an integer code, call ApiClient, and report
 * the result on the default EventBus tagged with a code. TGRegisterInfoJob handles codes in the
 * 700s, RedEnvelopeJob handles 800 to 802, and CouponJob handles 803 to 807. All three queue with
 * high priority in the shared group and wait for network. In each, a throwable from onRun reaches
 * shouldReRunOnThrowable, which posts a JobError for the known codes and returns false so the job
 * is not retried. Some responses are parsed by ResponseParser before posting and others go out as
 * raw strings, so subscribers must expect the type that matches the code.
 */
package com.taldatix.iLoans.lmjr.job;

import android.text.TextUtils;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.bean.TGRegisterInfo;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.ApiClient;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * Holds no state of its own; it only namespaces the three static job classes.
 */
public class TrustJobs {
    /**
     * The username-only constructor serves 700, 708, 710, 711 and 712, which send no keys or
     * values; only 700 sends the username.
     */
    public static class TGRegisterInfoJob extends Job {

        /**
         * Parallel arrays of parameter names and values; 701, 702, 704 and 706 send nothing and
         * post nothing when either array is null, and onRun then returns normally.
         */
        private Object[] keys, values;
        /**
         * Sent as userName only for 700.
         */
        private String   userName;
        private int      code;
        /**
         * Read only by 701, which takes its target URL from getTransactionUrl, so it must be
         * non-null when 701 runs with both arrays set.
         */
        private TGRegisterInfo registerInfo;

        public TGRegisterInfoJob(String userName, int code) {
            // Same priority, group and network requirement as MessageJobs, so these jobs and the
            // message jobs run one at a time within that shared group.
            super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());
            this.code = code;
            this.userName = userName;
        }

        /** For 701, 702, 704 and 706, which send keys and values; 701 posts them to registerInfo's URL. */
        public TGRegisterInfoJob(String userName, int code, TGRegisterInfo registerInfo, Object[] keys, Object[] values) {
            this(userName, code);
            this.registerInfo = registerInfo;
            this.keys = keys;
            this.values = values;
        }

        @Override
        public void onAdded() {

        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable throwable) {
            // Only codes that have a branch in onRun get an error event here; a job with any other
            // code posts nothing.
            if (code == 700) {
                EventBus.getDefault().post(new JobResults.JobError(700));
            } else if (code == 701) {
                EventBus.getDefault().post(new JobResults.JobError(701));
            } else if (code == 712) {
                EventBus.getDefault().post(new JobResults.JobError(712));
            } else if (code == 711) {
                EventBus.getDefault().post(new JobResults.JobError(711));
            } else if (code == 702) {
                EventBus.getDefault().post(new JobResults.JobError(702));
            } else if (code == 710) {
                EventBus.getDefault().post(new JobResults.JobError(710));
            } else if (code == 706) {
                EventBus.getDefault().post(new JobResults.JobError(706));
            } else if (code == 704) {
                EventBus.getDefault().post(new JobResults.JobError(704));
            } else if (code == 708) {
                EventBus.getDefault().post(new JobResults.JobError(708));
            }
            // False means the queue drops the job rather than running it again.
            return false;
        }

        @Override
        public void onRun() throws Throwable {
            String response = null;
            if (code == 700) {
                response = ApiClient.request(ApiUrls.TG_TRANSACTION_INFO, "userName", userName);
                EventBus.getDefault().post(new JobResults.JobResponse<>(700,
                        ResponseParser.parseTrustResult(response)));
                Logger.logLong(response);
            } else if (code == 701) {
                if (keys != null && values != null) {
                    // The response is posted as a raw string, unlike the parsed results of 700 and
                    // 702; the false flag is passed through to ApiClient as is.
                    response = ApiClient.requestWithParamsAndFlag(registerInfo.getTransactionUrl(), keys, values, false);
                    EventBus.getDefault().post(new JobResults.JobResponse<String>(701, response));
                }
            } else if (code == 712) {
                response = ApiClient.request(ApiUrls.TG_BIND_CARD_CURRENT);
                EventBus.getDefault().post(new JobResults.JobResponse<>(712,
                        ResponseParser.parseTrustResult(response)));
                Logger.logLong(response);
            } else if (code == 711) {
                // 711 posts the raw string while 712 above posts a parsed trust result.
                response = ApiClient.request(ApiUrls.TG_BIND_CREDIT_CARD);
                EventBus.getDefault().post(new JobResults.JobResponse<String>(711, response));
                Logger.logLong(response);
            } else if (code == 702) {
                if (keys != null && values != null) {
                    response = ApiClient.request(ApiUrls.TG_LINKED_BANK_CARD, keys, values);
                    EventBus.getDefault().post(new JobResults.JobResponse<>(702,
                            ResponseParser.parseTrustResult(response)));
                    Logger.logLong(response);
                }
            } else if (code == 704) {
                if (keys != null && values != null) {
                    response = ApiClient.request(ApiUrls.TG_CHECK_TRADE_PASSWORD, keys, values);
                    // A null or empty response posts JobError(704) directly from onRun without
                    // throwing, so subscribers see the same error event as for a thrown failure.
                    if (!TextUtils.isEmpty(response)) {
                        EventBus.getDefault().post(new JobResults.JobResponse<>(704,
                                ResponseParser.parseTrustResult(response)));
                    } else {
                        EventBus.getDefault().post(new JobResults.JobError(704));
                    }
                    Logger.logLong(response);
                }
            } else if (code == 708) {
                response = ApiClient.request(ApiUrls.TG_QUERY_TRANSACTION_INFO);
                EventBus.getDefault().post(new JobResults.JobResponse<>(708,
                        ResponseParser.parseTrustResult(response)));
                Logger.logLong(response);
            } else if (code == 706) {

                if (keys != null && values != null) {
                    response = ApiClient.request(ApiUrls.TG_QUERY_CREDIT, keys, values);
                    EventBus.getDefault().post(new JobResults.JobResponse<>(706,
                            ResponseParser.parseTrustResult(response)));
                    Logger.logLong(response);
                }

            } else if (code == 710) {
                response = ApiClient.request(ApiUrls.TG_INIT_TRADE_PASSWORD);
                EventBus.getDefault().post(new JobResults.JobResponse<>(710,
                        ResponseParser.parseTrustResult(response)));
                Logger.logLong(response);
            }
        }

        @Override
        protected void onCancel() {

        }
    }

    /**
     * 红包任务
     */
    public static class RedEnvelopeJob extends Job {

        /**
         * itemType is sent only by 802, as its decimal string; the one-argument constructor leaves
         * it 0, so 802 then sends "0".
         */
        private int code, itemType;

        public RedEnvelopeJob(int code) {
            super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());
            this.code = code;
        }

        public RedEnvelopeJob(int code, int itemType) {
            super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());
            this.code = code;
            this.itemType = itemType;
        }

        @Override
        public void onAdded() {

        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable throwable) {
            if (code == 800) {
                // Unlike the other jobs here, these error events carry the throwable, so
                // subscribers can inspect the cause.
                EventBus.getDefault().post(new JobResults.JobError(800, throwable));
            } else if (code == 801) {
                EventBus.getDefault().post(new JobResults.JobError(801, throwable));
            } else if (code == 802) {
                EventBus.getDefault().post(new JobResults.JobError(802, throwable));
            }
            return false;
        }

        @Override
        public void onRun() throws Throwable {
            // Each branch declares its own response, and a code outside 800 to 802 does nothing.
            if (code == 800) {
                String response = ApiClient.request(ApiUrls.TOTAL_RED_ENVELOPE);
                EventBus.getDefault().post(new JobResults.JobResponse<String>(800, response));
                // The result is posted before caching; a null response is still posted but is not
                // cached, and the cache key is the request URL.
                if (response != null) {
                    CacheUtils.saveCache(ApiUrls.TOTAL_RED_ENVELOPE, response, null);
                }
                Logger.logLong(response);
            } else if (code == 801) {
                String response = ApiClient.request(ApiUrls.LISTED_RED_ENVELOPE);
                EventBus.getDefault().post(new JobResults.JobResponse<String>(801, response));
                if (response != null) {
                    CacheUtils.saveCache(ApiUrls.LISTED_RED_ENVELOPE, response, null);
                }
                Logger.logLong(response);
            } else if (code == 802) {
                // 802 is the only red envelope request that is not cached.
                String response = ApiClient.request(ApiUrls.CREDITOR_RIGHTS_RED_ENVELOPE, "itemType", "" + itemType);
                EventBus.getDefault().post(new JobResults.JobResponse<String>(802, response));
                Logger.logLong(response);
            }
        }

        @Override
        protected void onCancel() {

        }
    }

    /**
     * 优惠券
     */
    public static class CouponJob extends Job {

        /**
         * itemType is sent as a decimal string by 805 only.
         */
        private int code, itemType;

        private     Borrow  borrow;

        public CouponJob(int code) {
            super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());
            this.code = code;
        }

        @Override
        public void onAdded() {

        }

        /**
         * A failed 806 posts an error event with code 806. A failed 807 is posted as
         * 809, the same code its result uses.
         */
        @Override
        protected boolean shouldReRunOnThrowable(Throwable throwable) {
            if (code == 803) {
                EventBus.getDefault().post(new JobResults.JobError(803));
            } else if (code == 804) {
                EventBus.getDefault().post(new JobResults.JobError(804));
            } else if (code == 805) {
                EventBus.getDefault().post(new JobResults.JobError(805));
            } else if (code == 806) {
                EventBus.getDefault().post(new JobResults.JobError(806));
            } else if (code == 807) {
                EventBus.getDefault().post(new JobResults.JobError(809));
            }
            return false;
        }

        @Override
        public void onRun() throws Throwable {
            if (code == 803) {

                // 803 and 804 take no parameters and post raw strings; no coupon result is cached,
                // unlike the first two red envelope requests.
                String response = ApiClient.request(ApiUrls.AVAILABLE_COUPON);
                EventBus.getDefault().post(new JobResults.JobResponse<String>(803, response));

                Logger.logLong(response);
            } else if (code == 804) {

                String response = ApiClient.request(ApiUrls.ALREADY_COUPON);
                EventBus.getDefault().post(new JobResults.JobResponse<String>(804, response));

                Logger.logLong(response);
            } else if (code == 805) {
                String response = ApiClient.request(ApiUrls.LISTED_COUPON, "itemType", "" + itemType);
                EventBus.getDefault().post(new JobResults.JobResponse<String>(805, response));

                Logger.logLong(response);
            } else if (code == 806) {

                String response = ApiClient.request(ApiUrls.CAN_USE_COUPON, "borrowId", borrow.getId() + "");
                EventBus.getDefault().post(new JobResults.JobResponse<String>(806, response));

                Logger.logLong(response);
            } else if (code == 807) {

                // 807 的结果以 809 发出
                String response = ApiClient.request(ApiUrls.EXPIRE_COUPON);
                EventBus.getDefault().post(new JobResults.JobResponse<String>(809, response));

                Logger.logLong(response);
            }
        }

        @Override
        protected void onCancel() {

        }
    }
}
