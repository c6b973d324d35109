/*
 * Wraps the APIService calls for four kinds of sync data: base, account, user record and default
 * settings. Each kind has three static methods: download fetches from the server, format turns a
 * timestamp into upload text through the matching mapper on a new thread, and upload sends the
 * given text. Every network call builds a fresh Retrofit on baseUrl with the JsonConverterFactory
 * converter, the RxJava call adapter and the one shared OkHttpClient. Each call also sends
 * DateUtils.currentUserName as the session header. The static initializers set baseUrl and client
 * once, when the class loads.
 */
package com.taldatix.tally.net.retrofit;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.taldatix.lib.util.Logger;
import com.taldatix.tally.net.convert.JsonConverterFactory;
import com.taldatix.tally.util.DateUtils;

import java.io.IOException;

import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SyncClient {
    /**
     * Server root that the relative paths in APIService resolve against; it is read each time a
     * Retrofit is built, so a later change affects only calls made afterwards.
     */
    public static String baseUrl = null;

    static {
        // environment selector, fixed to case 0
        switch (0) {
            case 0:
                baseUrl = "http://app.sync.example/";
                break;
            case 1:
                baseUrl = "http://app.sync.example/";
                break;
            case 2:
                baseUrl = "http://app.sync.example/";
                break;
            case 3:
                baseUrl = "http://192.168.21.19:8183/iLoans-app/";
                break;
            case 4:
                baseUrl = "http://203.0.113.10:407/iLoans-app/";
                break;
            default:
                break;
        }
        // When the JVM system property with this key is set, it replaces the URL chosen by the
        // switch; otherwise that URL is kept.
        baseUrl = System.getProperty("iloans.server", baseUrl);
    }

    /**
     * A single client shared by every Retrofit built here, so all sync calls share its connection
     * pool and logging interceptor.
     */
    static OkHttpClient client;

    static {
        client = new OkHttpClient();
        // Both static blocks run at class load, so the interceptor is in place before any download
        // or upload method can build a Retrofit.
        client.interceptors().add(new LoggingInterceptor());
    }

    /**
     * Logs each request's URL, connection and headers, then the response's URL, elapsed time and
     * headers, and returns the response unchanged.
     */
    static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            long t1 = System.nanoTime();
            Logger.log(String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));

            // If proceed throws an IOException, it propagates before the second log line, so a
            // failed call logs only the send line.
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            // Elapsed milliseconds are (t2 - t1) / 1e6; for example, 25,300,000 ns is logged as
            // 25.3ms.
            Logger.log(String.format("Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            return response;
        }
    }

    /**
     * The request runs when the Observable is subscribed; no scheduler is applied here, unlike in
     * the format methods, so the subscriber decides the thread. The user name is read when this
     * method is called, not at subscription.
     */
    public static Observable<String> downloadBaseData() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(APIService.class)
                .updateBaseData(DateUtils.currentUserName);
    }

    /**
     * Emits the single string that BaseDataMapper builds from time; subscribeOn starts a new
     * thread for each subscription, so building the text stays off the caller's thread.
     */
    public static Observable<String> formatBaseData(long time) {
        return Observable.just(time)
                .map(new BaseDataMapper())
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Sends content as-is in the content form field; the string emitted by formatBaseData is one
     * such value.
     */
    public static Observable<String> uploadBaseData2(String content) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(APIService.class)
                .uploadBaseData(DateUtils.currentUserName, content);
    }

    /**
     * Same pattern as downloadBaseData, but for the account-data download endpoint.
     */
    public static Observable<String> downloadAccountData() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(APIService.class)
                .updateAccountData(DateUtils.currentUserName);
    }

    /**
     * Same pattern as formatBaseData, but through AccountDataMapper.
     */
    public static Observable<String> formatAccountData(long time) {
        return Observable.just(time)
                .map(new AccountDataMapper())
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Same pattern as uploadBaseData2, but for the account-data upload endpoint.
     */
    public static Observable<String> uploadAccountData2(String content) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(APIService.class)
                .uploadAccountData(DateUtils.currentUserName, content);
    }

    /**
     * Same pattern as downloadBaseData, but for the user-record download endpoint.
     */
    public static Observable<String> downloadRememberData() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(APIService.class)
                .updateRememberData(DateUtils.currentUserName);
    }

    /**
     * Same pattern as formatBaseData, but through RememberDataMapper.
     */
    public static Observable<String> formatRememberData(long time) {
        return Observable.just(time)
                .map(new RememberDataMapper())
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Same pattern as uploadBaseData2, but for the user-record upload endpoint.
     */
    public static Observable<String> uploadRememberData2(String content) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(APIService.class)
                .uploadRememberData(DateUtils.currentUserName, content);
    }

    /**
     * Same pattern as downloadBaseData, but for the default-settings download endpoint.
     */
    public static Observable<String> downloadDefaultSettings() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(APIService.class)
                .updateDefaultSettings(DateUtils.currentUserName);
    }

    /**
     * Same pattern as formatBaseData, but through DefaultSettingsMapper.
     */
    public static Observable<String> formatDefaultSettings(long time) {
        return Observable.just(time)
                .map(new DefaultSettingsMapper())
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Same pattern as uploadBaseData2, but for the default-settings upload endpoint.
     */
    public static Observable<String> uploadDefaultSettings2(String content) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(APIService.class)
                .uploadDefaultSettings(DateUtils.currentUserName, content);
    }
}
