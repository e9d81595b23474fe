package com.sysabex.twellness.servicemodel;

import com.google.gson.annotations.Expose;

/**
 * Gson model for the sessionMsisdn reply: the number sits under model.msisdn.
 */
public class GetMsisdnResponse extends BaseResponse {
    @Expose
    Model model;

    public Model getModel() {
        return model;
    }

    public class Model {
        @Expose
        String msisdn;

        public String getMsisdn() {
            return msisdn;
        }
    }
}
