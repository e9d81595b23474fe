/*
 * Builds an activity-log request whose URL ends with the start and end dates as two path segments.
 */
package com.sysabex.twellness.servicemodel;

public class ActivityLogRequest extends BaseRequest {

    public ActivityLogRequest(String startDate, String endDate) {

        setACtivitylogServiceUrl(ServiceConstants.ACTIVITY_LOG_SERVICE,startDate, endDate);
    }
}
