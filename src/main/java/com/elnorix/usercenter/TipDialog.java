/*
 * Builds a success prompt. Create makes a MessageDialog with the bind-email success message and a
 * sure button. It also remembers the dialog so that dialogDismiss can close it later.
 */
package com.elnorix.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elnorix.base.MessageDialog;

/**
 * 用户中心操作成功的提示框
 */
public class TipDialog {

    public static class Builder {

        private final Context context;
        private DialogInterface.OnClickListener positiveListener;
        private Dialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public void dialogDismiss() {
            // Before Create there is no dialog, so this does nothing.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public Dialog Create() {
            MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.setText("elnorix_message", messageDialog.getString("elnorix_band_email_success"));
            messageDialog.setButton("elnorix_sure", positiveListener, DialogInterface.BUTTON_POSITIVE);
            // Each Create replaces the remembered dialog, so dialogDismiss closes only the latest
            // one.
            dialog = messageDialog;
            return dialog;
        }
    }
}
