/*
 * Since o has no side effects, C.o(x) behaves exactly like writing x.
 */
package com.common.sdk.open.utils;

/**
 * description：字符串常量入口，原样返回
 */
public class C {

    public static String o(String s) {
        return s;
    }
}
