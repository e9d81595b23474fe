/*
 * Adds no fields to BaseResponse; it names the reply type for a sports upload.
 */
package com.sysabex.twellness.servicemodel;

public class SetSportsResponse extends BaseResponse{

}
