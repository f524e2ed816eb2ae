/*
 * Builds a horizontal toolbar of icon-and-label items from the float-ball section of the SDK
 * config, and opens the matching page when an item is tapped. initData adds one item for each
 * feature whose flag is exactly "yes", tagging each with a Constants value, and always adds a
 * logout item when the float-ball config exists. onClick reads the tapped view's tag: page items
 * open a web view, chosen by screen orientation, and logout opens a LogoutDialog. After any tap
 * the bar hides itself.
 */
package com.cy.yyjia.sdk.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.ConfigInfo;
import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.dialog.LogoutDialog;
import com.cy.yyjia.sdk.dialog.WebViewDialog;
import com.cy.yyjia.sdk.interfaces.ActionBarlistener;
import com.cy.yyjia.sdk.listener.ChangeAccountListener;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具条
 */
public class FloatViewBar extends LinearLayout implements View.OnClickListener {

    /**
     * Set in init from getContext(), not in the constructor, and used for every resource lookup
     * and inflation.
     */
    private Context mContext;
    private Activity mActivity;
    private ActionBarlistener mListener;
    private ConfigInfo configInfo;
    /**
     * Labels of the items added so far, in the same order as the child views, e.g. gift, personal
     * center, logout when only those two flags are "yes".
     */
    private List<String> listStr;

    public FloatViewBar(Context context, ActionBarlistener actionBarlistener) {
        super(context);
        this.mListener = actionBarlistener;
        listStr = new ArrayList<>();
        // The cast needs an Activity as the context; any other Context type throws
        // ClassCastException here.
        this.mActivity = (Activity) context;
        // init has to run after the fields above are set, because initData uses the config and
        // adds to listStr.
        init();
    }

    /**
     * 添加 View
     *
     * @param iconRes 资源图片 ID
     * @param name    图片下面名称
     * @param tag     Tag
     */
    private void addView(int iconRes, String name, String tag) {
        // Each call inflates a new item from the layout resource, with no parent, so addView(view)
        // below attaches it as the next child on the right.
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getIdByLayout(mContext, "yyj_sdk_item_float_view_bar"), null);
        ImageView ivIcon = (ImageView) view.findViewById(ResourceUtils.getIdById(mContext, "iv_icon"));
        TextView tvName = (TextView) view.findViewById(ResourceUtils.getIdById(mContext, "tv_name"));
        ivIcon.setImageResource(iconRes);
        tvName.setText(name);
        view.setTag(tag);
        // Every item shares this bar as its click handler, so onClick tells items apart only by
        // the String tag set above.
        view.setOnClickListener(this);
        addView(view);
    }

    private void init() {
        // mContext must be assigned before initData, since every addView call resolves layouts,
        // ids and strings through it.
        mContext = getContext();
        configInfo = SdkManager.getInstance().getConfigInfo();
        setOrientation(LinearLayout.HORIZONTAL);
        initData();
    }

    private void initData() {
        // When the config has no float-ball section, no items are added, but the background and
        // padding below still apply.
        if (configInfo.getFloatBall() != null) {
            // The comparison is case-sensitive, so "Yes" or a null flag leaves the gift item out.
            if (configInfo.getFloatBall().getGift() != null && configInfo.getFloatBall().getGift().equals("yes")) {
                addView(
                        ResourceUtils.getIdByDrawable(mContext, "yyj_sdk_float_view_gift"),
                        ResourceUtils.getStringByString(mContext, "yyj_sdk_gift"),
                        Constants.FLOAT_GAME_GIFT);
                listStr.add(ResourceUtils.getStringByString(mContext, "yyj_sdk_gift"));
            }
            if (configInfo.getFloatBall().getPaylog() != null && configInfo.getFloatBall().getPaylog().equals("yes")) {
                addView(
                        ResourceUtils.getIdByDrawable(mContext, "yyj_sdk_float_view_recharge"),
                        ResourceUtils.getStringByString(mContext, "yyj_sdk_recharge"),
                        Constants.FLOAT_PAY_LOG);
                listStr.add(ResourceUtils.getStringByString(mContext, "yyj_sdk_recharge"));
            }
            if (configInfo.getFloatBall().getNews() != null && configInfo.getFloatBall().getNews().equals("yes")) {
                addView(
                        ResourceUtils.getIdByDrawable(mContext, "yyj_sdk_float_view_news"),
                        ResourceUtils.getStringByString(mContext, "yyj_sdk_news"),
                        Constants.FLOAT_PERSONAL_NEWS);
                listStr.add(ResourceUtils.getStringByString(mContext, "yyj_sdk_news"));
            }
            if (configInfo.getFloatBall().getKefu() != null && configInfo.getFloatBall().getKefu().equals("yes")) {
                addView(
                        ResourceUtils.getIdByDrawable(mContext, "yyj_sdk_float_view_customer_service"),
                        ResourceUtils.getStringByString(mContext, "yyj_sdk_customer_service"),
                        Constants.FLOAT_CUSTOMER_SERVICE);
                listStr.add(ResourceUtils.getStringByString(mContext, "yyj_sdk_customer_service"));
            }
            if (configInfo.getFloatBall().getMy() != null && configInfo.getFloatBall().getMy().equals("yes")) {
                addView(
                        ResourceUtils.getIdByDrawable(mContext, "yyj_sdk_float_view_personal_center"),
                        ResourceUtils.getStringByString(mContext, "yyj_sdk_personal_center"),
                        Constants.FLOAT_PERSONAL_CENTER);
                listStr.add(ResourceUtils.getStringByString(mContext, "yyj_sdk_personal_center"));
            }
            // Logout has no flag and is always the last item whenever the float-ball section
            // exists.
            addView(
                    ResourceUtils.getIdByDrawable(mContext, "yyj_sdk_float_view_logout"),
                    ResourceUtils.getStringByString(mContext, "yyj_sdk_logout"),
                    Constants.FLOAT_LOGOUT);
            listStr.add(ResourceUtils.getStringByString(mContext, "yyj_sdk_logout"));
        }
        setBackgroundResource(ResourceUtils.getIdByDrawable(mContext, "yyj_sdk_shape_bg_float_view_bar"));
        // Horizontal padding is 20dp on each side, converted to pixels by Utils.dip2px; top and
        // bottom get none.
        setPadding(Utils.dip2px(mContext, 20), 0, Utils.dip2px(mContext, 20), 0);
    }

    /**
     * @param orientation 方向
     * @param url         链接
     * @param title       标题
     */
    // 显示 WebView
    private void showWebView(Configuration orientation, String url, String title) {
        // Only ORIENTATION_PORTRAIT starts a full WebViewActivity, with the title and url passed
        // as extras; landscape and undefined orientations show a WebViewDialog over the current
        // activity.
        if (orientation.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            mActivity.startActivity(intent);
        } else {
            WebViewDialog webViewDialog = new WebViewDialog(mActivity, url, title);
            webViewDialog.showDialog(mActivity);
        }

    }

    @Override
    public void onClick(View v) {
        // The cast relies on every child being tagged with a String in addView.
        final String tag = (String) v.getTag();
        PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.D("PopupWindow Close");
            }
        };
        // Orientation is read at tap time, so the same item opens an activity or a dialog
        // depending on how the device is held then.
        Configuration orientation = mActivity.getResources().getConfiguration();
        if (tag.equals(Constants.FLOAT_GAME_GIFT)) { // 礼包
            // Each page item passes its own URL from the float-ball config and reuses its bar
            // label as the page title.
            showWebView(orientation, configInfo.getFloatBall().getGiftUrl(), ResourceUtils.getStringByString(mContext, "yyj_sdk_gift"));
        }
        if (tag.equals(Constants.FLOAT_CUSTOMER_SERVICE)) { // 客服
            showWebView(orientation, configInfo.getFloatBall().getKefuUrl(), ResourceUtils.getStringByString(mContext, "yyj_sdk_customer_service"));
        }
        if (tag.equals(Constants.FLOAT_PERSONAL_CENTER)) { // 个人中心
            showWebView(orientation, configInfo.getFloatBall().getMyUrl(), ResourceUtils.getStringByString(mContext, "yyj_sdk_personal_center"));
        }
        if (tag.equals(Constants.FLOAT_PERSONAL_NEWS)) { // 个人消息
            showWebView(orientation, configInfo.getFloatBall().getNewsUrl(), ResourceUtils.getStringByString(mContext, "yyj_sdk_news"));
        }
        if (tag.equals(Constants.FLOAT_PAY_LOG)) { // 充值记录
            showWebView(orientation, configInfo.getFloatBall().getPaylogUrl(), ResourceUtils.getStringByString(mContext, "yyj_sdk_recharge"));
        }
        // Choosing the small-account option in the logout dialog asks SdkCenter to show its
        // subsidiary view.
        if (tag.equals(Constants.FLOAT_LOGOUT)) { // 注销
            final LogoutDialog dialog = new LogoutDialog();
            dialog.setChangeAccountListener(new ChangeAccountListener() {
                @Override
                public void changeSmallAccount() {
                    SdkCenter.getInstance().showSubsidiaryView();
                }
            });
            dialog.showDialog(mActivity);
        }
        // The bar hides after every tap, including logout, whatever the tapped item opened.
        setVisibility(View.GONE);
    }

}
