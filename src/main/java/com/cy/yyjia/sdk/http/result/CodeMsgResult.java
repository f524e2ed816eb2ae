/*
 * Follows the same decode, parse and status steps as the "data" variant. On success it hands over
 * the "message" member instead. The error paths match: code 1001 with either the server's
 * "message" or the localized generic error string.
 */
package com.cy.yyjia.sdk.http.result;

import android.content.Context;
import android.text.TextUtils;

import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.http.HttpResultListener;
import com.cy.yyjia.sdk.utils.AuthcodeUtils;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回码message格式
 */
public abstract class CodeMsgResult extends HttpResultListener<String> {
    @Override
    public void setResponse(Context context ,String result){
        if(!TextUtils.isEmpty(result)){
            try {
                // The parameter is overwritten at each stage, so from here on result holds the
                // URL-decoded text and, after the next line, the authcode-decoded text.
                result = URLDecoder.decode(result, "UTF-8");
                result = AuthcodeUtils.authcodeDecode(result, Config.SIGN_KEY);
                JSONObject object = new JSONObject(result);
                // Logging happens after parsing, so a body that fails to parse is never logged.
                LogUtils.Debug("___RES___>>"+object);
                String status = object.getString("status");
                if(!TextUtils.isEmpty(status)){
                    if(status.equals("success")){
                        // On success the same "message" key carries the payload, and on failure it
                        // carries the error text.
                        String message = object.getString("message");
                        onSuccess(message);
                    }else{
                        onError(1001, object.getString("message"), new Exception());
                    }
                }else{
                    onError(1001, object.getString("message"), new Exception());
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                onError(1001, ResourceUtils.getStringByString(context,"yyj_sdk_return_data_error_from_server"), e);
            } catch (JSONException e) {
                e.printStackTrace();
                onError(1001, ResourceUtils.getStringByString(context, "yyj_sdk_return_data_error_from_server"), e);
            }
        }else{
            onError(1001, ResourceUtils.getStringByString(context, "yyj_sdk_return_data_error_from_server"), new Exception());
        }
    }
}
