/*
 * Request for BASE_URL plus "profiledata/", with the trailing slash kept.
 */
package com.sysabex.twellness.servicemodel;

public class GetProfileDataRequest extends BaseRequest {
    public GetProfileDataRequest(){
        setAppServiceUrl(ServiceConstants.GET_PROFILE_DATA_SERVICE);
    }
}
