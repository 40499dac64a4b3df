package com.ralbemex.net.http;

import com.squareup.okhttp.Request;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * What a request reports. onStart runs on the calling thread before sending; every other call
 * runs on the main thread: onHeader once per response header, then one of onSuccess (with the
 * reply as T: XmlHelperData, String, Bitmap or org.json.JSONObject), onError (a refusal: its text
 * and " (code=..)") or onFailure (no usable reply), and last onFinish.
 */
public abstract class HttpCallback<T> {

    public HttpCallback() {
    }

    public void onStart(Request request) {
    }

    public void onHeader(String name, String value) {
    }

    /**
     * RequestBuilder passes an exception thrown here to onFailure, and then still calls onFinish.
     */
    public abstract void onSuccess(T data) throws XmlPullParserException, IOException;

    public abstract void onFailure(Request request, Exception e);

    public abstract void onError(String msg);

    public void onFinish() {
    }

    /** The type argument a subclass gives, which says what onSuccess is handed. */
    public Type getResultType() {
        Class<?> c = getClass();
        // Climbs to the direct subclass of HttpCallback, so a subclass of a subclass still finds
        // the type argument.
        while (c.getSuperclass() != HttpCallback.class) {
            c = c.getSuperclass();
        }
        Type type = c.getGenericSuperclass();
        // A raw subclass falls back to String. A type that parse does not know also gets the body
        // as a String.
        return type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
    }
}
