// Stand-in for LeanCloud's error type (not served on a registry).
package com.avos.avoscloud;

public class AVException extends Exception {

    /**
     * LeanCloud's also takes an error code.
     */
    public AVException(String message) {
        super(message);
    }
}
