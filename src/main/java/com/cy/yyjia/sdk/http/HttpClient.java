/*
 * Network helper built on a single shared OkHttpClient. init must run before download or post,
 * since it builds the client and stores the application context. post sends form-encoded requests
 * and hands the response body to the listener through a static Handler. download streams a
 * response body to a file path and reports the outcome directly from the OkHttp callback thread.
 */
package com.cy.yyjia.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cy.yyjia.sdk.interfaces.DownloadListener;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.FileIOUtils;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 提供访问网络的功能
 */
public class HttpClient {

    private static Context mContext;

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily, and class initialization makes that creation thread-safe.
     */
    private static final class SingletonHolder {

        private static final HttpClient INSTANCE = new HttpClient();
    }

    public static HttpClient getInstance() {

        return SingletonHolder.INSTANCE;
    }

    private HttpClient() {

    }

    private OkHttpClient mOkHttpClient;

    public void download(String url, final String path, final DownloadListener downloadListener) {
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        mOkHttpClient
                .newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike post, download invokes its listener on OkHttp's background thread, not
                // through mHandler.
                downloadListener.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is streamed to path; the listener hears success only when the server
                // answers with a 2xx status and the write reports true.
                boolean saved = response.isSuccessful() && FileIOUtils.writeFileFromIS(path, response.body().byteStream());
                response.close();
                if (saved)
                    downloadListener.onSuccess();
                else
                    downloadListener.onFailure();
            }
        });
    }

    /**
     * 初始化 HttpClient 工具类
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // The application context is kept in a static field so the static handler can pass it to
        // listeners without holding an Activity.
        mContext = context.getApplicationContext();
        final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Cookies are looked up by host name alone; a host with no entry gets an
                        // empty list.
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .build();
    }

    /**
     * 封装 POST请求
     *
     * @param url                地址
     * @param params             参数
     * @param httpResultListener 回调
     */
    public void post(String url, Map<String, String> params, final HttpResultListener httpResultListener) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Values are added as given; HttpRequest.put has already URL-encoded them.
            builder.add(entry.getKey(), entry.getValue());
            params.put(entry.getKey(), entry.getValue());
        }
        LogUtils.D("---request-url----:");
        Request request = new Request.Builder().url(url)
                .post(builder.build()) //获取到builder 并且提交
                .addHeader("cookies", SPModel.getCookies(mContext))
                .build();
        mOkHttpClient
                .newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failures are reported with code 1002 and a localized message, on the
                // main thread like responses, since the listeners update the UI.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        httpResultListener.onError(
                                1002,
                                ResourceUtils.getStringByString(mContext,"yyj_sdk_net_work_error"),
                                e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully on the callback thread, whatever the status code, so
                // non-2xx replies also reach setResponse.
                String body = response.body().string();
                HttpResult result = new HttpResult();
                result.listener = httpResultListener;
                result.response = body;
                // The handler delivers a result only when status is 1, which every response path
                // here sets.
                result.status = 1;
                Message message = Message.obtain();
                message.obj = result;
                mHandler.sendMessage(message);
            }
        });
    }


    /**
     * new Handler() binds to the looper of the thread that first initializes this class, and
     * handleMessage runs there.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages not carrying an HttpResult are ignored.
            if (msg.obj instanceof HttpResult) {
                HttpResult result = (HttpResult) msg.obj;
                HttpResultListener httpResultListener = (HttpResultListener) result.listener;
                if (result.status == 1) {
                    String response = result.response;
                    httpResultListener.setResponse(mContext,response);
                }
            }
        }
    };
}
