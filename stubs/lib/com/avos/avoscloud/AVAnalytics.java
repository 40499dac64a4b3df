// Stand-in for LeanCloud's analytics (not served on a registry): events are kept in memory, in
// the order they were logged, and sent nowhere.
package com.avos.avoscloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AVAnalytics {

    private static final List<String> EVENTS = new ArrayList<String>();

    private AVAnalytics() {
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        EVENTS.add(label == null ? eventId : eventId + ":" + label);
    }

    /** The events logged so far, as "id" or "id:label". */
    public static synchronized List<String> getRecordedEvents() {
        return new ArrayList<String>(EVENTS);
    }
}
