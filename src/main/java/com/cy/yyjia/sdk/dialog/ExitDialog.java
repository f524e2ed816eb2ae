/*
 * Shows a full-screen, transparent-backed exit prompt and hands each tap to the SDK. Cancel
 * reports back through the exit listener, quit runs the SDK exit step and then reports success,
 * and log out goes to SdkManager. show(Activity) stores the activity and adds the fragment,
 * onCreateView inflates the layout and wires the buttons, and onResume sizes the window once it
 * exists.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.utils.ResourceUtils;

/**
 * Exit prompt offering cancel, quit the game, or log out. mActivity is the activity it is
 * attached to, so a dialog that the system recreates with its activity works as well.
 */
public class ExitDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvCancel;
    private TextView tvOk;
    private TextView tvLogout;

    private Activity mActivity;

    private void initView(View v) {
        tvCancel = (TextView) v.findViewById(ResourceUtils.getIdById(getActivity(), "dialog_negativeButton"));
        tvOk = (TextView) v.findViewById(ResourceUtils.getIdById(getActivity(), "dialog_positiveButton"));
        tvLogout=(TextView) v.findViewById(ResourceUtils.getIdById(getActivity(),"dialog_logoutButton"));
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Taps are told apart by comparing the view id with the id looked up again by name, and
        // every branch dismisses the dialog before calling the SDK.
        if (v.getId() == ResourceUtils.getIdById(getActivity(), "dialog_negativeButton")) {//取消
            dismissDialog();
            SdkCenter.getInstance().getExitGameListener().onCancel();
        } else if (v.getId() == ResourceUtils.getIdById(getActivity(), "dialog_positiveButton")) {//退出游戏
            dismissDialog();
            // exitGame runs before onSuccess, so the listener hears of success only after the
            // SDK's exit step has returned.
            SdkCenter.getInstance().exitGame(mActivity);
            SdkCenter.getInstance().getExitGameListener().onSuccess();
        }else if(v.getId()==ResourceUtils.getIdById(getActivity(),"dialog_logoutButton")){
            dismissDialog();
            //注销登录
            SdkManager.getInstance().logout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity passed to show() is replaced here by the one the fragment is now attached
        // to.
        mActivity = getActivity();
        View view = inflater.inflate(ResourceUtils.getIdByLayout(mActivity, "yyj_sdk_dialog_exit"), null);
        initView(view);
        // The title feature has to be requested before the dialog's content is set, which is why
        // this happens here and not in onResume.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog's window only exists once the dialog is shown, so background and size are set
        // here, and MATCH_PARENT on both axes lets the layout cover the whole screen.
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtils.getIdByColor(mActivity, "transparent"));

        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void show(Activity activity) {
        mActivity = activity;
        // The fragment's own toString() is used as the transaction tag.
        show(activity.getFragmentManager(), toString());
    }
}
