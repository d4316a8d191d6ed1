/*
 * Sends GET requests to the server and hands the parsed JSON answer back on the main thread.
 * execute reads the address from the application's resources, builds the URL from the path and the
 * Params query, runs get on a shared pool thread and posts the outcome to a main-looper Handler.
 * Any failure, from connecting to parsing the JSON, is only logged, and the callback then gets
 * onFinish without onSuccess.
 */
package com.norvilia.withme.http;

import android.os.Handler;
import android.os.Looper;

import com.norvilia.withme.WMApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zsdhyfjgsdfkljsdf.ksjdhfdflkjgdf.szldkjfhdfgdf.R;

/**
 * The server's requests, each a path under the server address (the server_url setting).
 */
public enum HTTP_REQUEST {
    ANGEL_LIST_RETRIEVE("angel/list"),
    ANGEL_CALL("angel/call");

    /**
     * A cached pool gives each request an idle or new thread, so requests can run at the same
     * time.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final String path;

    HTTP_REQUEST(String path) {
        this.path = path;
    }

    /**
     * Sends the request off the main thread; the callback runs on the main thread.
     */
    public void execute(final Params params, final HttpCallback callback) {
        // Read on the calling thread, before the work moves to the pool; this needs
        // WMApplication.onCreate to have run.
        final String server = WMApplication.getContext().getString(R.string.server_url);
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                try {
                    // For example, ANGEL_CALL with id 7 requests server_url + "angel/call?id=7",
                    // so server_url has to end with a slash.
                    response = new JSONObject(get(server + path + "?" + params.toQuery()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final JSONObject result = response;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads to the end of the stream, and the bytes are decoded as UTF-8 only once they
            // are all in, so a character split across two reads stays whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
