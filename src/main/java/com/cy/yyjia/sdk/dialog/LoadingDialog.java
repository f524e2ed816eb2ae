/*
 * Keeps one shared, non-cancelable spinner dialog in static fields. startDialog closes any spinner
 * still open, then builds a new one on the given activity and shows it. stopDialog dismisses it
 * and clears both fields.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.utils.ResourceUtils;

public class LoadingDialog {

    private static Dialog mDialog;
    private static Activity mActivity;

    /**
     * mActivity must already be set, since every lookup uses it. The hint text is hidden, so only
     * the rotating image shows.
     */
    private static void initDialog() {
        mDialog = new Dialog(mActivity, ResourceUtils.getIdByStyle(mActivity, "yyj_sdk_dialog_loading_style"));
        View parent = View.inflate(mActivity, ResourceUtils.getIdByLayout(mActivity, "yyj_sdk_dialog_loading"), null);
        mDialog.setCancelable(false);
        mDialog.setContentView(parent);

        ImageView ivLoading = (ImageView) parent.findViewById(ResourceUtils.getIdById(mActivity, "iv_loading"));
        TextView tvTip = (TextView) parent.findViewById(ResourceUtils.getIdById(mActivity, "tv_loading_hint"));
        tvTip.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(mActivity,
                ResourceUtils.getIdByName(mActivity, "anim", "yyj_sdk_loading_rotate"));
        ivLoading.startAnimation(animation);
    }

    public static void startDialog(Activity activity) {
        // A spinner still showing is closed first, as this one takes its place.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mActivity = activity;
        initDialog();
        mDialog.show();

    }

    /**
     * With no spinner open this only clears the fields, and clearing them drops the reference to
     * the activity.
     */
    public static void stopDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
        mActivity = null;
    }

}
