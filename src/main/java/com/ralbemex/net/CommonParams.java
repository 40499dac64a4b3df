package com.ralbemex.net;

import android.content.Context;

import com.ralbemex.util.CommonUtils;

import java.util.HashMap;

/**
 * The parameters every request carries.
 */
public final class CommonParams {

    private CommonParams() {
    }

    /** A new map each time, so callers may add to it. */
    public static HashMap<String, String> getCommonParams(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The "" + turns a null meta value into the text "null" rather than a null entry.
        params.put("source", "" + CommonUtils.getMetaValue(context, "SOURCE"));
        params.put("version", CommonUtils.getVersionName(context));
        return params;
    }
}
