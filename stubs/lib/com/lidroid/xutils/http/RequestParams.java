// Replacement for xUtils' RequestParams (not served on a registry): form fields in order.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> bodyParameters = new LinkedHashMap<String, String>();

    /**
     * A repeated name replaces the earlier value here, while xUtils keeps both pairs.
     */
    public void addBodyParameter(String name, String value) {
        bodyParameters.put(name, value);
    }

    public Map<String, String> getBodyParameters() {
        return bodyParameters;
    }
}
