/*
 * Small static helpers: resource lookup by name, the device's ANDROID_ID, random UUIDs, stack
 * traces as text, and MD5 hex digests used for request signing.
 */
package com.common.sdk.framework.utils;

import android.content.Context;
import android.provider.Settings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class CommonUtil {

    public static int getResourcesID(String name, String type, Context context) {
        // Returns 0 when no resource with that name and type exists in the app's package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringByName(String name, Context context) {
        int id = getResourcesID(name, "string", context);
        // A missing string resource gives an empty string, not an exception.
        return id == 0 ? "" : context.getString(id);
    }

    public static String getPhoneIMEI(Context context) {
        // Reads the ANDROID_ID value from the system's secure settings.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUniqueID() {
        return UUID.randomUUID().toString();
    }

    public static String handleExceptionMsg(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, e.g. a digest starting with byte 0x0f keeps "0f";
            // signum 1 keeps the number positive.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
