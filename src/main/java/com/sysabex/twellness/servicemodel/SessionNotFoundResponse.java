/*
 * Maps a reply that carries only redirectUrl; unlike the other responses, it does not extend
 * BaseResponse.
 */
package com.sysabex.twellness.servicemodel;

import com.google.gson.annotations.Expose;

public class SessionNotFoundResponse {
    @Expose
    String redirectUrl;
}
