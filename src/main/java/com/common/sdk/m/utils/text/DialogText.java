/*
 * Two public strings, set through C.o when the class loads, reassignable by any code.
 */
package com.common.sdk.m.utils.text;

import com.common.sdk.open.utils.C;

public class DialogText {

    public static String title = C.o("");
    public static String message = C.o("");
}
