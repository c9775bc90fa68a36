/*
 * Wraps a single Volley request queue shared across the process and queues three kinds of calls on
 * it. RunCommand sends a fire-and-forget JSON request whose result is only logged. loginAPI and
 * syncAPI build TSRequest objects whose callbacks belong to the caller. Those two turn an action
 * code from Constants into a request name and tag each request with a fresh random UUID string.
 * All methods return right after queueing, and results arrive later on the listeners.
 */
package com.renvilia.timestation.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.renvilia.timestation.utils.api.TSRequest;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

public class ConnectionManager {

    /**
     * The first caller's context creates the queue; later contexts are ignored.
     */
    public static ConnectionManager getInstance(Context context) {
        if (mConnectionManager == null) {
            mConnectionManager = new ConnectionManager(context);
        }

        return mConnectionManager;
    }

    private static ConnectionManager mConnectionManager;

    private RequestQueue mRequestQueue;
    private static final String TAG = ConnectionManager.class.getSimpleName();

    private ConnectionManager(Context context) {
        // Volley.newRequestQueue starts the queue's worker threads at once.
        mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Only the exact string "POST" selects POST. Any other value, including "post", sends GET.
     * params, when given, is the request body. Responses and errors are only logged.
     */
    public void RunCommand(String url, String requestType, String params) {
        int reqType = Request.Method.GET;
        if (requestType.equals("POST")) reqType = Request.Method.POST;

        // The null body argument is overridden by getBody below, which supplies params instead.
        JsonObjectRequest serverReq = new JsonObjectRequest(reqType, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Success is only logged, at warning level; nothing reaches the caller.
                        Log.w(TAG, jsonObject.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // String.valueOf renders a null message as the text "null".
                        Log.e(TAG, String.valueOf(volleyError.getMessage()));
                    }
                }
        ) {
            @Override
            public byte[] getBody() {
                // Encoded as UTF-8; returning null sends no body.
                return params == null ? null : params.getBytes(StandardCharsets.UTF_8);
            }
        };

        mRequestQueue.add(serverReq);

    }

    public void loginAPI(String urlWithParams, Response.Listener listener, Response.ErrorListener errListener, int loginType) {
        TSRequest serverReq = null;

        try {
            String reqName = "";

            // A loginType matching none of the cases leaves reqName empty.
            switch (loginType) {
                case Constants.LOGIN_ACTION:
                    reqName = "login";
                    break;
                case Constants.ADMIN_LOGIN_ACTION:
                    reqName = "adminLogin";
                    break;
                case Constants.AUTO_LOGIN_ACTION:
                    reqName = "autoLogin";
                    break;
            }

            // Five-argument TSRequest form: id, name, then the URL, then null, then the caller's
            // listeners.
            serverReq = new TSRequest(UUID.randomUUID().toString(), reqName, urlWithParams, null,
                    listener, errListener);
        } catch (Exception ex) {
            // Construction failures are only logged.
            Log.e(TAG, ex.toString());
        }

        mRequestQueue.add(serverReq);
    }

    public void syncAPI(String urlWithParams, String postData, Response.Listener listener, Response.ErrorListener errListener, int action) {
        TSRequest serverReq = null;

        try {
            String reqName = "";
            // Any other action leaves reqName empty.
            if (action == Constants.SYNC_LOGIN_ACTION) {
                reqName = "syncLogin";
            } else if (action == Constants.SYNC_AUTO_LOGIN_ACTION) {
                reqName = "syncAutoLogin";
            } else if (action == Constants.SYNC_ACTION) {
                reqName = "sync";
            }

            // Seven-argument form, with postData placed before the URL, unlike loginAPI.
            serverReq = new TSRequest(UUID.randomUUID().toString(), reqName, postData, urlWithParams,
                    null, listener, errListener);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

        mRequestQueue.add(serverReq);
    }

}
