/*
 * Holds one shared, mutable list of float amounts, empty at start.
 */
package com.common.sdk.m.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * description：测试金额，这些金额的下单和支付不打点
 */
public class BuildInfo {

    public static List<Float> amounts = new ArrayList<Float>();
}
