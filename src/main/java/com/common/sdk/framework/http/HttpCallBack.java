/*
 * Outcome of an HttpManager request, delivered on the main thread.
 */
package com.common.sdk.framework.http;

public interface HttpCallBack {

    void onSuccess(String result);

    void onFail(int code, String message);
}
