/*
 * Base for simple prompt dialogs. It applies a style and a layout found by resource name. setText,
 * setButton and getString all resolve ids by name through ResourceUtil against the dialog's
 * context. Subclasses call them from their constructors after super.
 */
package com.elnorix.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.elnorix.util.ResourceUtil;

/**
 * 提示类对话框基类：标题、内容和按钮（布局elnorix_message_dialog）
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "elnorix_dialog"));
        setContentView(ResourceUtil.getLayoutId(context, "elnorix_message_dialog"));
    }

    /**
     * 设置标题（elnorix_title）或内容（elnorix_message）的文字
     */
    public void setText(String idName, CharSequence text) {
        ((TextView) findViewById(ResourceUtil.getId(getContext(), idName))).setText(text);
    }

    /**
     * 显示按钮；点击时交给listener，没有listener时关闭对话框
     */
    public void setButton(String idName, final DialogInterface.OnClickListener listener, final int which) {
        // idName must name a view in this layout. Only buttons passed to this method are made
        // visible here.
        View button = findViewById(ResourceUtil.getId(getContext(), idName));
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener receives this dialog and the which value and must dismiss the dialog
                // itself if that is wanted. Without a listener, a click only closes the dialog.
                if (listener != null) {
                    listener.onClick(MessageDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * 按名称取字符串资源
     */
    public String getString(String name) {
        return getContext().getString(ResourceUtil.getStringId(getContext(), name));
    }
}
