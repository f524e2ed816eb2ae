/*
 * Builds the exit-game confirmation dialog. Builder collects a positive and a negative click
 * listener, and Create hands both to a new MessageDialog that fills the title, message and both
 * buttons from string resources. Listeners are read only inside Create, so the setters must run
 * before it. A null listener leaves that button only closing the dialog. Each Create returns a new
 * dialog that the caller still has to show.
 */
package com.elnorix;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.elnorix.base.MessageDialog;

/**
 * 退出游戏确认框
 */
public class DialogBuilder {

    public static class Builder {

        private final Activity activity;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setnegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Dialog Create() {
            MessageDialog dialog = new MessageDialog(activity);
            dialog.setText("elnorix_title", dialog.getString("elnorix_exit_tip"));
            dialog.setText("elnorix_message", dialog.getString("elnorix_issure_exit"));
            dialog.setButton("elnorix_sure", positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setButton("elnorix_cancel", negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
