/*
 * Turns an encoded server reply into a callback. The body is URL-decoded as UTF-8, passed through
 * AuthcodeUtils.authcodeDecode with Config.SIGN_KEY and parsed as JSON. Its "status" then selects
 * onSuccess, which receives the "data" member, or onError. Every error path here passes code 1001.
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
 * 返回码data格式
 */
public abstract class CodeDataResult extends HttpResultListener<String> {
    @Override
    public void setResponse(Context context, String result) {
        if(!TextUtils.isEmpty(result)){
            try {
                String data = URLDecoder.decode(result, "UTF-8");
                // URL escaping is removed before the authcode step, so the decoder works on the
                // unescaped text.
                data = AuthcodeUtils.authcodeDecode(data, Config.SIGN_KEY);
                LogUtils.Debug("___RES___>>"+data);
                JSONObject object = new JSONObject(data);
                // getString throws JSONException when "status" is absent. That case lands in the
                // catch below and reports the localized generic error, not a server message.
                String status = object.getString("status");
                if(!TextUtils.isEmpty(status)){
                    // Only the exact lowercase "success" counts. Any other non-empty value reports
                    // the server's "message" text. If "message" is absent too, getString throws
                    // and the generic error is used instead.
                    if(status.equals("success")){
                        // A nested object under "data" arrives as its JSON text, so the subclass
                        // has to parse it itself.
                        String message = object.getString("data");
                        onSuccess(message);
                    }else{
                        onError(1001, object.getString("message"), new Exception());
                    }
                }else{
                    onError(1001, object.getString("message"), new Exception());
                }

            } catch (UnsupportedEncodingException e) {
                LogUtils.D("---UnsupportedEncodingException---"+e);
                e.printStackTrace();
                onError(1001, ResourceUtils.getStringByString(context, "yyj_sdk_return_data_error_from_server"), e);
            }catch (JSONException e) {
                LogUtils.E("---JSONException---"+e);
                e.printStackTrace();
                onError(1001, ResourceUtils.getStringByString(context, "yyj_sdk_return_data_error_from_server"), e);
            }
        }else{
            // A null or empty body is never decoded. It gets the same string resource that is used
            // for parse failures.
            onError(1001, ResourceUtils.getStringByString(context, "yyj_sdk_return_data_error_from_server"), new Exception());
        }
    }
}
