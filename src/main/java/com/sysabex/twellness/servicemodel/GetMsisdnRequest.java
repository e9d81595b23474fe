/*
 * Request whose URL is the full GET_MSISDN_SERVICE address, with no BASE_URL prefix.
 */
package com.sysabex.twellness.servicemodel;

public class GetMsisdnRequest extends BaseRequest {

    public GetMsisdnRequest() {

        setServiceUrl(ServiceConstants.GET_MSISDN_SERVICE);
    }
}
