/*
 * Result of an SDK flow: a Bundle on success, or a code and message on failure.
 */
package com.common.sdk.framework.interfaces;

import android.os.Bundle;

public interface SdkResultCallback {

    void onSuccess(Bundle data);

    void onFail(int code, String message);
}
