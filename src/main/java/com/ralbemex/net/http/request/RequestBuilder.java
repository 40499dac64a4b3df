/*
 * Builds an OkHttp request from a URL and a parameter map, sends it asynchronously on a client
 * shared by all instances, and hands the result to an HttpCallback. The reply is turned into the
 * callback's declared type on OkHttp's worker thread. deliver then runs on the main thread to
 * report the headers, one outcome and onFinish. setUrl must be called before execute; setParams is
 * optional.
 */
package com.ralbemex.net.http.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.http.HttpCallback;
import com.ralbemex.util.UserPrefs;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One request to the server: a form POST of the params (a GET when there are none), with the
 * saved session cookie. The reply reaches the callback on the main thread.
 */
public class RequestBuilder {

    /**
     * Shared by every request so connections and threads are reused; a connect times out after 15
     * s and a read after 30 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    static {
        CLIENT.setConnectTimeout(15, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * Posts to the main looper, so callback code may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    private HashMap<String, String> params;

    public RequestBuilder() {
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setParams(HashMap<String, String> params) {
        this.params = params;
        return this;
    }

    public void execute(final HttpCallback<?> callback) {
        Request.Builder builder = new Request.Builder().url(url);
        // With null or empty params no body is set, which leaves the builder's default method,
        // GET; a null value is sent as an empty string, e.g. typeid=null goes as typeid=.
        if (params != null && !params.isEmpty()) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            builder.post(form.build());
        }
        // Read again at each execute, so a change to the saved cookie applies to the next request.
        String cookie = UserPrefs.sessionCookie();
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        final Request request = builder.build();
        // Runs synchronously before enqueue, so it sees the request before any reply can arrive.
        callback.onStart(request);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request failed, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(failed, e);
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(final Response response) {
                // Parsing runs here on the network thread, keeping body reads off the main thread;
                // a non-2xx status or a parse error becomes the failure passed to deliver, and the
                // headers are still reported.
                Object result;
                Exception failure = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    result = parse(callback.getResultType(), response);
                } catch (Exception e) {
                    result = null;
                    failure = e;
                }
                // Copied into final locals because the anonymous Runnable can capture only final
                // variables.
                final Object data = result;
                final Exception error = failure;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(callback, request, response, data, error);
                    }
                });
            }
        });
    }

    private static Object parse(Type type, Response response) throws Exception {
        // Returns early because a response body can be read only once, as bytes or as a string; an
        // undecodable image gives null, which still goes to onSuccess.
        if (type == Bitmap.class) {
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        String body = response.body().string();
        if (type == XmlHelperData.class) {
            return new XmlHelperData(body);
        }
        if (type == JSONObject.class) {
            return new JSONObject(body);
        }
        // Any other type, String included, gets the body text unchanged.
        return body;
    }

    @SuppressWarnings("unchecked")
    private static void deliver(HttpCallback callback, Request request, Response response,
                                Object data, Exception error) {
        // Headers are reported before the outcome for every response that arrived, including
        // refused and unparsable ones.
        for (String name : response.headers().names()) {
            for (String value : response.headers(name)) {
                callback.onHeader(name, value);
            }
        }
        if (error != null) {
            callback.onFailure(request, error);
        } else if (data instanceof XmlHelperData && !((XmlHelperData) data).isSuccess()) {
            XmlHelperData xml = (XmlHelperData) data;
            callback.onError(xml.getDesc() + " (code=" + xml.getCode() + ")");
        } else {
            // An exception thrown from onSuccess is reported through onFailure with the same
            // request, so onFinish still runs.
            try {
                callback.onSuccess(data);
            } catch (Exception e) {
                callback.onFailure(request, e);
            }
        }
        // Reached on every path of deliver, after exactly one of onFailure, onError or onSuccess.
        callback.onFinish();
    }
}
