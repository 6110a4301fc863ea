/*
 * Runs HTTP GET and POST requests, each on a new thread, and delivers the outcome on the main
 * thread. execute encodes the entity's params, adding an MD5 sign when a sign key is set, then
 * appends them to the URL for GET or writes them as a form body for POST, and reads the reply from
 * the input or error stream. answer posts to the main looper and chooses onSuccess for 2xx codes
 * and onFail otherwise, with -1 for I/O errors.
 */
package com.common.sdk.framework.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.common.sdk.framework.utils.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * description：在工作线程上发请求，在主线程上回调
 */
public class HttpManager {

    private static final String TAG = "HttpManager";
    /**
     * Off by default; when on, URLs, params and reply bodies are written to the log.
     */
    private boolean logEnabled;

    /**
     * The context is not kept.
     */
    public HttpManager(Context context) {
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void doPost(RequestEntity entity, HttpCallBack callBack) {
        execute("POST", entity, callBack);
    }

    public void doGet(RequestEntity entity, HttpCallBack callBack) {
        execute("GET", entity, callBack);
    }

    private void execute(final String method, final RequestEntity entity, final HttpCallBack callBack) {
        // A new thread per request, with no pool, cancel or limit on concurrent calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    String query = encode(entity);
                    String url = entity.getUrl();
                    if (method.equals("GET") && !query.isEmpty()) {
                        url += (url.contains("?") ? "&" : "?") + query;
                    }
                    if (logEnabled) {
                        Log.i(TAG, method + " " + url + " " + query);
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // With needCheckTarget set, redirects are not followed, so a 3xx status
                    // reaches the caller as a failure with that code.
                    connection.setInstanceFollowRedirects(!entity.isNeedCheckTarget());
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod(method);
                    if (method.equals("POST")) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(query.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    code = connection.getResponseCode();
                    // Codes of 400 and above are read from the error stream, which may be null;
                    // that case gives an empty body.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    // A non-2xx body gets the status message in front, e.g. a 404 with body "x"
                    // gives "Not Found x".
                    if (code / 100 != 2) {
                        body = connection.getResponseMessage() + " " + body;
                    }
                } catch (IOException e) {
                    code = -1;
                    body = e.getMessage();
                }
                if (logEnabled) {
                    Log.i(TAG, code + " " + body);
                }
                answer(callBack, code, body);
            }
        }).start();
    }

    private static String encode(RequestEntity entity) throws IOException {
        // TreeMap sorts params by key, so the signed string and the sent query have a fixed order.
        Map<String, String> params = new TreeMap<String, String>(entity.getParams());
        if (!TextUtils.isEmpty(entity.getSignKey())) {
            // The sign is the MD5 of the unencoded "k=v&..." string with the sign key appended,
            // e.g. {b=2, a=1} and key K hash "a=1&b=2K". The key itself is not sent, and a
            // caller's own "sign" param is signed, then overwritten.
            params.put("sign", CommonUtil.md5(join(params, false) + entity.getSignKey()));
        }
        return join(params, true);
    }

    private static String join(Map<String, String> params, boolean urlEncode) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty one, e.g. "k=".
            String value = entry.getValue() == null ? "" : entry.getValue();
            builder.append(builder.length() == 0 ? "" : "&")
                    .append(urlEncode ? URLEncoder.encode(entry.getKey(), "UTF-8") : entry.getKey()).append('=')
                    .append(urlEncode ? URLEncoder.encode(value, "UTF-8") : value);
        }
        return builder.toString();
    }

    private static void answer(final HttpCallBack callBack, final int code, final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Integer division keeps only 200 to 299 as success; -1 gives 0 and goes to
                // onFail.
                if (code / 100 == 2) {
                    callBack.onSuccess(body);
                } else {
                    callBack.onFail(code, body);
                }
            }
        });
    }
}
