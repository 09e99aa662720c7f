/*
 * Builds a dialog with no title from the dialog_custom layout, with a message and two labelled
 * buttons. Each button first dismisses the dialog and then calls its own listener if one was
 * given, so a null listener only closes it. Showing the dialog also sets its width to four fifths
 * of the screen; resetSize can be called again when the width changes.
 */
package com.telvolio.webapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telvolio.kxgsrpx.R;

/**
 * A message with two buttons; each button runs its listener, if any, and closes the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String message, String leftText, String rightText,
                        View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context);
        // The window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        bind(R.id.dialog_left, leftText, leftListener);
        bind(R.id.dialog_right, rightText, rightListener);
    }

    private void bind(int id, String text, final View.OnClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        resetSize();
    }

    /**
     * Keeps the dialog at four fifths of the screen's current width, also after a rotation.
     */
    public void resetSize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: a screen 1080 pixels wide gives a dialog 864 pixels wide.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
    }
}
