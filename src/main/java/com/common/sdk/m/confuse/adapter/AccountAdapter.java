/*
 * Shows each AccountItem's account name in a plain TextView row. The list is held as given, not
 * copied, so changes to it show once the view refreshes.
 */
package com.common.sdk.m.confuse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.sdk.m.confuse.account.AccountItem;

import java.util.List;

/**
 * description：账号列表，一行一个TextView
 */
public class AccountAdapter extends BaseAdapter {

    private final Context context;
    private final List<AccountItem> accounts;

    public AccountAdapter(Context context, List<AccountItem> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused when one is passed; padding and text are set every time,
        // so reused rows show no stale text.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 16, 24, 16);
        view.setText(accounts.get(position).getAccount());
        return view;
    }
}
