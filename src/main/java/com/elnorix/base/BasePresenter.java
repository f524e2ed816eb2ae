/*
 * Base presenter that holds its view and sends form POSTs to the user server. post runs httpPost
 * on a new thread and parses the reply as JSON with an integer code and an optional msg. It then
 * hands code and msg to the callback on the main thread, where views can update widgets.
 * attachView must run before any result comes back.
 */
package com.elnorix.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elnorix.util.SDKSettings;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Presenter基类：持有视图，向用户服务器（SDKSettings.serverUrl）提交请求
 */
public abstract class BasePresenter<V> {

    private static final String TAG = "elnorix";
    /**
     * Used for both the connect and the read timeout, 15000 ms each.
     */
    private static final int TIMEOUT = 15 * 1000;

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * 请求结果：服务器返回的code和msg，网络或解析失败时code为-1
     */
    protected interface ResultCallback {
        void onResult(int code, String msg);
    }

    /**
     * 在子线程以表单POST到 serverUrl + path，结果回调在主线程
     */
    protected void post(final String path, final Map<String, String> params, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Defaults used when anything fails. A connection error, a body that is not JSON,
                // or a missing code all leave code -1 and msg "network error".
                int code = -1;
                String msg = "network error";
                try {
                    // Paths such as "user/band_email" have no leading slash, so serverUrl must end
                    // with "/".
                    JSONObject json = new JSONObject(httpPost(SDKSettings.serverUrl + path, params));
                    code = json.getInt("code");
                    // A missing msg gives an empty string here.
                    msg = json.optString("msg");
                } catch (Exception e) {
                    Log.e(TAG, "request " + path + " failed", e);
                }
                final int resultCode = code;
                final String resultMsg = msg;
                // Posted even on failure, so each request gets exactly one callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(resultCode, resultMsg);
                    }
                });
            }
        }).start();
    }

    private static String httpPost(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Builds a form-encoded body in the map's iteration order. For example, account "a b" with
        // a null pwd gives "account=a+b&pwd=".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For an HTTP error status getInputStream throws, and post turns that into code -1.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            in.close();
            return result.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws.
            connection.disconnect();
        }
    }
}
