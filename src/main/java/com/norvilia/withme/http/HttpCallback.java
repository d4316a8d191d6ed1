package com.norvilia.withme.http;

import org.json.JSONObject;

/**
 * Called on the main thread: onSuccess with the server's answer, then onFinish, which also comes
 * alone after a failed request.
 */
public interface HttpCallback {

    void onSuccess(JSONObject response);

    void onFinish();
}
