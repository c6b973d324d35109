/*
 * Runs one investment or borrow-project request per job, chosen by the action code. Each
 * constructor stores the action plus at most one input: a Borrow, a page number or a string array.
 * onRun sends the request for that action and posts the parsed or raw result on EventBus, and
 * shouldReRunOnThrowable posts a JobError with the same code and turns down a retry. Result codes
 * equal the action except for 507, which reports as 418. Nothing is cached here; the raw body is
 * only logged.
 */
package com.taldatix.iLoans.lmjr.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.ApiClient;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * 出借相关
 */
public class InvestJob extends Job {

    /**
     * Only the values handled in the switches do anything; any other action sends no request and
     * posts no event.
     */
    private int action;

    /**
     * Needed by actions 400, 406, 407, 408, 410, 412 and 416, which read borrow.getId(); it stays
     * null unless the Borrow constructor was used.
     */
    private Borrow borrow;
    /**
     * Read only by actions 413 to 415, as currentPage; it stays 0 unless the page constructor was
     * used.
     */
    private int page;

    /**
     * Used as the value array for 409 and 411, so it must hold three strings in that action's name
     * order: content, borrowId, type for 409, and borrowId, investPart, tradePwd for 411.
     */
    private String[] investParams;

    /**
     * For the actions that need no input, 405 and 507.
     */
    public InvestJob(int action) {
        super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());

        this.action = action;
    }

    public InvestJob(int action, Borrow borrow) {
        super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());

        this.action = action;
        this.borrow = borrow;
    }

    public InvestJob(int action, int page) {
        super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());

        this.action = action;
        this.page = page;
    }

    public InvestJob(int action, String[] investParams) {
        super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());

        this.action = action;
        this.investParams = investParams;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        String responseStr = null;

        switch (action) {
            case 400://投资详情
                // borrow is dereferenced without a check, so building this action without a Borrow
                // ends in a NullPointerException and a code-400 JobError.
                responseStr = ApiClient.request(ApiUrls.BORROW_DETAIL, "borrowId", "" + borrow.getId());
                EventBus.getDefault().post(new JobResults.JobResponse<>(400, ResponseParser.parseBorrow(responseStr)));
                break;
            case 405://全投
                responseStr = ApiClient.request(ApiUrls.INVEST_ALL);
                // Posted as the raw string; 405, 406, 412, 416 and 507 all skip the parser.
                EventBus.getDefault().post(new JobResults.JobResponse<Object>(405, responseStr));
                break;
            case 406://投资项目选项
                responseStr = ApiClient.request(ApiUrls.BORROW_OPTION, "borrowId", "" + borrow.getId());
                EventBus.getDefault().post(new JobResults.JobResponse<Object>(406, responseStr));
                break;
            case 407://出借公示
                responseStr = ApiClient.request(ApiUrls.LEND_IMAGES, "borrowId", "" + borrow.getId());
                EventBus.getDefault().post(new JobResults.JobResponse<>(407, ResponseParser.parseLendImages(responseStr)));
                break;
            case 408://出借投资列表
                responseStr = ApiClient.request(ApiUrls.INVEST_RECORDS, "borrowId", "" + borrow.getId());
                EventBus.getDefault().post(new JobResults.JobResponse<>(408, ResponseParser.parseInvestRecords(responseStr)));
                break;
            case 409://评论提交
                // The caller's array is passed on unchanged, and this class checks neither its
                // length nor its order.
                responseStr = ApiClient.request(ApiUrls.COMMENT_SUBMIT, new String[]{"content", "borrowId", "type"}, investParams);
                EventBus.getDefault().post(new JobResults.JobResponse<>(409, ResponseParser.parseResult(responseStr)));
                break;
            case 410://评论列表
                responseStr = ApiClient.request(ApiUrls.COMMENT_LIST, "borrowId", "" + borrow.getId());
                EventBus.getDefault().post(new JobResults.JobResponse<>(410, ResponseParser.parseCommentList(responseStr)));
                break;
            case 411://投标
                responseStr = ApiClient.request(ApiUrls.INVEST_SUBMIT, new String[]{"borrowId", "investPart", "tradePwd"}, investParams);
                EventBus.getDefault().post(new JobResults.JobResponse<>(411, ResponseParser.parseResult(responseStr)));
                break;
            case 412://投标取消
                responseStr = ApiClient.request(ApiUrls.INVEST_CANCEL, "borrowId", "" + borrow.getId());
                EventBus.getDefault().post(new JobResults.JobResponse<Object>(412, responseStr));
                break;
            case 413://多项目处理项目
                // 413, 414 and 415 share the page parameter and the parser and differ only in
                // endpoint and code.
                responseStr = ApiClient.request(ApiUrls.BORROW_ARRAY_1, "currentPage", page + "");
                EventBus.getDefault().post(new JobResults.JobResponse<>(413, ResponseParser.parseBorrowArray(responseStr)));
                break;
            case 414://多项目处理项目中
                responseStr = ApiClient.request(ApiUrls.BORROW_ARRAY_2, "currentPage", page + "");
                EventBus.getDefault().post(new JobResults.JobResponse<>(414, ResponseParser.parseBorrowArray(responseStr)));
                break;
            case 415://多项目处理项目结束
                responseStr = ApiClient.request(ApiUrls.BORROW_ARRAY_3, "currentPage", page + "");
                EventBus.getDefault().post(new JobResults.JobResponse<>(415, ResponseParser.parseBorrowArray(responseStr)));
                break;
            case 416://项目投资详情(含电子协议列表)
                // The Borrow's id is sent under the name investId, so for this action that id
                // field carries the value the server receives as investId.
                responseStr = ApiClient.request(ApiUrls.INVEST_DETAIL, "investId", "" + borrow.getId());
                EventBus.getDefault().post(new JobResults.JobResponse<Object>(416, responseStr));
                break;
            case 507://还款计划
                responseStr = ApiClient.request(ApiUrls.REPAYMENT_PLAN);
                // The only case whose event code differs from its action, so subscribers listen
                // for 418.
                EventBus.getDefault().post(new JobResults.JobResponse<Object>(418, responseStr));
                break;
        }

        // Logged once after the switch, after the event has been posted.
        Logger.logLong(responseStr);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        // Each case posts the same code as its onRun branch, 418 for 507 included, and passes the
        // throwable along.
        switch (action) {
            case 400://投资详情
                EventBus.getDefault().post(new JobResults.JobError(400, e));
                break;
            case 405://全投
                EventBus.getDefault().post(new JobResults.JobError(405, e));
                break;
            case 406://投资项目选项
                EventBus.getDefault().post(new JobResults.JobError(406, e));
                break;
            case 407://出借公示
                EventBus.getDefault().post(new JobResults.JobError(407, e));
                break;
            case 408://出借投资列表
                EventBus.getDefault().post(new JobResults.JobError(408, e));
                break;
            case 409://评论提交
                EventBus.getDefault().post(new JobResults.JobError(409, e));
                break;
            case 410://评论列表
                EventBus.getDefault().post(new JobResults.JobError(410, e));
                break;
            case 411://投标
                EventBus.getDefault().post(new JobResults.JobError(411, e));
                break;
            case 412://投标取消
                EventBus.getDefault().post(new JobResults.JobError(412, e));
                break;
            case 413://多项目处理项目
                EventBus.getDefault().post(new JobResults.JobError(413, e));
                break;
            case 414://多项目处理项目中
                EventBus.getDefault().post(new JobResults.JobError(414, e));
                break;
            case 415://多项目处理项目结束
                EventBus.getDefault().post(new JobResults.JobError(415, e));
                break;
            case 416://项目投资详情(含电子协议列表)
                EventBus.getDefault().post(new JobResults.JobError(416, e));
                break;
            case 507://还款计划
                EventBus.getDefault().post(new JobResults.JobError(418, e));
                break;
        }

        return false;
    }

    @Override
    protected void onCancel() {
    }
}
