/*
 * Adds nothing to BaseResponse, so only the shared status fields are decoded.
 */
package com.sysabex.twellness.servicemodel;

public class GetSessionResponse extends BaseResponse {

}
