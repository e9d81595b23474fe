/*
 * Adds no fields to BaseResponse; it names the reply type for a profile update.
 */
package com.sysabex.twellness.servicemodel;

public class SetProfileInfoResponse extends BaseResponse {
}
