/*
 * Reads a plain JSON reply with no URL or authcode decoding. A numeric "status" of 1 passes the
 * "content" member to onSuccess. Everything else reports code 1001 with the localized generic
 * error.
 */
package com.cy.yyjia.sdk.http.result;

import android.content.Context;
import android.text.TextUtils;

import com.cy.yyjia.sdk.http.HttpResultListener;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回码content格式
 */
public abstract class ContentMsgResult extends HttpResultListener<String> {
    @Override
    public void setResponse(Context context ,String result){
        if(!TextUtils.isEmpty(result)){
            try {
                JSONObject object = new JSONObject(result);
                int status = object.getInt("status");
                // Any status other than 1, such as 0 or 2, ignores whatever message the server
                // sent and shows only the generic resource text.
                if(status == 1){
                    String message = object.getString("content");
                    onSuccess(message);
                }else{
                    onError(1001, ResourceUtils.getStringByString(context,"yyj_sdk_return_data_error_from_server"), new Exception());
                }
            } catch (JSONException e) {
                onError(1001, ResourceUtils.getStringByString(context,"yyj_sdk_return_data_error_from_server"), e);
            }
        }else{
            onError(1001, ResourceUtils.getStringByString(context,"yyj_sdk_return_data_error_from_server"), new Exception());
        }
    }
}
