package com.sysabex.twellness.servicemodel;

/**
 * The same answer as LoginResponse: code "0" means success; authToken and clientSecret are then set.
 */
public class RequestAuthTokenResponse extends LoginResponse {
}
