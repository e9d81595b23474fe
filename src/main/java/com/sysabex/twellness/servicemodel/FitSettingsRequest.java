/*
 * Request for BASE_URL plus "tfitsettings/", with the trailing slash kept.
 */
package com.sysabex.twellness.servicemodel;

public class FitSettingsRequest extends BaseRequest{
    public FitSettingsRequest() {
        setAppServiceUrl(ServiceConstants.TFITSETTINGS_SERVICE);
    }
}
