/*
 * Receives whether every requested permission ended up granted.
 */
package com.common.sdk.framework.permission;

public interface PermissionCallback {

    void onResult(boolean granted);
}
