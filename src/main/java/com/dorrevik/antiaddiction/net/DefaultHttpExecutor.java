/*
 * Sends requests as form-encoded POSTs over HttpURLConnection on a background pool and reports the
 * outcome on the main thread. performRequest queues a task that calls httpPost. httpPost writes
 * the URL-encoded params, reads the body on HTTP 200 and passes it through
 * FennemexCodecUtil.decrypt; any other status or any exception yields null. An empty or null
 * result reaches the callback as onFailure with 500; otherwise onSuccess gets the decrypted text.
 */
package com.dorrevik.antiaddiction.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorrevik.antiaddiction.util.LogUtil;
import com.dorrevik.antiaddiction.util.ThreadPoolUtils;

import io.fennemex.oversea.security.FennemexCodecUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class DefaultHttpExecutor implements IHttpExecutor {

    private static final String LOG_TAG = "defHttp";
    /**
     * 15 seconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15 * 1000;
    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final String PARAMETER_SEPARATOR = "&";

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever pool thread made the
     * request.
     */
    private Handler mainHandler;

    public DefaultHttpExecutor() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the decrypted body, or null on a non-200 status or any exception, including one
     * thrown by decrypt.
     */
    private static String httpPost(String url, Map<String, String> header,
                                   Map<String, String> params) {
        LogUtil.d(LOG_TAG, "httpPost urlStr:" + url);
        HttpURLConnection connection = null;
        String result = null;
        InputStreamReader in = null;
        try { // NOSONAR
            String data = "";
            if (params != null) {
                // The body follows the iteration order of params, which for the ordered maps from
                // ApiHelper is insertion order.
                data = urlParamsFormat(params, "UTF-8");
            }
            LogUtil.d(LOG_TAG, "httpPost params:" + params);
            URL postUrl = new URL(url);
            connection = (HttpURLConnection) postUrl.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "utf-8");
            if (header != null && !header.isEmpty()) {
                for (Map.Entry<String, String> h : header.entrySet()) {
                    connection.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            // writeBytes writes only the low byte of each char; the URL-encoded body is plain
            // ASCII, so nothing is lost.
            outputStream.writeBytes(data);
            outputStream.flush();
            outputStream.close();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取返回的数据
                in = new InputStreamReader(connection.getInputStream());
                BufferedReader buffer = new BufferedReader(in);
                String inputLine = null;
                StringBuffer sb = new StringBuffer();
                // readLine drops line breaks, so a multi-line body is joined into one string
                // before decrypting.
                while ((inputLine = buffer.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                result = FennemexCodecUtil.decrypt(FennemexCodecUtil.TYPE_SDK, result);

                buffer.close();
                LogUtil.d(LOG_TAG, "httpPost result:" + result);
            } else {
                LogUtil.d(LOG_TAG, "post connection failed, code:" + connection.getResponseCode() + ";url:" + url);
            }
        } catch (Exception e) {
            LogUtil.d(LOG_TAG, "httpPost Exception:" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs on every path, including after an exception, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Entries with an empty key are skipped, and null or empty values become just "key=". For
     * example, {a=1, b=null} gives "a=1&b=".
     */
    private static String urlParamsFormat(Map<String, String> map, String charset)
            throws UnsupportedEncodingException {

        StringBuilder builder = new StringBuilder();
        String value = "";
        String enKey = "";
        for (String key : map.keySet()) {
            value = map.get(key);
            if (!TextUtils.isEmpty(key)) {
                enKey = URLEncoder.encode(key, charset);
                value = (TextUtils.isEmpty(value)) ? "" : URLEncoder.encode(value, charset);
                if (builder.length() > 0)
                    builder.append(PARAMETER_SEPARATOR);
                builder.append(enKey).append(NAME_VALUE_SEPARATOR).append(value);
            }
        }
        return builder.toString();
    }

    @Override
    public void performRequest(int reqType, final String url, final Map<String, String> headers,
                               final Map<String, String> params,
                               final IHttpCallback callback) {

        // Returns at once; headers and params are read later on a pool thread, so changing them
        // after the call could change the request.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final String response = httpPost(url, headers, params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the result is dropped.
                        if (callback != null) {
                            if (TextUtils.isEmpty(response)) {
                                callback.onFailure(HttpURLConnection.HTTP_INTERNAL_ERROR, "error response");
                            } else {
                                callback.onSuccess(response);
                            }
                        }
                    }
                });
            }
        };
        // Which thread runs the task, and when, is up to ThreadPoolUtils.
        ThreadPoolUtils.getInstance().execute(task);
    }
}
