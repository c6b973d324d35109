/*
 * Declares the Retrofit endpoints for syncing four kinds of data: base data, account data, user
 * records and default settings. Each kind has an upload call and a download call, and all of them
 * are POST requests. Uploads are form-encoded and carry their payload in a field named content;
 * downloads send no body. Every call sends the given user name in the session header and returns
 * an RxJava Observable of the response body as a String.
 */
package com.taldatix.tally.net.retrofit;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;

import rx.Observable;

public interface APIService {

    @FormUrlEncoded
    @POST("app/accounting/sync/syncUploadBasicData.htm")
    Observable<String> uploadBaseData(@Header("iLoans-session") String userName, @Field("content") String data);

    @POST("app/accounting/sync/syncDownloadUserBaseData.htm")
    Observable<String> updateBaseData(@Header("iLoans-session") String userName);

    @FormUrlEncoded
    @POST("app/accounting/sync/syncUploadAccountData.htm")
    Observable<String> uploadAccountData(@Header("iLoans-session") String userName, @Field("content") String data);

    @POST("app/accounting/sync/syncDownloadAccountData.htm")
    Observable<String> updateAccountData(@Header("iLoans-session") String userName);

    @FormUrlEncoded
    @POST("app/accounting/sync/syncUploadUserRecord.htm")
    Observable<String> uploadRememberData(@Header("iLoans-session") String userName, @Field("content") String data);

    @POST("app/accounting/sync/syncDownloadUserRecord.htm")
    Observable<String> updateRememberData(@Header("iLoans-session") String userName);

    @FormUrlEncoded
    @POST("app/accounting/sync/syncUploadDefaultSetup.htm")
    Observable<String> uploadDefaultSettings(@Header("iLoans-session") String userName, @Field("content") String data);

    @POST("app/accounting/sync/syncDownloadDefaultSetup.htm")
    Observable<String> updateDefaultSettings(@Header("iLoans-session") String userName);
}
