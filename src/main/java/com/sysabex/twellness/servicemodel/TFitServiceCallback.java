/*
 * Result hook stored on a request: onSuccess receives the result as an Object, and onFailure
 * receives an error string.
 */
package com.sysabex.twellness.servicemodel;

public interface TFitServiceCallback {

    public void onSuccess(Object object);

    public void onFailure(String error);
}
