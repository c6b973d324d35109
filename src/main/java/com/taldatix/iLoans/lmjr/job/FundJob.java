/*
 * Runs one bank-card or funds request per job, chosen by the action code. onRun sends the request
 * through ApiClient, posts the parsed result on EventBus under a result code and logs the body.
 * shouldReRunOnThrowable maps the same action to a JobError code and turns down a retry. Result
 * codes do not always equal the action (354 posts 357, 357 posts 350, and 355 and 371 both post
 * 352), so subscribers must listen for the posted code. Only the trade-record list and the
 * BANK_LIST response are cached.
 */
package com.taldatix.iLoans.lmjr.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.taldatix.iLoans.lmjr.bean.Bank;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.ApiClient;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * 资金相关
 */
public class FundJob extends Job {

    /**
     * Selects the branch in both onRun and shouldReRunOnThrowable; an action with no case in onRun
     * sends nothing and posts nothing.
     */
    private int action;

    /**
     * Required for actions 353, 355, 370 and 371, whose requests read its getters; the other
     * actions never touch it, so it may be null for them.
     */
    private Bank bank;
    /**
     * Read only by action 354, where it is sent as currentPage.
     */
    private int page;

    public FundJob(int action, Bank bank, int page) {
        super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());

        this.action = action;
        this.bank = bank;
        this.page = page;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        String responseStr = null;

        switch (action) {
            case 353://绑卡接口
                responseStr = ApiClient.request(ApiUrls.BANKCARD_BIND, "bankcardId", bank.getId() + "");
                EventBus.getDefault().post(new JobResults.JobResponse<>(353, ResponseParser.parseResult(responseStr)));

                break;
            case 354://资金交易记录
                responseStr = ApiClient.request(ApiUrls.TRADE_RECORDS, "currentPage", page + "");
                EventBus.getDefault().post(new JobResults.JobResponse<>(357, ResponseParser.parseTradeRecords(responseStr)));

                if (responseStr != null) {
                    CacheUtils.saveCache(ApiUrls.TRADE_RECORDS, responseStr, null);
                }
                break;
            case 355://添加/ 修改银行卡
                // Values are listed in the same order as the seven names passed below, so the n-th
                // value lines up with the n-th name.
                String[] params = new String[]{bank.getBankCode(), bank.getBankProvince(), bank.getBankCity(), bank.getSubBankName(),
                        bank.getBankCardNo(), bank.getBankName(), bank.getTradePwd()};
                responseStr = ApiClient.request(ApiUrls.BANK_SAVE, new String[]{"bankCode", "bankProvince", "bankCity",
                        "subBankName", "bankCardNo", "bankName", "tradePwd"}, params);
                EventBus.getDefault().post(new JobResults.JobResponse<>(352, ResponseParser.parseResult(responseStr)));

                break;
            case 357://直充银行
                responseStr = ApiClient.request(ApiUrls.BANKS);
                EventBus.getDefault().post(new JobResults.JobResponse<>(350, ResponseParser.parseBanks(responseStr)));

                break;
            case 369://提现银行
                responseStr = ApiClient.request(ApiUrls.BANK_LIST);
                EventBus.getDefault().post(new JobResults.JobResponse<>(355, ResponseParser.parseBanks(responseStr)));

                if (responseStr != null) {
                    CacheUtils.saveCache(ApiUrls.BANK_LIST, responseStr, null);
                }
                break;
            case 370://提现
                // getCashAmount() must not be null, because toString() is called on it; the bank's
                // id is sent as bankCardId.
                responseStr = ApiClient.request(ApiUrls.WITHDRAW, new String[]{"cashAmount", "tradePwd", "bankCardId"},
                        new String[]{bank.getCashAmount().toString(), bank.getTradePwd(), bank.getId() + ""});
                EventBus.getDefault().post(new JobResults.JobResponse<>(356, ResponseParser.parseResult(responseStr)));

                break;
            case 371://修改银行卡资料(带银行卡id)
                // Same BANK_SAVE endpoint as 355, but the card id is sent first and confirmCardNo
                // last, nine names with nine values in matching order; it reports under the same
                // code 352.
                String[] params2 = new String[]{bank.getId() + "", bank.getBankCode(), bank.getBankProvince(), bank.getBankCity(), bank.getSubBankName(),
                        bank.getBankCardNo(), bank.getBankName(), bank.getTradePwd(), bank.getConfirmCardNo()};
                responseStr = ApiClient.request(ApiUrls.BANK_SAVE, new String[]{"id", "bankCode", "bankProvince", "bankCity",
                        "subBankName", "bankCardNo", "bankName", "tradePwd", "confirmCardNo"}, params2);
                EventBus.getDefault().post(new JobResults.JobResponse<>(352, ResponseParser.parseResult(responseStr)));

                break;
        }

        // Reached after every branch, including an action that matched no case, so the body is
        // logged exactly once per run.
        Logger.logLong(responseStr);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        // Error events here carry only the code, not the throwable; each case that also appears in
        // onRun uses the same code as that action's result event.
        switch (action) {
            case 353://绑卡接口
                EventBus.getDefault().post(new JobResults.JobError(353));
                break;
            case 354://资金交易记录
                EventBus.getDefault().post(new JobResults.JobError(357));
                break;
            case 355://添加/ 修改银行卡
                EventBus.getDefault().post(new JobResults.JobError(352));
                break;
            case 356:
                EventBus.getDefault().post(new JobResults.JobError(354));
                break;
            case 357://直充银行
                EventBus.getDefault().post(new JobResults.JobError(350));
                break;
            case 358:
                EventBus.getDefault().post(new JobResults.JobError(351));
                break;
            case 369://提现银行
                EventBus.getDefault().post(new JobResults.JobError(355));
                break;
            case 370://提现
                EventBus.getDefault().post(new JobResults.JobError(356));
                break;
            case 371://修改银行卡资料(带银行卡id)
                EventBus.getDefault().post(new JobResults.JobError(352));
                break;
        }

        return false;
    }

    @Override
    protected void onCancel() {
    }
}
