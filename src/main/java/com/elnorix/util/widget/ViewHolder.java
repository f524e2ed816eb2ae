/*
 * Wraps a dialog's root view for looking up its children.
 */
package com.elnorix.util.widget;

import android.view.View;

/**
 * 对话框布局的根视图，按id查找子视图
 */
public class ViewHolder {

    private final View rootView;

    public ViewHolder(View rootView) {
        this.rootView = rootView;
    }

    public View getView(int id) {
        // Searches the root and all its descendants, and returns null when no view has that id.
        return rootView.findViewById(id);
    }
}
