package com.sysabex.loginsdk.helper;

/**
 * Debug-log switch and tag of CommonFunctions.Log_i_LoginSDK / Log_e_LoginSDK.
 */
public class CommonVariables {

    public static boolean DEBUG_MODE = false;
    public static String TAG = "LoginSDK";
}
