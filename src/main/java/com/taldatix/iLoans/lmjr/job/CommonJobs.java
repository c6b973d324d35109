/*
 * Groups jobs that each fetch one endpoint in the background and report back over the default
 * EventBus. Each nested job sends its request through ApiClient, parses the body with
 * ResponseParser or passes the raw string on, and posts a JobResults.JobResponse tagged with an
 * int code. Most jobs then log the body and save it with CacheUtils under the endpoint key, and
 * they do this after the event has gone out. On failure, shouldReRunOnThrowable posts a JobError
 * with the matching code and returns false. Jobs that serve several screens choose the endpoint,
 * code and cache key from the int given to their constructor.
 */
package com.taldatix.iLoans.lmjr.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.taldatix.iLoans.lmjr.bean.BorrowParamVo;
import com.taldatix.iLoans.lmjr.bean.Common;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.ApiClient;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a container: it holds no state, and each nested job is built and queued on its own.
 */
public class CommonJobs {
    /**
     * 首页
     */
    public static class HomeJob extends Job {

        public HomeJob() {
            // Every job here uses the same Params: high priority, the shared JobConfig group and a
            // network requirement. The job queue runs jobs of one group one at a time, so these
            // requests do not overlap, and a job waits while the device is offline.
            super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());
        }

        @Override
        public void onAdded() {
        }

        @Override
        public void onRun() throws Throwable {
            // If the request or the parser throws, nothing below runs: no response event is
            // posted, no cache entry is written, and shouldReRunOnThrowable reports code 61
            // instead.
            String responseStr = ApiClient.request(ApiUrls.HOME);
            Common common = ResponseParser.parseHomeData(responseStr);

            // Posted before the null check, so a null body still reaches the parser and, unless
            // the parser throws, still produces a code-61 event.
            EventBus.getDefault().post(new JobResults.JobResponse<Common>(61, common));

            // Only a non-null body is cached, keyed by the endpoint constant, so a failed fetch
            // leaves any earlier cached copy untouched by this job.
            if (responseStr != null) {
                Logger.logError(responseStr);
                CacheUtils.saveCache(ApiUrls.HOME, responseStr, null);
            }
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable e) {
            // Returning false tells the job queue not to run the job again, so one failure yields
            // one JobError, which carries the throwable to subscribers.
            EventBus.getDefault().post(new JobResults.JobError(61, e));

            return false;
        }

        @Override
        protected void onCancel() {
        }
    }

    /**
     * 列表展示
     */
    public static class InvestListJob extends Job {

        /**
         * paramNames and paramValues are parallel: each add to one is paired with an add to the
         * other, so index i of both lists describes the same parameter.
         */
        private List<String> paramNames = new ArrayList<String>();
        private List<String> paramValues = new ArrayList<String>();
        /**
         * Chooses the endpoint, the event code and the cache key in both onRun and
         * shouldReRunOnThrowable; only 504 and 505 lead anywhere.
         */
        private int listType;

        public InvestListJob(int currentPage, BorrowParamVo borrowParams, int action) {
            super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());

            // currentPage always comes first, whatever filters follow.
            paramNames.add("currentPage");
            paramValues.add(currentPage + "");

            // A null borrowParams sends only the page. Each filter is added only when its value is
            // above -1, so -1 or any negative value means no filter. None of the getters may
            // return null, because intValue() is called on each. Example: page 2 with borrowType 1
            // and every other filter at -1 gives names [currentPage, borrowType] and values ["2",
            // "1"].
            if (borrowParams != null) {
                if (borrowParams.getNewUserOnlyFlag().intValue() > -1) {
                    paramNames.add("newUserOnlyFlag");
                    paramValues.add(borrowParams.getNewUserOnlyFlag() + "");
                }
                if (borrowParams.getBorrowType().intValue() > -1) {
                    paramNames.add("borrowType");
                    paramValues.add(borrowParams.getBorrowType() + "");
                }
                if (borrowParams.getGradeId().intValue() > -1) {
                    paramNames.add("gradeId");
                    paramValues.add(borrowParams.getGradeId() + "");
                }
                if (borrowParams.getPeriod().intValue() > -1) {
                    paramNames.add("period");
                    paramValues.add(borrowParams.getPeriod() + "");
                }
                if (borrowParams.getRate().intValue() > -1) {
                    paramNames.add("rate");
                    paramValues.add(borrowParams.getRate() + "");
                }
            }

            this.listType = action;

            Logger.logLong("params:" + paramNames.toString());
            Logger.logLong("values:" + paramValues.toString());
        }

        @Override
        public void onAdded() {
        }

        @Override
        public void onRun() throws Throwable {
            // Stays null for any listType other than 504 or 505; in that case no request is sent,
            // no event is posted and nothing is cached.
            String responseStr = null;

            if (listType == 504) {//出借页列表展示
                Logger.logLong("lend:  " + paramNames.toString());
                // Only this branch sends the filter lists; toArray() passes them as Object arrays
                // in the order they were built.
                responseStr = ApiClient.request(ApiUrls.INVEST_LIST_LEND, paramNames.toArray(), paramValues.toArray());
                Logger.logLong("lend:  " + responseStr);
                // The body is parsed once for this event and again for the log line below.
                EventBus.getDefault().post(new JobResults.JobResponse<>(62, ResponseParser.parseBorrows(responseStr)));

                Logger.logLong("lend:  " + ResponseParser.parseBorrows(responseStr));

            } else if (listType == 505) {//往期回顾
                // This branch ignores the page and the filters and posts the raw string, unparsed,
                // under code 67.
                responseStr = ApiClient.request(ApiUrls.INVEST_LIST_OTHER);
                EventBus.getDefault().post(new JobResults.JobResponse<Object>(67, responseStr));
            }

            // The cache key follows the same listType test as the request, so each body is stored
            // under the endpoint it came from.
            if (responseStr != null) {
                Logger.logLong(responseStr);
                if (listType == 504) {//出借页列表展示
                    CacheUtils.saveCache(ApiUrls.INVEST_LIST_LEND, responseStr, null);
                } else if (listType == 505) {//往期回顾
                    CacheUtils.saveCache(ApiUrls.INVEST_LIST_OTHER, responseStr, null);
                }
            }
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable e) {

            // Error codes mirror the success codes, 62 for 504 and 67 for 505; any other listType
            // posts nothing.
            if (listType == 504) {//出借页列表展示
                Logger.logLong("lend:  " + e.getMessage());
                EventBus.getDefault().post(new JobResults.JobError(62, e));
            } else if (listType == 505) {//往期回顾
                EventBus.getDefault().post(new JobResults.JobError(67, e));
            }

            return false;
        }

        @Override
        protected void onCancel() {
        }
    }

    /**
     * 风险等级
     */
    public static class CreditGradeJob extends Job {

        public CreditGradeJob() {
            super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());
        }

        @Override
        public void onAdded() {
        }

        @Override
        public void onRun() throws Throwable {
            // No parameters are sent; the parsed grades go out as code 63 and the raw body is
            // cached afterwards, in the same post-then-cache order as HomeJob.
            String responseStr = ApiClient.request(ApiUrls.CREDIT_GRADES);
            EventBus.getDefault().post(new JobResults.JobResponse<>(63, ResponseParser.parseCreditGrades(responseStr)));

            if (responseStr != null) {
                Logger.logLong(responseStr);
                CacheUtils.saveCache(ApiUrls.CREDIT_GRADES, responseStr, null);
            }
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable e) {
            EventBus.getDefault().post(new JobResults.JobError(63, e));

            return false;
        }

        @Override
        protected void onCancel() {
        }
    }

    /**
     * 安全保障
     */
    public static class SecurityJob extends Job {

        public SecurityJob() {
            super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());
        }

        @Override
        public void onAdded() {
        }

        @Override
        public void onRun() throws Throwable {
            // Same flow as CreditGradeJob, reported under code 64.
            String responseStr = ApiClient.request(ApiUrls.SECURITIES);
            EventBus.getDefault().post(new JobResults.JobResponse<>(64, ResponseParser.parseSecurities(responseStr)));

            if (responseStr != null) {
                Logger.logLong(responseStr);
                CacheUtils.saveCache(ApiUrls.SECURITIES, responseStr, null);
            }
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable e) {
            EventBus.getDefault().post(new JobResults.JobError(64, e));

            return false;
        }

        @Override
        protected void onCancel() {
        }
    }

    /**
     * 平台公告
     */
    public static class NoticeJob extends Job {

        /**
         * Sent as currentPage. The cache key is the endpoint alone, so every page fetched is saved
         * under the same key.
         */
        private int page;

        public NoticeJob(int page) {
            super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());
            this.page = page;
        }

        @Override
        public void onAdded() {
        }

        @Override
        public void onRun() throws Throwable {
            String responseStr = ApiClient.request(ApiUrls.NOTICES, "currentPage", page + "");
            EventBus.getDefault().post(new JobResults.JobResponse<>(65, ResponseParser.parseNotices(responseStr)));

            if (responseStr != null) {
                Logger.logLong(responseStr);
                CacheUtils.saveCache(ApiUrls.NOTICES, responseStr, null);
            }
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable e) {
            EventBus.getDefault().post(new JobResults.JobError(65, e));

            return false;
        }

        @Override
        protected void onCancel() {
        }
    }

    /**
     * 协议
     */
    public static class AgreementJob extends Job {

        private int action;

        /**
         * Stays 0 when the one-argument constructor is used, so action 506 needs the two-argument
         * constructor to send a real investId.
         */
        private int investId;

        public AgreementJob(int action) {
            super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());

            this.action = action;
        }

        public AgreementJob(int action, int investId) {
            super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());

            this.action = action;
            this.investId = investId;
        }

        @Override
        public void onAdded() {
        }

        @Override
        public void onRun() throws Throwable {
            String responseStr = null;
            // Actions 500 and 501 differ only in endpoint and code; both parse the body as
            // agreement content.
            if (action == 500) {//出借协议
                responseStr = ApiClient.request(ApiUrls.AGREEMENT_500);
                EventBus.getDefault().post(new JobResults.JobResponse<>(500, ResponseParser.parseAgreementContent(responseStr)));
            } else if (action == 501) {//出借协议
                responseStr = ApiClient.request(ApiUrls.AGREEMENT_501);
                EventBus.getDefault().post(new JobResults.JobResponse<>(501, ResponseParser.parseAgreementContent(responseStr)));
            } else if (action == 506) {//电子协议详情
                responseStr = ApiClient.request(ApiUrls.AGREEMENT_506, "investId", investId + "");
                // Action 506 posts the raw string under code 504, not under its own number, so
                // subscribers listen for 504.
                EventBus.getDefault().post(new JobResults.JobResponse<Object>(504, responseStr));
            }

            if (responseStr != null) {
                Logger.logLong(responseStr);
                if (action == 500) {//出借协议
                    CacheUtils.saveCache(ApiUrls.AGREEMENT_500, responseStr, null);
                } else if (action == 501) {//出借协议
                    CacheUtils.saveCache(ApiUrls.AGREEMENT_501, responseStr, null);
                } else if (action == 506) {//电子协议详情
                    CacheUtils.saveCache(ApiUrls.AGREEMENT_506, responseStr, null);
                }
            }
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable e) {
            if (action == 500) {//出借协议
                EventBus.getDefault().post(new JobResults.JobError(500, e));
            } else if (action == 501) {//出借协议
                EventBus.getDefault().post(new JobResults.JobError(501, e));
            } else if (action == 506) {//电子协议详情
                // Keeps the same 506-to-504 mapping as the success path, so one subscriber sees
                // both outcomes.
                EventBus.getDefault().post(new JobResults.JobError(504, e));
            }

            return false;
        }

        @Override
        protected void onCancel() {
        }
    }

    /**
     * 关于我们、平台
     */
    public static class AboutJob extends Job {

        /**
         * 502 selects ApiUrls.ABOUT_US and 503 selects ApiUrls.PLATFORM, and the same value is
         * reused as the event code; any other value makes onRun and the error handler do nothing.
         */
        private int jobType;

        public AboutJob(int jobType) {
            super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());

            this.jobType = jobType;
        }

        @Override
        public void onAdded() {
        }

        @Override
        public void onRun() throws Throwable {
            String responseStr = null;
            if (jobType == 502) {//关于我们
                responseStr = ApiClient.request(ApiUrls.ABOUT_US);
                EventBus.getDefault().post(new JobResults.JobResponse<>(502, ResponseParser.parseAboutUs(responseStr)));
            } else if (jobType == 503) {//平台简介
                responseStr = ApiClient.request(ApiUrls.PLATFORM);
                EventBus.getDefault().post(new JobResults.JobResponse<>(503, ResponseParser.parsePlatform(responseStr)));
            }

            if (responseStr != null) {
                Logger.logLong(responseStr);
                if (jobType == 502) {//关于我们
                    CacheUtils.saveCache(ApiUrls.ABOUT_US, responseStr, null);
                } else if (jobType == 503) {//平台简介
                    CacheUtils.saveCache(ApiUrls.PLATFORM, responseStr, null);
                }
            }
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable e) {
            if (jobType == 502) {//关于我们
                EventBus.getDefault().post(new JobResults.JobError(502, e));
            } else if (jobType == 503) {//平台简介
                EventBus.getDefault().post(new JobResults.JobError(503, e));
            }

            return false;
        }

        @Override
        protected void onCancel() {
        }
    }

    /**
     * 处于主页面或安全退出
     */
    public static class ServerJob extends Job {
        /**
         * 911 reports as code 505 and 910 as code 910; unlike the other jobs here, the body is
         * neither logged nor cached.
         */
        private int jobType;

        public ServerJob(int jobType) {
            super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());

            this.jobType = jobType;
        }

        @Override
        public void onAdded() {
        }

        @Override
        public void onRun() throws Throwable {
            String responseStr = null;
            if (jobType == 911) {//处于主页面接口
                responseStr = ApiClient.request(ApiUrls.SERVER_911);
                EventBus.getDefault().post(new JobResults.JobResponse<Object>(505, responseStr));
            } else if (jobType == 910) {//安全退出接口
                responseStr = ApiClient.request(ApiUrls.SERVER_910);
                EventBus.getDefault().post(new JobResults.JobResponse<Object>(910, responseStr));
            }
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable e) {
            if (jobType == 911) {//处于主页面接口
                EventBus.getDefault().post(new JobResults.JobError(505, e));
            } else if (jobType == 910) {//安全退出
                EventBus.getDefault().post(new JobResults.JobError(910, e));
            }

            return false;
        }

        @Override
        protected void onCancel() {
        }
    }

}
