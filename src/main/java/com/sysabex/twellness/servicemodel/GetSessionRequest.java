/*
 * Request aimed at the full GET_SESSION_SERVICE URL, taken as is without BASE_URL.
 */
package com.sysabex.twellness.servicemodel;

public class GetSessionRequest extends BaseRequest {

    public GetSessionRequest() {

        setServiceUrl(ServiceConstants.GET_SESSION_SERVICE);
    }
}
