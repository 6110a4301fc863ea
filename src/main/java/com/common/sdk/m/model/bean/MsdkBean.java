/*
 * Keeps the value fixed after construction; PlatformManager creates a new one on each doInit call.
 */
package com.common.sdk.m.model.bean;

/**
 * description：doInit 传入的渠道pid
 */
public class MsdkBean {

    private final String pid;

    public MsdkBean(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }
}
