/*
 * Singleton that opens a dialog class by reflection: it builds the dialog with the given Context
 * and shows it at once.
 */
package com.elnorix;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

/**
 * 打开SDK的各个对话框
 */
public class DialogManager {

    private static final DialogManager instance = new DialogManager();

    private DialogManager() {}

    public static DialogManager getInstance() {
        return instance;
    }

    /**
     * 通过对话框类的(Context)构造方法创建并显示
     */
    public void startDialogView(Context context, Class<?> dialogClass) {
        try {
            // The class needs a public constructor declared with exactly Context. A constructor
            // taking Activity does not match, and any failure here is only logged.
            Dialog dialog = (Dialog) dialogClass.getConstructor(Context.class).newInstance(context);
            dialog.show();
        } catch (Exception e) {
            Log.e("elnorix", "open " + dialogClass.getName() + " failed", e);
        }
    }
}
