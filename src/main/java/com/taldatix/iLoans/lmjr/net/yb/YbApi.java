/*
 * Wraps each endpoint of YbAPIServiceImpl in a static method that fills in ApiClient.sessionId,
 * read at call time and never stored here. Each method builds a fresh Retrofit instance over the
 * same base URL, JSON converter and RxJava call adapter. They all share one static OkHttpClient,
 * so every request passes through the logging interceptor. Callers get an Observable<String>, and
 * the request goes out when it is subscribed. invest is the only method with a branch, where it
 * picks the short or long form of the investment request.
 */
package com.taldatix.iLoans.lmjr.net.yb;

import android.text.TextUtils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.taldatix.iLoans.lmjr.net.ApiClient;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.Logger;
import com.taldatix.tally.net.convert.JsonConverterFactory;

import java.io.IOException;

import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

import rx.Observable;

public class YbApi {
    /**
     * Shared by every Retrofit instance built below, so its interceptors apply to all calls made
     * through this class.
     */
    static OkHttpClient httpClient = new OkHttpClient();
    static {
        // Runs once at class load, before any method here can build a client.
        httpClient.interceptors().add(new LoggingInterceptor());
    }

    //易宝修改交易密码接口
    public static Observable<String> editTradePassword2() {
        // A new Retrofit and service proxy is built on each call. Every method below repeats this
        // exact setup, so a change to the base URL, converter or client must be made in each one.
        YbAPIServiceImpl apiService = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(YbAPIServiceImpl.class);

        // The session id is passed as the value ApiClient holds at this moment, so a later login
        // does not change this Observable's header.
        return apiService.editTradePassword(ApiClient.sessionId);
    }

    //易宝充值接口
    public static Observable<String> yeepayRecharge(String rechargeAmount) {
        YbAPIServiceImpl apiService = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(YbAPIServiceImpl.class);

        return apiService.ybRecharge(ApiClient.sessionId, rechargeAmount);
    }

    //易宝提现接口
    public static Observable<String> applyCash(String cashAmount, String cashMode) {
        YbAPIServiceImpl apiService = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(YbAPIServiceImpl.class);

        return apiService.ybApplyCash(ApiClient.sessionId, cashAmount, cashMode);
    }

    //易宝开户接口
    public static Observable<String> register(String userName, String realName, String idCardNo) {
        YbAPIServiceImpl apiService = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(YbAPIServiceImpl.class);

        return apiService.ybRegister(ApiClient.sessionId, userName, realName, idCardNo);
    }

    //易宝购买VIP接口
    public static Observable<String> buyVip() {
        YbAPIServiceImpl apiService = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(YbAPIServiceImpl.class);

        return apiService.ybBuyVip(ApiClient.sessionId);
    }

    //易宝回调查询接口
    public static Observable<String> queryCallBackResult(String requestNo) {
        YbAPIServiceImpl apiService = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(YbAPIServiceImpl.class);

        return apiService.ybCallBackResult(ApiClient.sessionId, requestNo);
    }

    //易宝投资接口
    public static Observable<String> invest(String borrowId, String investPart, String deductionAmount) {
        YbAPIServiceImpl apiService = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(YbAPIServiceImpl.class);
        // TextUtils.isEmpty treats both null and "" as empty. In either case the three-field
        // request goes out, without deductionAmount or useRewardFlag.
        if (TextUtils.isEmpty(deductionAmount)) {
            return apiService.ybInvest(ApiClient.sessionId, borrowId, investPart);
        } else {
            // useRewardFlag is always sent as "0" from this path, and callers cannot choose it.
            return apiService.ybInvest(ApiClient.sessionId, borrowId, investPart, deductionAmount, "0");
        }
    }

    //易宝绑卡接口
    public static Observable<String> bindBankCard(){
        YbAPIServiceImpl apiService = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(YbAPIServiceImpl.class);
        return apiService.ybBindBankCard(ApiClient.sessionId);
    }


    /**
     * Logs each request's URL and headers before it goes out, then logs the response headers and
     * the elapsed time once it returns.
     */
    static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            // nanoTime is monotonic, so the difference measures elapsed time even if the wall
            // clock changes.
            long t1 = System.nanoTime();
            Logger.logLong(String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));

            // If proceed throws, the IOException propagates and the response line is never logged.
            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            // Nanoseconds divided by 1e6 give milliseconds, so 12,345,678 ns logs as 12.3ms.
            Logger.logLong(String.format("Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            // The response is returned unchanged and its body is not read here, so the caller can
            // still consume it.
            return response;
        }
    }

}
