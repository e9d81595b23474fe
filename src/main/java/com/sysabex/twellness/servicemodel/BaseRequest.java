/*
 * Holds the target URL and result callback for the request classes. Each subclass constructor
 * picks one of three setters to build its URL.
 */
package com.sysabex.twellness.servicemodel;

public class BaseRequest {

    String serviceUrl;
    TFitServiceCallback callback;

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    /**
     * For paths relative to BASE_URL; full addresses go through setServiceUrl instead.
     */
    public void setAppServiceUrl(String serviceUrl) {
        this.serviceUrl = ServiceConstants.BASE_URL + serviceUrl;
    }

    /**
     * Example: path "activitylog/", start s and end e give BASE_URL + "activitylog/s/e".
     */
    public void setACtivitylogServiceUrl(String serviceUrl, String startDate, String endDate) {
        this.serviceUrl = new StringBuilder(ServiceConstants.BASE_URL).append(serviceUrl).append(startDate).append("/").append(endDate).toString();
    }

    public void setTFitResponseCallback(TFitServiceCallback serviceCallback) {
        this.callback = serviceCallback;
    }

    public TFitServiceCallback getTFitResponseCallback() {
        return this.callback;
    }

}
