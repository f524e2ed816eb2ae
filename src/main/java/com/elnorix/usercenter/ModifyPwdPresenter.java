/*
 * Sends the account, old password, new password and its confirmation to the modify-password
 * endpoint. The resulting code and msg go to the ModifyPwdView.
 */
package com.elnorix.usercenter;

import android.content.Context;

import com.elnorix.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdPresenter extends BasePresenter<ModifyPwdView> {

    /**
     * 修改密码：0成功，-1失败，-2参数错误（含两次新密码不一致），-9原密码错误
     */
    public void userModifyPwd(Context context, String account, String oldPwd, String newPwd, String confirmPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("old_pwd", oldPwd);
        params.put("new_pwd", newPwd);
        // The confirmation is sent as typed. No local comparison with the new password is made, so
        // the server's code reports a mismatch.
        params.put("confirm_pwd", confirmPwd);
        post("user/modify_pwd", params, new ResultCallback() {
            @Override
            public void onResult(int responseCode, String msg) {
                view.receiveUserModifyPwd(responseCode, msg);
            }
        });
    }
}
