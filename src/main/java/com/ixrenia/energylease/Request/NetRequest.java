/*
 * Every public method passes a client, an HTTP method, a URL, an optional token and either a
 * parameter map or JSON text to send. buildRequest turns these into an OkHttp request, and the
 * call runs asynchronously. Success and failure both reach the caller's DataCallBack through one
 * main-thread Handler, so callbacks may touch views. The language header comes from the shared
 * static languageStr, which setLanguageStr changes for all later calls. The Longtime variants use
 * a second client that waits longer for reads and writes.
 */
package com.ixrenia.energylease.Request;

import android.os.Handler;
import android.os.Looper;

import com.ixrenia.energylease.utils.CommLogger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP calls. GET and DELETE send their parameters in the query string, POST as a form
 * or as a JSON body. Token routes carry the token in the "token" header; every request carries
 * the language in the "language" header. Callbacks run on the main thread.
 */
public class NetRequest {

    private static final String TOKEN_HEADER = "token";
    private static final String LANGUAGE_HEADER = "language";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Connect timeout is 10 s and read and write timeouts are 20 s. Every call uses this client
     * except the two Longtime variants.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();
    /**
     * newBuilder shares the first client's connection pool and dispatcher. It changes only the
     * read and write timeouts, to 60 s, and connect stays at 10 s.
     */
    private static final OkHttpClient longtimeClient = client.newBuilder()
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Moves callbacks from OkHttp's worker threads onto the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts empty, so until setLanguageStr runs the language header is sent with an empty value.
     * buildRequest leaves the header out only when the value is null.
     */
    private static String languageStr = "";

    public interface DataCallBack {
        /**
         * May throw. send catches any exception from it and logs it with the request URL, so a
         * handler error never reaches requestFailure.
         */
        void requestSuccess(String result) throws Exception;

        /**
         * Called on transport errors, on a non-2xx status (passed as an IOException reading "HTTP
         * <code>") and when reading the body fails.
         */
        void requestFailure(Request request, IOException e);
    }

    public static void setLanguageStr(String language) {
        languageStr = language;
    }

    public static void postFormRequest(String url, Map params, DataCallBack callBack) {
        send(client, "POST", url, null, languageStr, params, null, callBack);
    }

    public static void getFormRequest(String url, Map params, DataCallBack callBack) {
        send(client, "GET", url, null, languageStr, params, null, callBack);
    }

    public static void postFormRequestwithHead(String url, String token, Map params, DataCallBack callBack) {
        send(client, "POST", url, token, languageStr, params, null, callBack);
    }

    public static void postFormRequestwithHeadLongtime(String url, String token, Map params, DataCallBack callBack) {
        send(longtimeClient, "POST", url, token, languageStr, params, null, callBack);
    }

    public static void getFormRequestWithhead(String url, String token, Map params, DataCallBack callBack) {
        send(client, "GET", url, token, languageStr, params, null, callBack);
    }

    /**
     * As the other form, with a language for this request; an empty one keeps the app's language.
     */
    public static void getFormRequestWithhead(String url, String token, String language, Map params, DataCallBack callBack) {
        // A null or empty language falls back to languageStr. For example, "" sends the app's
        // language, while "en" sends "en" for this request only.
        send(client, "GET", url, token, language == null || language.isEmpty() ? languageStr : language, params, null, callBack);
    }

    public static void deleteFormRequestwithHead(String url, String token, Map params, DataCallBack callBack) {
        send(client, "DELETE", url, token, languageStr, params, null, callBack);
    }

    /**
     * Despite the name, the body is JSON rather than a form. The JSON branch in buildRequest
     * always posts.
     */
    public static void postFormRequestwithHeadJson(String url, String token, String json, DataCallBack callBack) {
        send(client, "POST", url, token, languageStr, null, json, callBack);
    }

    public static void postFormRequestwithHeadJsonLongtime(String url, String token, String json, DataCallBack callBack) {
        send(longtimeClient, "POST", url, token, languageStr, null, json, callBack);
    }

    private static void send(OkHttpClient httpClient, String method, String url, String token, String language,
                             Map params, String json, final DataCallBack callBack) {
        final Request request = buildRequest(method, url, token, language, params, json);
        // enqueue returns at once, and the Callback runs later on an OkHttp thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // A non-2xx status becomes an IOException so it takes the same failure path as
                    // a network error. For example, status 500 reaches requestFailure as "HTTP
                    // 500".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The whole body is read into a string here because the finally block closes
                    // the response right after.
                    body = response.body().string();
                } catch (IOException e) {
                    fail(request, e, callBack);
                    return;
                } finally {
                    // Runs on every path, including a bad status, so the response is released
                    // before any callback is posted.
                    response.close();
                }
                // Reached only when the body was read, because the failure path returns first.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callBack.requestSuccess(body);
                        } catch (Exception e) {
                            // Exceptions from requestSuccess stop here: they are logged with their
                            // stack trace, and requestFailure is not called.
                            CommLogger.e("request handling failed: " + request.url() + " " + e);
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private static void fail(final Request request, final IOException e, final DataCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.requestFailure(request, e);
            }
        });
    }

    private static Request buildRequest(String method, String url, String token, String language, Map params, String json) {
        Request.Builder builder = new Request.Builder();
        // A null token means no token header. The methods without "head" in their name pass null.
        if (token != null) {
            builder.header(TOKEN_HEADER, token);
        }
        if (language != null) {
            builder.header(LANGUAGE_HEADER, language);
        }
        // JSON text overrides method and params: the request is always a POST with an
        // application/json body, and params are ignored.
        if (json != null) {
            return builder.url(url).post(RequestBody.create(json, JSON)).build();
        }
        // A POST without JSON sends each map entry as a form field. String.valueOf turns a null
        // key or value into the text "null".
        if ("POST".equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Object entry : params.entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            return builder.url(url).post(form.build()).build();
        }
        // GET and DELETE put each parameter in the query string. HttpUrl.get throws
        // IllegalArgumentException for a malformed URL, and this happens on the caller's thread
        // before enqueue.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                urlBuilder.addQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        // No body is attached, which fits the GET and DELETE methods that reach this point.
        return builder.url(urlBuilder.build()).method(method, null).build();
    }
}
