/*
 * Login-in-progress dialog built on BaseDialog. It inflates its layout, spins the loading image
 * and shows the username given at construction as its tip text. Taps on the change button go to a
 * SwitchAccountListener that the caller sets.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;

public class LoginLoadingDialog extends BaseDialog implements View.OnClickListener{

    private ImageView ivLoading;
    private TextView tvTip;

    private TextView btnChangeAccount;
    private SwitchAccountListener switchAccountListener;
    private String username;

    /**
     * With this constructor username stays null, so the tip shows empty text.
     */
    public LoginLoadingDialog() {

    }

    public LoginLoadingDialog(String username) {
        this.username = username;
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_login_loading";
    }

    @Override
    protected void initView(View rootView) {
        btnChangeAccount = (TextView) rootView.findViewById(ResourceUtils.getIdById(mActivity, "btn_change"));
        tvTip = (TextView) rootView.findViewById(ResourceUtils.getIdById(mActivity, "tv_loading_tip"));
        ivLoading = (ImageView) rootView.findViewById(ResourceUtils.getIdById(mActivity, "iv_loading"));
        Animation animation = AnimationUtils.loadAnimation(mActivity,
                ResourceUtils.getIdByName(mActivity, "anim", "yyj_sdk_loading_rotate"));
        ivLoading.startAnimation(animation);
        LogUtils.E("---4444---"+username);
        tvTip.setText(username);
        btnChangeAccount.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // setSwitchAccountListener has to be called before the dialog is shown, since the listener
        // is used here without a null check.
        if (v.getId() == ResourceUtils.getIdById(mActivity, "btn_change")) {
            switchAccountListener.switchAccount();
        }
    }
    public void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    /**
     * Single callback run when the change button is tapped; the dialog does not dismiss itself
     * before calling it.
     */
    public interface SwitchAccountListener{
        void switchAccount();
    }
}
