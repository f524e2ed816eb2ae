/*
 * Shared frame for the SDK dialogs. The activity used for resource lookups is set by showDialog or
 * by a subclass constructor before the fragment attaches, and onAttach fills it only while it is
 * still null. The window gets no title and a transparent background, and a back press never
 * cancels it.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cy.yyjia.sdk.utils.ResourceUtils;

/**
 * SDK 弹窗基类：按 inflateLayoutName() 加载布局并交给 initView()；
 * 通过 showDialog(Activity) 显示，点外部不关闭，返回键交给 onKeyDown()。
 */
public abstract class BaseDialog extends DialogFragment {

    protected Activity mActivity;

    /**
     * @return 布局文件名
     */
    protected abstract String inflateLayoutName();

    /**
     * 查找并设置控件，在 onActivityCreated 之前调用
     */
    protected abstract void initView(View rootView);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps an activity set earlier by showDialog or a constructor; after the system rebuilds
        // the dialog, this is where it gets filled.
        if (mActivity == null) {
            mActivity = activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Back is consumed on both key-down and key-up, so it never cancels the dialog;
                // onKeyDown runs only on ACTION_UP, once per press.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onKeyDown();
                    }
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is resolved through mActivity, so mActivity must be set before the view is
        // created.
        View view = inflater.inflate(ResourceUtils.getIdByLayout(mActivity, inflateLayoutName()), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is done in onStart because the dialog window exists by then; the transparent
        // background leaves only the inflated layout's own drawing visible.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showDialog(Activity activity) {
        mActivity = activity;
        // The simple class name becomes the fragment tag, so two dialogs of the same class share
        // one tag.
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    /**
     * 可重复调用，也可用于从未显示过的弹窗
     */
    public void dismissDialog() {
        // A null fragment manager means the dialog was never added. dismissAllowingStateLoss also
        // works after the activity has saved its state, where a plain dismiss would throw.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 返回键；默认不关闭弹窗
     */
    public void onKeyDown() {
    }
}
