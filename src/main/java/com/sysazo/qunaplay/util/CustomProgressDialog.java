/*
 * Builds a centred loading dialog through createDialog, which applies the CustomProgressDialog
 * style and layout and turns off cancelling by an outside touch. setMessage then writes into the
 * layout's message view and returns the dialog, so calls can be chained.
 */
package com.sysazo.qunaplay.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.sysazo.qunaplay.R;

/** The loading dialog of most screens (layout customprogressdialog). */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setCanceledOnTouchOutside(false);
        // The layout must be set before setMessage is called, because setMessage looks up
        // id_tv_loadingmsg in it and silently does nothing if that view is absent.
        dialog.setContentView(R.layout.customprogressdialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    public CustomProgressDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return this;
    }
}
