/*
 * Request whose URL is BASE_URL followed by the rewards service path.
 */
package com.sysabex.twellness.servicemodel;

public class BadgeRequest extends BaseRequest {
    public BadgeRequest() {

        setAppServiceUrl(ServiceConstants.BADGE_SERVICE);
    }
}
