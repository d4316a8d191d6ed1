/*
 * Sends an angel's id to the server as a call request and shows a toast with the outcome once the
 * request ends. The anonymous callback keeps the message between onSuccess and onFinish, which
 * HTTP_REQUEST calls in that order on the main thread.
 */
package com.norvilia.withme.module.telchat.call;

import android.widget.Toast;

import com.norvilia.withme.base.BaseActivity;
import com.norvilia.withme.http.HTTP_REQUEST;
import com.norvilia.withme.http.HttpCallback;
import com.norvilia.withme.http.Params;
import com.norvilia.withme.module.telchat.model.VoiceAngel;

import org.json.JSONObject;

import zsdhyfjgsdfkljsdf.ksjdhfdflkjgdf.szldkjfhdfgdf.R;

/**
 * Asks the server to call an angel and shows its answer.
 */
public class CallManager {

    private static final CallManager instance = new CallManager();

    public static CallManager getInstance() {
        return instance;
    }

    public void call(final BaseActivity activity, VoiceAngel angel) {
        Params params = new Params();
        params.put("id", angel.getId());
        HTTP_REQUEST.ANGEL_CALL.execute(params, new HttpCallback() {
            // Stays call_failed when no answer arrives, because onSuccess then never runs and
            // onFinish shows this default.
            private int message = R.string.call_failed;

            @Override
            public void onSuccess(JSONObject response) {
                // 0: the call is being put through, 1: the angel is in a call, else: resting.
                switch (response.optInt("code", -1)) {
                    case 0:
                        message = R.string.call_connecting;
                        break;
                    case 1:
                        message = R.string.call_busy;
                        break;
                    default:
                        message = R.string.call_resting;
                        break;
                }
            }

            @Override
            public void onFinish() {
                // Shown for every request, whether it was answered or not.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
