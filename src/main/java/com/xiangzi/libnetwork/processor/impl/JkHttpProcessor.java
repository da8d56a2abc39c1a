/*
 * Sends each POST on its own new thread and hands the outcome to the callback through a Handler on
 * the main looper, so callbacks may update views directly. The body is built form-encoded from
 * params, and the caller's headers are applied after the default Content-Type. Exactly one
 * callback fires per call: onReqSuccess with the body for status 200, and onReqFailed otherwise.
 * The only shared state is the singleton instance itself.
 */
package com.xiangzi.libnetwork.processor.impl;

import android.os.Handler;
import android.os.Looper;

import com.xiangzi.libnetwork.callback.IJkHttpCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP POST off the main thread; the callback runs on the main thread.
 */
public class JkHttpProcessor {
    private static final JkHttpProcessor INSTANCE = new JkHttpProcessor();

    public static JkHttpProcessor getInstance() {
        return INSTANCE;
    }

    /** Posts params form-encoded (key=value&...) with the given headers. */
    public void post(String url, Map<String, String> headers, Map<String, String> params, IJkHttpCallback callback) {
        // The Handler is created on the calling thread but bound to the main looper, so callbacks
        // reach the main thread whichever thread calls post.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                StringBuilder body = new StringBuilder();
                // Pairs follow the map's iteration order. For example, {a="x y", b="1"} gives
                // "a=x+y&b=1", because URLEncoder turns spaces into plus signs.
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Set before the caller's headers, so a Content-Type in the header map replaces
                // it.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // The body is written and the stream closed before getResponseCode, which sends
                // the request and waits for the status.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // Only 200 counts as success, so 201 or 500 arrive as "HTTP 201" or "HTTP 500" and
                // the body is not read.
                if (code != HttpURLConnection.HTTP_OK) {
                    main.post(() -> callback.onReqFailed("HTTP " + code));
                    return;
                }
                try (InputStream in = connection.getInputStream()) {
                    // The whole body is read before posting, so the callback gets a complete
                    // string.
                    String result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    main.post(() -> callback.onReqSuccess(result));
                }
            } catch (Exception e) {
                // Also covers encoding, connection and read failures. String.valueOf turns a null
                // message into the text "null".
                main.post(() -> callback.onReqFailed(String.valueOf(e.getMessage())));
            }
        }).start();
    }
}
