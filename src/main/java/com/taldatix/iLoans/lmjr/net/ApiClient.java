/*
 * Sends blocking POST requests to caller-supplied URLs through one shared OkHttpClient and returns
 * the response body as a string. Each request carries the static sessionId in the iLoans-session
 * header, and cookies are stored through PersistentCookieStore. On a 2xx status the body goes
 * through AppUtils.decryptIfNeeded, except in requestWithParamsAndFlag; any other status closes
 * the body and throws IOException. Only login replaces sessionId, and only after a successful
 * response.
 */
package com.taldatix.iLoans.lmjr.net;

import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.agreement.AppUtils;
import com.taldatix.lib.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");

    /**
     * All request methods share this client, so they share its cookie handler, timeouts and
     * connection pool; the static block below configures it at class load, before any request can
     * run.
     */
    public static final OkHttpClient client = new OkHttpClient();
    static {
        // Set default cookieHandler
        client.setCookieHandler(new CookieManager(new PersistentCookieStore(AppContent.getInstance()), CookiePolicy.ACCEPT_ALL));
        // A call that exceeds one of these limits (5 s to connect, 10 s per write, 20 s per read)
        // makes execute() throw an IOException to the caller.
        client.setConnectTimeout(5, TimeUnit.SECONDS);
        client.setWriteTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
    }

    public static String sessionId = null;
    static{
        // The fallback argument is evaluated before getValue runs, so generateSessionId is called
        // even when a stored id exists.
        sessionId=(String)PreferenceUtil.getValue(AppContent.getInstance(), "iLoans-session",AppUtils.generateSessionId());
        Log.v("sessionId","sessionId loaded");
    }

    public static String request(String url) throws IOException {
        RequestBody body = new FormEncodingBuilder().build();

        Request request = new Request.Builder().url(url).post(body).addHeader("iLoans-session", sessionId).build();

        Response response = client.newCall(request).execute();
        if(response.isSuccessful()){
            // string() reads the whole body into memory and closes it, so this path needs no
            // separate close.
            return AppUtils.decryptIfNeeded(response.body().string());
        }else{
            // Closing the unread body releases the connection back to the pool before the
            // exception leaves.
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
    }

    public static String request(String url, String nameA, String valueA) throws IOException {
        RequestBody body = new FormEncodingBuilder().add(nameA, valueA).build();

        Request request = new Request.Builder().url(url).post(body).addHeader("iLoans-session", sessionId).build();

        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            return AppUtils.decryptIfNeeded(response.body().string());
        } else {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
    }

    public static String request(String url, String nameA, String valueA, String nameB, String valueB) throws IOException {
        RequestBody body = new FormEncodingBuilder().add(nameA, valueA).add(nameB, valueB).build();

        Request request = new Request.Builder().url(url).post(body).addHeader("iLoans-session", sessionId).build();

        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            return AppUtils.decryptIfNeeded(response.body().string());
        } else {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
    }

    /**
     * The body has four text parts, then the file at filePath as the part named img, labeled
     * image/png whatever its real format. The file is opened only when the body is written during
     * execute(), so a missing file surfaces as an IOException there.
     */
    public static String request(String url, String userName, String fileName, String fileType, String filePath, String filePurpose) throws IOException {
        RequestBody body = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("userName", userName)
                .addFormDataPart("fileName", fileName)
                .addFormDataPart("fileType", fileType)
                .addFormDataPart("filePurpose", filePurpose)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"img\"; filename=\"" + fileName + "\"\r\n"), RequestBody.create(PNG_MEDIA_TYPE, new File(filePath)))
                .build();

        Request request = new Request.Builder().url(url).post(body).addHeader("iLoans-session", sessionId).addHeader("enctype", "multipart/form-data").build();

        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            return AppUtils.decryptIfNeeded(response.body().string());
        } else {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
    }

    /**
     * Pairs name[i] with values[i] by index and sends each through toString(); name {"a","b"} with
     * values {1, 2} posts a=1&b=2. Extra values are ignored, a shorter values array throws
     * ArrayIndexOutOfBoundsException, and a null element throws NullPointerException.
     */
    public static String request(String url, Object[] name, Object[] values) throws IOException {
        FormEncodingBuilder b = new FormEncodingBuilder();
        for (int i = 0; i < name.length; i++) {
            b.add(name[i].toString(), values[i].toString());
        }
        RequestBody body = b.build();
        Request request = new Request.Builder().url(url).post(body).addHeader("iLoans-session", sessionId).build();
        Response response = client.newCall(request).execute();
        Log.v("headers",  response.headers().toString());
        if (response.isSuccessful()) {
            return AppUtils.decryptIfNeeded(response.body().string());
        } else {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
    }

    public static String requestWithParamsAndFlag(String url, Object[] name, Object[] values,boolean flag) throws IOException {
        FormEncodingBuilder b = new FormEncodingBuilder();
        for (int i = 0; i < name.length; i++) {
            b.add(name[i].toString(), values[i].toString());
        }
        RequestBody body = b.build();
        Request request = new Request.Builder().url(url).post(body).addHeader("iLoans-session", sessionId).build();
        Response response = client.newCall(request).execute();
        Log.v("headers",  response.headers().toString());
        if (response.isSuccessful()) {
             // The body is returned as received, without decryptIfNeeded.
             return response.body().string();
        } else {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
    }

    public static String request(String url, String[] name, String[] values) throws IOException {
        FormEncodingBuilder b = new FormEncodingBuilder();
        // This pairs by index as in request(String, Object[], Object[]), so values must be at least as long as name.
        for (int i = 0; i < name.length; i++) {
            b.add(name[i], values[i]);
        }
        RequestBody body = b.build();
        Request request = new Request.Builder().url(url).post(body).addHeader("iLoans-session", sessionId).build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            return AppUtils.decryptIfNeeded(response.body().string());
        } else {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
    }

    public static String login(String url, String userName, String password) throws IOException {
        // The login request uses a fresh id, and the stored sessionId stays untouched until the
        // server answers with a 2xx status.
        String _sessionId = AppUtils.generateSessionId();
        RequestBody body = new FormEncodingBuilder().add("userName", userName).add("password", password).build();
        Request request = new Request.Builder().url(url).post(body).addHeader("iLoans-session", _sessionId).build();
        Response response = client.newCall(request).execute();
        if(response.isSuccessful()) {
            // Because the new id is adopted and saved only here, a failed login keeps the previous
            // session for later requests.
            sessionId = _sessionId;
            AppUtils.saveSession(sessionId);
            return AppUtils.decryptIfNeeded(response.body().string());
        } else {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
    }
}
