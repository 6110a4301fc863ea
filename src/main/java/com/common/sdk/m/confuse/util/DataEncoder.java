/*
 * Encodes a string's UTF-8 bytes as Base64 on a single line, with no line breaks.
 */
package com.common.sdk.m.confuse.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DataEncoder {

    public static String encode(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
