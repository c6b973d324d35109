/*
 * Declares the account and transaction endpoints as Retrofit methods: trade password change,
 * recharge, cash withdrawal, account opening, VIP purchase, callback result query, investment and
 * bank card binding. Every method POSTs to a path relative to the base URL that the builder
 * supplies. Every method also sends the session id in the iLoans-session header. Form-encoded
 * methods send their @Field values as the body, and the others send only the header.
 */
package com.taldatix.iLoans.lmjr.net.yb;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime, and callers reach it through YbApi. Both ybInvest
 * overloads post to the same path, and the longer one adds the deductionAmount and useRewardFlag
 * fields.
 */
public interface YbAPIServiceImpl {

    //易宝修改交易密码接口
    @POST("app/yeepay/yeepayEditPassword.htm")
    public Observable<String> editTradePassword(@Header("iLoans-session") String sessionId);

    //易宝充值接口
    @FormUrlEncoded
    @POST("app/yeepay/yeepayRecharge.htm")
    public Observable<String> ybRecharge(@Header("iLoans-session") String sessionId, @Field("rechargeAmount") String amount);

    //易宝提现接口
    @FormUrlEncoded
    @POST("app/yeepay/applyCash.htm")
    public Observable<String> ybApplyCash(@Header("iLoans-session") String sessionId, @Field("cashAmount") String cashAmount, @Field("cashMode") String cashMode);

    //易宝开户接口
    @FormUrlEncoded
    @POST("app/yeepay/yeepayRegisterSubmit.htm")
    public Observable<String> ybRegister(@Header("iLoans-session") String sessionId, @Field("userName") String userName, @Field("realName") String realName, @Field("idCardNo") String idCardNo);

    //易宝购买VIP接口
    @POST("app/yeepay/buyVip.htm")
    public Observable<String> ybBuyVip(@Header("iLoans-session") String sessionId);

    //易宝回调查询接口
    @FormUrlEncoded
    @POST("app/yeepay/queryCallBackResult.htm")
    public Observable<String> ybCallBackResult(@Header("iLoans-session") String sessionId, @Field("requestNo") String requestNo);

    //易宝投资接口
    @FormUrlEncoded
    @POST("app/yeepay/submitInvest.htm")
    public Observable<String> ybInvest(@Header("iLoans-session") String sessionId, @Field("borrowId") String borrowId, @Field("investPart") String investPart);

    //易宝投资接口 含抵扣金额及奖励使用标记
    @FormUrlEncoded
    @POST("app/yeepay/submitInvest.htm")
    public Observable<String> ybInvest(@Header("iLoans-session") String sessionId, @Field("borrowId") String borrowId, @Field("investPart") String investPart, @Field("deductionAmount") String deductionAmount, @Field("useRewardFlag") String useRewardFlag);

    //易宝绑卡接口
    @POST("app/yeepay/bindBankCard.htm")
    public Observable<String> ybBindBankCard(@Header("iLoans-session") String sessionId);

}
