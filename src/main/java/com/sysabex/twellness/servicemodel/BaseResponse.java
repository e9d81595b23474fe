package com.sysabex.twellness.servicemodel;

import com.google.gson.annotations.Expose;

/**
 * Status fields every service reply may carry: successMsg "OK" on success, the error fields otherwise.
 */
public class BaseResponse {
    @Expose
    String successMsg;
    @Expose
    String errorCode;
    @Expose
    String errorMsg;
    @Expose
    String errorDomain;

    public String getSuccessMsg() {
        return successMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorDomain() {
        return errorDomain;
    }
}
