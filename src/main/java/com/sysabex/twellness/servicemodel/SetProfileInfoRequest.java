/*
 * Request for BASE_URL plus the "setprofiledata" path.
 */
package com.sysabex.twellness.servicemodel;

public class SetProfileInfoRequest extends BaseRequest {
    public SetProfileInfoRequest() {
        setAppServiceUrl(ServiceConstants.SETPROFILE);
    }
}
