/*
 * Converts the JSON text of an initialization reply into an SdkInitInfo. Plain string fields are
 * copied directly. The nested base info and the area, share, login and pay lists are handed to
 * JsonUtils for mapping into beans. A JSON failure anywhere yields null, never a partly filled
 * object.
 */
package com.cy.yyjia.sdk.model;

import com.cy.yyjia.sdk.bean.BaseInfo;
import com.cy.yyjia.sdk.bean.LoginType;
import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.bean.PayType;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.bean.ShareType;
import com.cy.yyjia.sdk.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResultModel {

    /**
     * 解析sdk初始化结果
     * @return 解析失败返回null
     */
    public static SdkInitInfo parseSdkInitResult(String result){
        try {
            JSONObject object = new JSONObject(result);
            // Each getString throws JSONException when its key is absent. A reply missing even
            // "privacyTerms" therefore makes the whole method return null.
            String isUpdate = object.getString("isUpdate");
            String updateUrl = object.getString("updateUrl");
            String agreement = object.getString("agreement");
            String privacyPolicy = object.getString("privacyPolicy");
            String privacyTerms = object.getString("privacyTerms");
            String baseInfo = object.getString("baseInfo");
            // The nested values are read as JSON text and converted by JsonUtils, whose behaviour
            // on bad input is decided there, not by the catch below.
            BaseInfo baseInfoBean = JsonUtils.GsonToBean(baseInfo, BaseInfo.class);

            // The server key "mobileAddr" feeds the mobile area list.
            String mobileArea = object.getString("mobileAddr");
            List<MobileArea> mobileAreaList = JsonUtils.jsonToList(mobileArea, MobileArea.class);

            String share = object.getString("share");
            List<ShareType> shareList = JsonUtils.jsonToList(share, ShareType.class);

            String login = object.getString("login");
            List<LoginType> loginList = JsonUtils.jsonToList(login, LoginType.class);

            String payInfo = object.getString("payInfo");
            List<PayType> payType = JsonUtils.jsonToList(payInfo, PayType.class);

            SdkInitInfo sdkInitInfo = new SdkInitInfo();
            sdkInitInfo.setIsUpdate(isUpdate);
            sdkInitInfo.setUpdateUrl(updateUrl);
            sdkInitInfo.setMobileAreas(mobileAreaList);
            sdkInitInfo.setShareTypes(shareList);
            sdkInitInfo.setLoginTypes(loginList);
            sdkInitInfo.setPayTypes(payType);
            sdkInitInfo.setBaseInfo(baseInfoBean);
            sdkInitInfo.setAgreement(agreement);
            sdkInitInfo.setPrivacyPolicy(privacyPolicy);
            sdkInitInfo.setPrivacyTerms(privacyTerms);
            return sdkInitInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Callers must check for null, because this is the only signal that parsing failed.
        return null;
    }
}
