/*
 * Anti-addiction notice built on MessageDialog. The constructor sets the title and a sure button
 * that is always present, setMessage fills the body, and setRealDialogView adds a neutral
 * real-name button. Each of the two buttons first dismisses the dialog and then reports to the
 * single OnDialogClickListener.
 */
package com.elnorix;

import android.app.Activity;
import android.content.DialogInterface;

import com.elnorix.base.MessageDialog;

/**
 * 防沉迷提示框
 */
public class IndulgeDialog extends MessageDialog {

    /**
     * 点击按钮时回调，对话框已关闭
     */
    public interface OnDialogClickListener {
        /** 点击确定 */
        void onSureClick();

        /** 点击去实名认证 */
        void onRealNameClick();
    }

    /**
     * Read at click time, so it may be set after the buttons exist. While it is null, a click only
     * dismisses the dialog.
     */
    private OnDialogClickListener listener;

    public IndulgeDialog(Activity activity) {
        super(activity);
        setText("elnorix_title", getString("elnorix_indulge_title"));
        setButton("elnorix_sure", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                if (listener != null) {
                    listener.onSureClick();
                }
            }
        }, DialogInterface.BUTTON_POSITIVE);
    }

    public void setMessage(String tip) {
        setText("elnorix_message", tip);
    }

    /**
     * 实名认证提示：增加"去实名认证"按钮
     */
    public void setRealDialogView(Activity activity) {
        // Calling this again only replaces the click handler of the same button, so no second
        // button is added.
        setButton("elnorix_real_name", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                if (listener != null) {
                    listener.onRealNameClick();
                }
            }
        }, DialogInterface.BUTTON_NEUTRAL);
    }

    public void setOnMyDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
