/*
 * Sends one form POST per call on a ThreadManager worker and reports back on the main thread
 * through a YListener. send queues preExecute first, runs post on the worker, parses the body as a
 * BaseModel to sort it into success or failure, then posts exactly one of postExecute or
 * postExecuteFail. Because preExecute is queued before the worker starts, the main thread sees it
 * before the result. The base address is read by getServerUrl on every request, and the api path
 * is appended to it.
 */
package com.peltero.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.peltero.base.R;
import com.peltero.base.helper.ApplicationHelper;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.LogUtil;
import com.peltero.utils.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求工具：POST 表单到 服务器地址 + 接口路径，在后台线程执行，回调在主线程。
 * 只有 success 为 true 的返回交给 postExecute；success 为 false 的返回以其 code、message
 * 交给 postExecuteFail，HTTP 错误、连接失败、无法解析的返回以 NETWORK_ERROR_CODE 交给 postExecuteFail。
 */
public class HttpUtil {

    /**
     * 网络异常的错误码（调用方据此区分网络错误）
     */
    public static final String NETWORK_ERROR_CODE = "99999999";

    /**
     * Message paired with NETWORK_ERROR_CODE for transport failures, non-200 statuses and a null
     * parse result.
     */
    private static final String NETWORK_ERROR_MESSAGE = "网络异常，请检查网络后重试";

    /**
     * 服务器地址的系统属性；未设置时取字符串资源 server_url
     */
    private static final String SERVER_URL_PROPERTY = "wallet.server.url";

    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    public static void send(final YRequest request, final YListener listener) {
        final String tag = request.getApi();
        // One Handler on the main looper carries both preExecute (when send is called off the main
        // thread) and the result, so every callback lands on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        runOnMain(handler, new Runnable() {
            @Override
            public void run() {
                listener.preExecute(tag);
            }
        });

        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                // error stays null only on the success branch; any non-null pair selects
                // postExecuteFail.
                Pair<String, String> error;
                try {
                    body = post(getServerUrl() + request.getApi(), request.getToken(), request.getParams());
                    BaseModel model = JsonConverter.fromJson(body, BaseModel.class);
                    // A null model from the converter is treated like a network failure.
                    if (model == null) {
                        error = new Pair<>(NETWORK_ERROR_CODE, NETWORK_ERROR_MESSAGE);
                    } else if (!model.isSuccess()) {
                        // A business failure keeps the server's code and message, with null
                        // replaced by an empty string so the pair never holds null.
                        error = new Pair<>(model.getCode() == null ? "" : model.getCode(),
                                model.getMessage() == null ? "" : model.getMessage());
                    } else {
                        error = null;
                    }
                } catch (Exception e) {
                    // Every exception from post or parsing, including the IOException for a
                    // non-200 status, ends here as a network error.
                    LogUtil.i("request " + tag + " failed: " + e);
                    error = new Pair<>(NETWORK_ERROR_CODE, NETWORK_ERROR_MESSAGE);
                }

                final String result = body;
                final Pair<String, String> failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.postExecute(tag, result);
                        } else {
                            listener.postExecuteFail(tag, failure);
                        }
                    }
                });
            }
        });
    }

    /**
     * On the main thread the runnable runs at once, so preExecute comes before send returns.
     */
    private static void runOnMain(Handler handler, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private static String getServerUrl() {
        // A non-empty wallet.server.url system property overrides the server_url string resource.
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = ApplicationHelper.getInstance().getContext().getString(R.string.server_url);
        }
        return url;
    }

    /**
     * POST application/x-www-form-urlencoded (UTF-8); the token goes in the accessToken header.
     * Returns the body of an HTTP 200 answer and throws for any other status.
     */
    private static String post(String url, String token, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Pairs are joined with '&' in the map's iteration order; for example {a="1 2",
            // b="x&y"} becomes a=1+2&b=x%26y.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        byte[] data = form.toString().getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("accessToken", token);
            }
            // Fixed-length mode sends the byte count up front instead of buffering the whole body
            // inside the connection.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            // Any status other than 200, even 201 or 204, is thrown as an IOException and so
            // reported by send as a network error.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] bytes = new byte[4096];
                int count;
                // Reads in 4 KB chunks until end of stream, then decodes the whole buffer as UTF-8
                // at once, so multi-byte characters split across chunks stay intact.
                while ((count = in.read(bytes)) != -1) {
                    buffer.write(bytes, 0, count);
                }
                return buffer.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // disconnect runs in the outer finally, so the connection is released on success and
            // on every thrown error.
            connection.disconnect();
        }
    }
}
