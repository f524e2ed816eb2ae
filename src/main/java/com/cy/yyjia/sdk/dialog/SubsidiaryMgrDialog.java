/*
 * Final step of login. initView loads the small-account list for the uid saved in SPModel. If that
 * request fails, the dialog closes and login ends through the login listener's onError. The add
 * and modify dialogs receive this dialog as their AccountMgr and hand back the server's new list
 * through refreshAccounts, which the adapter then draws.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.constants.ConfigInfo;
import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.interfaces.AccountMgr;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.JsonUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小号：登录成功后列出该用户的小号，选中一个即完成登录（保存小号 id 和个人中心地址，回调 LoginListener.onSuccess）。
 * 也可添加小号、修改小号昵称。
 */
public class SubsidiaryMgrDialog extends BaseDialog implements AccountMgr {

    private ListView lvSubsidiary;
    /**
     * The one list that the adapter reads and that item clicks index into. refreshAccounts clears
     * and refills it in place, so both always see the same object.
     */
    private final List<SubsidiaryInfo> subsidiaryList = new ArrayList<>();
    private final SubsidiaryAdapter adapter = new SubsidiaryAdapter();

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_subsidiary_mgr";
    }

    @Override
    protected void initView(View rootView) {
        lvSubsidiary = (ListView) rootView.findViewById(ResourceUtils.getIdById(mActivity, "lv_subsidiary"));
        Button btnAdd = (Button) rootView.findViewById(ResourceUtils.getIdById(mActivity, "btn_add"));
        lvSubsidiary.setAdapter(adapter);
        lvSubsidiary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                chooseAccount(subsidiaryList.get(position));
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddSubsidiaryDialog dialog = new AddSubsidiaryDialog();
                // Passing this dialog lets the add dialog refresh this list with the server's
                // reply.
                dialog.setAccountMgr(SubsidiaryMgrDialog.this);
                dialog.showDialog(mActivity);
            }
        });
        requestList();
    }

    /**
     * 获取小号列表
     */
    private void requestList() {
        LoadingDialog.startDialog(mActivity);
        // Sends the uid saved in SPModel; an unset uid is sent as "".
        HttpModel.subsidiaryAccount(mActivity, Constants.LIST, "", SPModel.getUid(mActivity), "", new CodeDataResult() {
            @Override
            public void onError(int code, String msg, Exception e) {
                LoadingDialog.stopDialog();
                ToastUtils.showShortToast(mActivity, msg);
                // Without a list no account can be picked, so the dialog closes and login ends in
                // onError with the server message.
                dismissDialog();
                SdkCenter.getInstance().getLoginListener().onError(msg);
            }

            @Override
            public void onSuccess(String data) {
                LoadingDialog.stopDialog();
                refreshAccounts(JsonUtils.jsonToList(data, SubsidiaryInfo.class));
            }
        });
    }

    /**
     * 选中小号，登录完成；再按配置显示公告、提示绑定手机
     */
    private void chooseAccount(SubsidiaryInfo info) {
        // Both values are written before onSuccess, so anything the listener reads from SPModel
        // already sees the chosen account.
        SPModel.setAccountId(mActivity, info.getId());
        SPModel.setMyUrl(mActivity, info.getMyUrl());
        dismissDialog();
        SdkCenter.getInstance().getLoginListener().onSuccess();
        // The config is read after onSuccess and must not be null here. The notice needs exactly
        // "yes". The phone prompt needs bindPhone to be set and not "no", plus no bound flag saved
        // for the current user name. So with bindPhone "yes" and no flag, both dialogs are shown.
        ConfigInfo config = SdkCenter.getInstance().getConfigInfo();
        if ("yes".equals(config.getNotice())) {
            new NoticeDialog().showDialog(mActivity);
        }
        if (config.getBindPhone() != null && !config.getBindPhone().equals("no")
                && !SPModel.isBindingPhone(mActivity, SPModel.getUserName(mActivity))) {
            new BindPhoneDialog().showDialog(mActivity);
        }
    }

    /**
     * 添加或修改后，用服务器返回的小号列表刷新
     */
    @Override
    public void refreshAccounts(List list) {
        // Each element is cast to SubsidiaryInfo, so a list holding any other type throws
        // ClassCastException; an empty list leaves the view empty.
        subsidiaryList.clear();
        for (Object info : list) {
            subsidiaryList.add((SubsidiaryInfo) info);
        }
        adapter.notifyDataSetChanged();
    }

    private class SubsidiaryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return subsidiaryList.size();
        }

        @Override
        public Object getItem(int position) {
            return subsidiaryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as it is; only the name and the click listener are
            // rebound below.
            if (convertView == null) {
                convertView = View.inflate(mActivity, ResourceUtils.getIdByLayout(mActivity, "yyj_sdk_item_subsidiary"), null);
            }
            final SubsidiaryInfo info = subsidiaryList.get(position);
            TextView tvName = (TextView) convertView.findViewById(ResourceUtils.getIdById(mActivity, "tv_name"));
            TextView tvModify = (TextView) convertView.findViewById(ResourceUtils.getIdById(mActivity, "tv_modify"));
            tvName.setText(info.getName());
            // Set on every bind so that a recycled row opens the modify dialog for its current
            // account, not for the account it showed first.
            tvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModifySubsidiaryDialog dialog = new ModifySubsidiaryDialog(info.getName(), info.getId());
                    dialog.setAccountMgr(SubsidiaryMgrDialog.this);
                    dialog.showDialog(mActivity);
                }
            });
            return convertView;
        }
    }
}
