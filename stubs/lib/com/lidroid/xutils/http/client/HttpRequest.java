// Replacement for xUtils' HttpRequest (not served on a registry): only the method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * Only POST here; xUtils' HttpMethod also has GET, PUT, DELETE and others.
     */
    public enum HttpMethod {
        POST
    }
}
