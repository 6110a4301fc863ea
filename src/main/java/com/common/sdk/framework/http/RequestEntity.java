/*
 * Holds the URL, form parameters, optional sign key and redirect flag that HttpManager reads when
 * it sends a request.
 */
package com.common.sdk.framework.http;

import java.util.HashMap;
import java.util.Map;

public class RequestEntity {

    private String url;
    /**
     * Starts empty and mutable; it must not be null, since HttpManager copies it into a TreeMap.
     */
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * When non-empty, HttpManager adds an MD5 "sign" parameter computed with this key.
     */
    private String signKey;
    /**
     * When true, HttpManager turns off automatic redirect following.
     */
    private boolean needCheckTarget;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public boolean isNeedCheckTarget() {
        return needCheckTarget;
    }

    public void setNeedCheckTarget(boolean needCheckTarget) {
        this.needCheckTarget = needCheckTarget;
    }
}
