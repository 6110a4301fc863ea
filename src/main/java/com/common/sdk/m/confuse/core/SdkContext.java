/*
 * Holds an application Context in a public static field that callers set and read directly; it
 * stays null until assigned.
 */
package com.common.sdk.m.confuse.core;

import android.content.Context;

public class SdkContext {

    public static Context appContext;
}
