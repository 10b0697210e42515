/*
 * Builds a centered, themed loading dialog through the static createDialog. The instance created
 * last is kept in a static field, and setTitile and setMessage both act on that stored instance
 * rather than on the object they are called on.
 */
package com.sysazo.qunaplay.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.sysazo.qunaplay.R;

public class CustomProgressDialogHome extends Dialog {
    private Context context = null;
    /**
     * Replaced by each call to createDialog.
     */
    private static CustomProgressDialogHome customProgressDialog = null;

    public CustomProgressDialogHome(Context context) {
        super(context);
        this.context = context;
    }

    public CustomProgressDialogHome(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialogHome createDialog(Context context) {
        customProgressDialog = new CustomProgressDialogHome(context, R.style.CustomProgressDialog);
        customProgressDialog.setCancelable(true);
        // The back key can dismiss the dialog, but a touch outside it cannot.
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setContentView(R.layout.home_customprogressdialog);

        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }

    public CustomProgressDialogHome setTitile(String strTitle) {
        // Changes nothing and returns the stored dialog, which allows chained calls.
        return customProgressDialog;
    }

    public CustomProgressDialogHome setMessage(String strMessage) {
        // The lookup finds the text view only after createDialog has set the layout. If the view
        // is missing, the text is skipped.
        TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }
}
