/*
 * Keeps saved accounts as a JSON array string under "accounts" in the "msdk_accounts"
 * SharedPreferences. loadAccounts parses it in order, and save rebuilds it with the given account
 * first and the others after, so the list runs most recent first with no repeated names.
 */
package com.common.sdk.m.confuse.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * description：保存的登录账号，最近的在前
 */
public class AccountLoader {

    private final Context context;
    private final SharedPreferences preferences;

    public AccountLoader(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("msdk_accounts", Context.MODE_PRIVATE);
    }

    public List<AccountItem> loadAccounts(Context context) {
        List<AccountItem> items = new ArrayList<AccountItem>();
        try {
            // A missing key reads as "[]", which gives an empty list.
            JSONArray array = new JSONArray(preferences.getString("accounts", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                items.add(new AccountItem(item.getString("account"), item.optString("extra")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public void save(String account, String extra) {
        JSONArray array = new JSONArray();
        try {
            array.put(new JSONObject().put("account", account).put("extra", extra));
            for (AccountItem item : loadAccounts(context)) {
                // Matching is exact and case-sensitive, so "Bob" and "bob" stay as two entries.
                if (!item.getAccount().equals(account)) {
                    array.put(new JSONObject().put("account", item.getAccount()).put("extra", item.getExtra()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply writes to disk in the background, but a load right after already sees the new
        // value in memory.
        preferences.edit().putString("accounts", array.toString()).apply();
    }
}
