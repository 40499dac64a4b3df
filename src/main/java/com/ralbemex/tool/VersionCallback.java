/*
 * Turns the version check's reply into a message on MainActivity's versionHandler. onSuccess scans
 * the XML reply for a Version element, and onFailure and onError send a null version, so each of
 * these outcomes ends in send and the handler sees a failure and a reply without that element
 * alike.
 */
package com.ralbemex.tool;

import android.os.Message;

import com.ralbemex.data.AppVersion;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.http.HttpCallback;
import com.squareup.okhttp.Request;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Hands the version check's answer to MainActivity's handler as message 65541: the AppVersion of
 * the "Version" element, or null when the check failed.
 */
class VersionCallback extends HttpCallback<XmlHelperData> {

    final MainActivity activity;

    VersionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
        AppVersion version = null;
        XmlPullParser parser = data.getParser();
        // The scan runs to END_DOCUMENT, so if several Version elements appear the last one wins;
        // with none, version stays null.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "Version".equals(parser.getName())) {
                version = new AppVersion(parser.getAttributeValue(null, "isup"),
                        parser.getAttributeValue(null, "url"), parser.getAttributeValue(null, "content"));
            }
        }
        send(version);
    }

    @Override
    public void onFailure(Request request, Exception e) {
        send(null);
    }

    @Override
    public void onError(String msg) {
        send(null);
    }

    /**
     * Message.obtain takes a pooled message carrying the version as obj, and sendToTarget queues
     * it on the handler's thread.
     */
    private void send(AppVersion version) {
        Message.obtain(activity.versionHandler, 65541, version).sendToTarget();
    }
}
