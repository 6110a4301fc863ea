/*
 * An immutable pair of a saved account name and its extra value, as read and written by
 * AccountLoader.
 */
package com.common.sdk.m.confuse.account;

/**
 * description：保存的登录账号，extra 为密码
 */
public class AccountItem {

    private final String account;
    private final String extra;

    public AccountItem(String account, String extra) {
        this.account = account;
        this.extra = extra;
    }

    public String getAccount() {
        return account;
    }

    public String getExtra() {
        return extra;
    }
}
