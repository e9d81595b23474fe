/*
 * Holds app-wide values: Bluetooth service and characteristic UUIDs for the band, activity-log and
 * graph type codes, activity request codes, SharedPreferences file and key names, and the path of
 * the cropped profile photo. Several fields are static but not final, so any code can reassign
 * them at run time.
 */
package com.sysabex.twellness.util;

import com.sysabex.twellness.BaseActivity;

import java.util.UUID;

public class Constants {
	
	
	public static final int BOOL_FALSE=0;
	public static final int BOOL_TRUE=1;
	/**
	 * The ...-0000-1000-8000-00805f9b34fb UUIDs use the Bluetooth base UUID, carrying the standard
	 * 16-bit ids 0x1800 (Generic Access), 0x180F (Battery Service), 0x2A00 (Device Name) and
	 * 0x2A19 (Battery Level); the f000ffNN ones share one vendor base and differ only in NN.
	 */
	public static final UUID BAND_SERVICE_MAIN = UUID.fromString("f000ff00-0451-4000-b000-000000000000");
	public static final UUID BAND_SERVICE_INFO = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
	public static final UUID BAND_SERVICE_BATTERY = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
	public static final UUID BAND_CHARACTERISTIC_INFO = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
	public static final UUID BAND_CHARACTERISTIC_BATTERY = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
	public static final UUID BAND_CHARACTERISTIC_ALARM = UUID.fromString("f000ff01-0451-4000-b000-000000000000");
	public static final UUID BAND_CHARACTERISTIC_USER = UUID.fromString("f000ff02-0451-4000-b000-000000000000");
	public static final UUID BAND_CHARACTERISTIC_SPORT = UUID.fromString("f000ff03-0451-4000-b000-000000000000");
	public static final UUID BAND_CHARACTERISTIC_LED = UUID.fromString("f000ff04-0451-4000-b000-000000000000");
	public static final UUID BAND_CHARACTERISTIC_DATE = UUID.fromString("f000ff05-0451-4000-b000-000000000000");
	public static final UUID BAND_CHARACTERISTIC_PAIR = UUID.fromString("f000ff06-0451-4000-b000-000000000000");
	public static final UUID BAND_CHARACTERISTIC_DAILY = UUID.fromString("f000ff07-0451-4000-b000-000000000000");
	
	public static final int ACTIVITYLOG_DAY_MILESTONE = 1;
	public static final int ACTIVITYLOG_HOUR_MILESTONE = 2;
	public static final int ACTIVITYLOG_WEEK_MILESTONE = 3;
	/**
	 * Graph codes and milestone codes overlap in value (DAY_GRAPH 1 equals
	 * ACTIVITYLOG_DAY_MILESTONE, and WEEK_GRAPH 2 equals ACTIVITYLOG_HOUR_MILESTONE), so a value
	 * only means something together with the group it came from.
	 */
	public static  int DAY_GRAPH = ACTIVITYLOG_DAY_MILESTONE;
	public static final int WEEK_GRAPH = 2;
	public static final int MONTH_GRAPH = 3;
	public static final int YEAR_GRAPH = 4;


	public static String OK = "OK";
	public static final String	EMPTY							= "";
	/**
	 * These request codes, 1553 to 1558, are all different, so an onActivityResult handler can
	 * tell each request apart by its code.
	 */
	public static final int GALLERY_KITKAT_INTENT_CALLED = 1554;
	public static final int CROP_FROM_CAMERA = 1556;
	public static final int PICK_FROM_FILE = 1553;
	public static final int PICK_FROM_CAMERA = 1555;
	public static final int REQUEST_ENABLE_BT = 1557;
	public static final int REQUEST_DATA = 1558;
	/**
	 * This is built once, when the class is initialized, so BaseActivity.getActivity() must
	 * already return an activity at that point, or the initializer throws; the path does not
	 * change afterwards.
	 */
	public static String croppedImage = "/data/data/"
			+ BaseActivity.getActivity().getPackageName()
			+ "/files/userprofilephoto.jpg";
	/**
	 * The first two values are SharedPreferences file names; the strings that follow are keys or
	 * values stored in those files.
	 */
	public static final String TFIT_SHARED_PREF_NAME = "TFIT_SHARED_PREF_NAME";
	public static final String TFIT_SHARED_PREF_NAME_WITHOUT_PREDEFINED = "PREFS_KEY_WITHOUT_PREDEFINED";
	public static final String FIRST_TIME_KEY = "FIRST_TIME_KEY";
	public static String setupSecondCompletedKey = "setupSecondCompletedKey";
	public static String setupThirdCompletedKey = "setupThirdCompletedKey";
	public static final String SETUPCOMPLETEDKEY = "SETUPCOMPLETEDKEY";
	public static String NOTUPLOADEDSPORTS = "NOTUPLOADEDSPORTS";
	public static final String TfitNameKey="TfitDeviceName";
	public static final String TfitAddressKey="TfitDeviceAddress";
	/**
	 * The corner-style codes (0, 1) and the chart-type codes (20, 21) use separate ranges, so the
	 * two can never be mistaken for each other.
	 */
	public static final int STREIGHT_CORNER_GRAPH = 1;
	public static final int ROUNDED_CORNER_GRAPH = 0;
	public static final int BAR_GRAPH = 20;
	public static final int LINEPOINT_GRAPH = 21;
	public static String REMEMBERMEKEY = "REMEMBERMEKEY";
	public static String AUTHTOKEN = "AUTHTOKEN";
	public static String CLIENTSECRET = "CLIENTSECRET";
	public static String LAST_SYNC_DATE = "LAST_SYNC_DATE";
	public static String APP_IS_FIRST_OPEN = "YES";
	public static String ACTIVE_APP_NAME_VALUE="t60fit";
	/**
	 * Holds the same string as AUTHTOKEN, so both address the same preference entry.
	 */
	public static String LOGIN_AUTHTOKEN="AUTHTOKEN";
	public static String SPORTS_DATA = "activitySummarySportsData";
	public static String SLEEP_BEFORE_DAY_DATA = "activitySummarySleepBeforeData";
	public static String PULSE_SPORTS_DATA = "activitySummaryPulseSportsData";
	public static String ACTIVITY_SUMMARY_PAGE_POSITION = "activitySummaryPagePos";
	public static String HISTORY_GRAPH_CATEGORY = "historyGraphCategory";
	public static String HISTORY_PERIOD_GRAPH_TYPE = "historyPeriodGraphType";
	public static String HISTORY_PERIOD_GRAPH_CATEGORY = "historyPeriodGraphCategory";

}
