/*
 * Builds a styled, title-less progress dialog that touches outside cannot dismiss; the caller
 * shows it and sets back-key cancelability.
 */
package com.beltavo.zhyl.staff.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.beltavo.zhyl.staff.R;

public class Dialogs {

    public static Dialog progress(Context context) {
        Dialog dlg = new Dialog(context, R.style.LoadingDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dlg_progress);
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }
}
