/*
 * Shows a list of MobileArea entries, one row per entry, each row displaying the area code with a
 * leading "+". Positions double as item ids.
 */
package com.cy.yyjia.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import java.util.List;

/**
 * 手机区号列表
 */
public class AreaAdapter extends BaseAdapter {

    private Context mContext;
    private List<MobileArea> mList;

    public AreaAdapter(Context context, List<MobileArea> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a new one is inflated only when convertView is null.
        if (convertView == null) {
            convertView = View.inflate(mContext, ResourceUtils.getIdByLayout(mContext, "yyj_sdk_item_area"), null);
        }
        TextView tvCode = (TextView) convertView.findViewById(ResourceUtils.getIdById(mContext, "tv_area_code"));
        // The code is shown as given with "+" in front, so "86" appears as "+86".
        tvCode.setText("+" + mList.get(position).getCode());
        return convertView;
    }
}
