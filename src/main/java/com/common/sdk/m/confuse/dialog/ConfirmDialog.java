/*
 * A dialog built in code with a title, message and two buttons stacked vertically. The setters
 * return the dialog so calls can chain, e.g. setTitle then setPositive then show. Neither button
 * dismisses the dialog by itself, so listeners must call dismiss.
 */
package com.common.sdk.m.confuse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * description：标题、内容和两个按钮的确认框
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        titleView = new TextView(context);
        messageView = new TextView(context);
        positiveButton = new Button(context);
        negativeButton = new Button(context);
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(positiveButton);
        layout.addView(negativeButton);
        setContentView(layout);
    }

    /**
     * A String argument picks this overload over Dialog's setTitle, which sets the text view and
     * leaves the window title alone.
     */
    public ConfirmDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setPositive(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Until this is called, the negative button shows no text and does nothing when tapped.
     */
    public ConfirmDialog setNegative(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        return this;
    }
}
