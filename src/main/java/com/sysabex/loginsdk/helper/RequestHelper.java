package com.sysabex.loginsdk.helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the SDK, made for the application context of the first request.
 */
public class RequestHelper {

    private static RequestHelper requestHelper;
    private RequestQueue requestQueue;
    private Context appContext;

    public static synchronized RequestHelper getRequestHelper() {
        if (requestHelper == null) {
            requestHelper = new RequestHelper();
        }
        return requestHelper;
    }

    public <T> void addToRequestQueue(Request<T> request, Context context) {
        // A new application (process) gets a new queue.
        if (requestQueue == null || appContext != context.getApplicationContext()) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            appContext = context.getApplicationContext();
            requestQueue = Volley.newRequestQueue(appContext);
        }
        requestQueue.add(request);
    }
}
