// Replacement for the unpublished com.crypto.lib ByteCodec: bytes as Base64 text; decoding skips
// line breaks.
package com.crypto.lib.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class ByteCodec {

    private ByteCodec() {
    }

    public static String encode(byte[] data, String charset) throws UnsupportedEncodingException {
        return new String(Base64.encode(data, Base64.NO_WRAP), charset);
    }

    public static byte[] decode(byte[] text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
