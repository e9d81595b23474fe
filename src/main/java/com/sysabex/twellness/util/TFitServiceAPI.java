/*
 * Sends the app's service requests over HTTP and passes each reply back to the callback carried by
 * the request object. Three entry points serialize the request to JSON with Gson, one posts form
 * parameters, and one posts a body the caller built. All but makeRequestSync use one shared
 * asynchronous client; makeRequestSync uses a blocking client, and the two clients share one
 * cookie store. Every reply goes through onSuccessAction or onFailAction, which either open the
 * first fragment on a redirect marker, parse the body into the caller's response class, or report
 * failure, closing the progress dialog on redirect and error paths. The constructor must run
 * before getInstance is used, because the constructor is what sets the shared instance.
 */
package com.sysabex.twellness.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.servicemodel.BaseRequest;
import com.sysabex.twellness.servicemodel.ServiceConstants;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;

public class TFitServiceAPI {

    public enum MethodTypeEnum {GET, POST}

    ;
    /**
     * Holds the most recently constructed instance; getInstance returns null until the constructor
     * has run once, and a later construction replaces it.
     */
    static TFitServiceAPI serviceAPI;
    Gson gson;
    AsyncHttpClient client;
    SyncHttpClient syncHttpClient;
    /**
     * One store is set on both clients, so cookies received through either client are sent with
     * later requests from both.
     */
    PersistentCookieStore store;

    /**
     * Set only by the GET branches of makeRequest(MethodTypeEnum) and makeRequestSync; each such
     * call overwrites it, so it refers to the latest GET only.
     */
    RequestHandle requestHandle;

    public TFitServiceAPI() {
        // Only fields marked with @Expose are written to request JSON or read from responses;
        // unmarked fields are skipped in both directions.
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        client = new AsyncHttpClient();
        syncHttpClient = new SyncHttpClient();

        // Takes the current activity as the store's context, so an activity must already be
        // available when this constructor runs.
        store = new PersistentCookieStore(BaseActivity.getActivity());
        client.setCookieStore(store);
        syncHttpClient.setCookieStore(store);

        serviceAPI = this;
    }

    public static TFitServiceAPI getInstance() {
        return serviceAPI;
    }

    public AsyncHttpClient getClient() {
        return client;
    }

    public PersistentCookieStore getCookies() {
        return store;
    }

    /**
     * Joins all stored cookies as name=value pairs ending in ';'. For example, cookies a=1 and b=2
     * build "a=1;b=2;", which is returned as "a=1;b=2".
     */
    public String getCookieString() {
        StringBuilder cookieStrings = new StringBuilder();
        List<Cookie> cookieList = store.getCookies();
        for (Cookie cookie : cookieList) {
            cookieStrings.append(cookie.getName()).append("=").append(cookie.getValue()).append(";");
        }

        // drop the trailing separator, if any cookie was written
        if (cookieStrings.length() == 0) {
            return "";
        }
        return cookieStrings.toString().substring(0, cookieStrings.toString().length() - 1);
    }

    /**
     * Serializes the request to JSON, then either POSTs it as the body or issues a GET to the
     * request's service URL; both routes hand the reply to onSuccessAction or onFailAction.
     */
    public void makeRequest(final BaseRequest request, final Class responseClass, MethodTypeEnum methodTypeEnum) {
        String jsonRequest = createRequestJson(request);
        try {
            StringEntity stringEntity = new StringEntity(jsonRequest, "application/json", "UTF-8");
            // The header is set on the shared client, so later requests made through that client
            // carry it too.
            client.addHeader("X-Requested-With", "XMLHttpRequest");
            stringEntity.setContentType("application/json;charset=UTF-8");


            switch (methodTypeEnum) {
                case POST:

                    client.post(BaseActivity.getActivity(), request.getServiceUrl(), stringEntity, "application/json",
                            new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    onFailAction(responseString, request);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    onSuccessAction(responseString, request, responseClass);
                                }
                            }
                    );
                    break;
                case GET:
                    client.addHeader("X-Requested-With", "XMLHttpRequest");
                    // Only the GET handle is kept, for getRequestHandle and cancelAllRequests; a
                    // POST leaves the previous handle in place.
                    requestHandle = client.get(BaseActivity.getActivity(), request.getServiceUrl(),
                            new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    onFailAction(responseString, request);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    onSuccessAction(responseString, request, responseClass);

                                }

                            }
                    );
                    break;

            }

        } catch (UnsupportedEncodingException e) {
            // If the body cannot be encoded, nothing is sent and neither handler runs, so
            // CustomProgressBar is not dismissed on this path.
            e.printStackTrace();
        }
    }

    /**
     * This method sets the processes of the successful response operation
     * @param responseString JSON response of the request
     * @param request BaseRequest-based object
     * @param responseClass Class implements BaseResponse for the request (GSON)
     */
    private void onSuccessAction(String responseString, BaseRequest request, Class responseClass) {

        // A body equal to the redirecturl string resource is treated as a redirect marker: the
        // dialog closes, the first fragment opens, and the request's callback is not called.
        if (responseString.equals(BaseActivity.getActivity().getString(R.string.redirecturl))) {
            CustomProgressBar.dismissDialog();
            BaseActivity.getActivity().openFirstFragment();
        } else {
            if (request.getTFitResponseCallback() != null) {
                try {
                    // Parse errors and exceptions thrown inside the callback's onSuccess both
                    // reach the catch below, which logs and closes the dialog. With no callback
                    // the reply is dropped and the dialog is left as it is.
                    Object baseResponse = gson.fromJson(responseString, responseClass);
                    request.getTFitResponseCallback().onSuccess(baseResponse);
                } catch (Exception e) {
                    // Falls back to the service_failure_message resource when the exception
                    // carries no message.
                    Log.e("Service Error", (e != null && e.getMessage() != null) ? e.getMessage() : BaseActivity.getActivity().getString(R.string.service_failure_message));
                    CustomProgressBar.dismissDialog();
                }
            }
        }
    }

    /**
     * This method sets the processes of the unsuccessful response operation
     * @param responseString JSON response of the request
     * @param request BaseRequest-based object
     */
    private void onFailAction(String responseString, BaseRequest request) {
        try {
            // The callback runs before the dialog is closed; if the callback throws, the catch
            // still closes it, so every failure reply ends with the dialog dismissed.
            if (request.getTFitResponseCallback() != null)
                request.getTFitResponseCallback().onFailure(responseString);
            CustomProgressBar.dismissDialog();
        } catch (Exception e) {
            CustomProgressBar.dismissDialog();
        }

    }

    /**
     * Issues a GET to the request's service URL with the given token added as a header; replies go
     * through the same success and failure handlers as the other overloads.
     */
    public void makeRequest(final BaseRequest request, final Class responseClass, String sdkToken) {
        String jsonRequest = createRequestJson(request);
        try {
            StringEntity stringEntity = new StringEntity(jsonRequest);
            client.addHeader("X-Requested-With", "XMLHttpRequest");
            stringEntity.setContentType("application/json;charset=UTF-8");
            // The token is added to the shared client rather than to this one request, so later
            // calls through client also send it.
            client.addHeader(ServiceConstants.TOKEN_KEY, sdkToken);
            client.get(BaseActivity.getActivity(), request.getServiceUrl(),
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            onFailAction(responseString, request);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            onSuccessAction(responseString, request, responseClass);
                        }

                    }
            );

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the parameters as encoded by the library from RequestParams instead of a JSON body;
     * the returned handle is not stored.
     */
    public void makeRequest(final BaseRequest request, final Class responseClass, RequestParams requestParams) {
        client.addHeader("X-Requested-With", "XMLHttpRequest");
        client.post(BaseActivity.getActivity(), request.getServiceUrl(), requestParams,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        onFailAction(responseString, request);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        onSuccessAction(responseString, request, responseClass);
                    }
                });

    }

    /**
     * The caller builds the body; it is sent as application/json. The Content-Type is set on the
     * body, not on the shared client, so later calls keep their own.
     */
    public void makeRequestPostWithJson(final BaseRequest request, final Class responseClass, StringEntity stringEntity) {
        client.addHeader("X-Requested-With", "XMLHttpRequest");
        stringEntity.setContentType("application/json");
        client.post(BaseActivity.getActivity(), request.getServiceUrl(), stringEntity, "application/json",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        onFailAction(responseString, request);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        onSuccessAction(responseString, request, responseClass);
                    }
                });
    }

    /**
     * Runs the cancel on a new thread, so the caller does not wait for it. Passing true allows a
     * request already in progress to be interrupted. A null handle or any cancel error is caught
     * and logged, never thrown; a missing message is logged as "NULL".
     */
    public void cancelAllRequests(final Context context, final RequestHandle requestHandle) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestHandle.cancel(true);
                } catch (Exception ex) {
                    Log.e("Request Cancel Exception", (ex != null && ex.getMessage() != null) ? ex.getMessage() : "NULL");
                }
            }
        });
        thread.start();
    }

    /**
     * Follows the same routing as makeRequest(MethodTypeEnum), but through SyncHttpClient, which
     * performs the request on the calling thread and runs the handler before returning, so the
     * caller is blocked until the reply is handled.
     */
    public void makeRequestSync(final BaseRequest request, final Class responseClass, MethodTypeEnum methodTypeEnum) {
        // Re-attaches the same shared store on each call, keeping the blocking client's cookies in
        // step with the async client.
        syncHttpClient.setCookieStore(store);

        String jsonRequest = createRequestJson(request);
        try {
            StringEntity stringEntity = new StringEntity(jsonRequest, "application/json", "UTF-8");
            syncHttpClient.addHeader("X-Requested-With", "XMLHttpRequest");
            stringEntity.setContentType("application/json;charset=UTF-8");


            switch (methodTypeEnum) {
                case POST:

                    syncHttpClient.post(BaseActivity.getActivity(), request.getServiceUrl(), stringEntity, "application/json",
                            new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    onFailAction(responseString, request);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    onSuccessAction(responseString, request, responseClass);
                                }
                            }
                    );
                    break;
                case GET:
                    // Overwrites requestHandle like the async GET does; for this client the
                    // request has already completed by the time the handle is stored.
                    requestHandle = syncHttpClient.get(BaseActivity.getActivity(), request.getServiceUrl(),
                            new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    onFailAction(responseString, request);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    onSuccessAction(responseString, request, responseClass);

                                }

                            }
                    );
                    break;

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the handle of the latest GET made by makeRequest(MethodTypeEnum) or makeRequestSync,
     * or null if neither has issued a GET yet.
     */
    public RequestHandle getRequestHandle() {
        return requestHandle;
    }

    protected String createRequestJson(Object baseRequest) {
        return gson.toJson(baseRequest);
    }
}
