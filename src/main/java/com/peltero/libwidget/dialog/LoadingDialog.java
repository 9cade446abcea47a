/*
 * A loading dialog whose view is built in onCreate rather than in the constructor, from a layout
 * holding one text view. A message given to a constructor, either as text or as a string resource,
 * is applied only at that point, and only if it is non-empty.
 */
package com.peltero.libwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peltero.libwidget.R;

public class LoadingDialog extends Dialog {

    private TextView mMessage;
    private String message;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog_style);
        // Only this constructor blocks dismissal by touches outside the dialog.
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, int message) {
        super(context, R.style.loading_dialog_style);
        this.message = context.getResources().getString(message);
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.loading_dialog_style);
        this.message = message;
    }


    public TextView getMessageView() {
        // Null until onCreate has run.
        return mMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wallet_loading, null);
        mMessage = (TextView) mRoot.findViewById(R.id.id_tv_loading_dialog_text);
        // With no message, the text view keeps whatever visibility the layout gives it.
        if(!TextUtils.isEmpty(message)){
            mMessage.setVisibility(View.VISIBLE);
            mMessage.setText(message);
        }
        setContentView(mRoot);
    }
}
