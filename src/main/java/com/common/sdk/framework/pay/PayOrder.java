/*
 * Wraps the game's payment parameters and reads each order field from them under a fixed key.
 */
package com.common.sdk.framework.pay;

import com.common.sdk.open.utils.C;

import java.util.HashMap;
import java.util.Map;

/**
 * description：由游戏的支付参数构造的订单
 */
public class PayOrder {

    private final Map<String, String> payInfos;

    public PayOrder(Map<String, String> payInfos) {
        // Copies the map, so later changes by the caller do not reach the order; a null map throws
        // here.
        this.payInfos = new HashMap<String, String>(payInfos);
    }

    public String getCpOrderId() {
        // Each getter returns null for a missing key; no default or check is applied.
        return payInfos.get(C.o(""));
    }

    public String getProductId() {
        return payInfos.get(C.o(""));
    }

    public String getProductName() {
        return payInfos.get(C.o(""));
    }

    public String getAmount() {
        return payInfos.get(C.o(""));
    }

    public String getServerId() {
        return payInfos.get(C.o(""));
    }

    public String getRoleId() {
        return payInfos.get(C.o(""));
    }

    public String getRoleName() {
        return payInfos.get(C.o(""));
    }

    public String getRoleLevel() {
        return payInfos.get(C.o(""));
    }

    public String getExtInfo() {
        return payInfos.get(C.o(""));
    }
}
