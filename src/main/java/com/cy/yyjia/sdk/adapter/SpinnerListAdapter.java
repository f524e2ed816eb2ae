/*
 * Shows remembered accounts as a list where each row has an account text and a delete icon. The
 * last row always has its icon hidden. Taps on an icon go to the listener set with
 * setDeleteListener, together with the row position.
 */
package com.cy.yyjia.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.utils.ResourceUtils;

import java.util.List;

/**
 * 记住的账号下拉列表：每行一个账号和删除按钮，最后一行是“清除记录”（无删除按钮）
 */
public class SpinnerListAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    /**
     * Optional; without it, delete taps do nothing.
     */
    private MyItemClickListener mDeleteListener;

    public SpinnerListAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setDeleteListener(MyItemClickListener listener) {
        this.mDeleteListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, ResourceUtils.getIdByLayout(mContext, "yyj_sdk_item_account"), null);
        }
        TextView tvAccount = (TextView) convertView.findViewById(ResourceUtils.getIdById(mContext, "tv_account"));
        ImageView ivDelete = (ImageView) convertView.findViewById(ResourceUtils.getIdById(mContext, "iv_delete"));
        tvAccount.setText(mList.get(position));
        // Only the final position loses the icon: with three entries, positions 0 and 1 show it
        // and position 2 hides it. Visibility is set on every bind because a recycled row may
        // still carry the last row's GONE.
        ivDelete.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);
        // A new click listener is set on every bind, so a recycled row reports its current
        // position and not the one it was first built for.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null) {
                    mDeleteListener.onClick(v, position);
                }
            }
        });
        return convertView;
    }

    public interface MyItemClickListener {
        void onClick(View view, int pos);
    }
}
