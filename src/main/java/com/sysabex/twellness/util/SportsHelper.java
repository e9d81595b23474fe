/*
 * Moves per-minute activity and sleep samples between the local database and the fitness web
 * service. addLocalSport merges each incoming device sample into one stored day record per date
 * and device type. startUploadSportsData walks the records DbHelper reports as not uploaded and
 * fetches the server's record for the same day. It merges the two when the server record
 * qualifies, can move trailing sleep from the day before onto that day's total, and then posts the
 * result. Stored dates are unpadded "day/month/year" strings, while date requests to the service
 * take the month one lower. The static counters and the uploadIndex field are scratch state shared
 * between the upload loop and its callbacks.
 */
package com.sysabex.twellness.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.model.Date;
import com.sysabex.twellness.model.LocalSport;
import com.sysabex.twellness.model.SportsWithDetails;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.servicemodel.SetSleepSettingsRequest;
import com.sysabex.twellness.servicemodel.SetSleepSettingsResponse;
import com.sysabex.twellness.servicemodel.SetSportsRequest;
import com.sysabex.twellness.servicemodel.SetSportsResponse;
import com.sysabex.twellness.servicemodel.SportsByDateRequest;
import com.sysabex.twellness.servicemodel.SportsByDateResponse;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;

import java.util.Calendar;
import java.util.List;

/**
 * Reached through getInstance, though the public constructor also allows separate instances; the
 * static counters below are shared by all of them.
 */
public class SportsHelper {

	/**
	 * Upload modes for startUploadSportsData: TYPE_WEIGHT and TYPE_PULSE process only the last
	 * not-uploaded record, and TYPE_OTHERS or any other value processes every record.
	 */
	public static final int TYPE_OTHERS = 0;
	public static final int TYPE_WEIGHT = 1;
	public static final int TYPE_PULSE = 2;

	private static SportsHelper instance;
	/**
	 * Minutes of sleep found at the end of the previous day, in 5 per trailing slot; set in the
	 * yesterday callback and added to the current day's total before posting.
	 */
	static int yesterdaySleepCount = 0;
	@SuppressWarnings("unused")
	static int latestIndex = 0;
	@SuppressWarnings("unused")
	static String dateString = "";
	/**
	 * Number of recorded sleep slots whose value is "0" versus any other recorded value, across
	 * yesterday's trailing slots and the current record; the two give the sleep efficiency
	 * percentage.
	 */
	static int zeroCount = 0;
	static int notZeroCount = 0;

	/**
	 * Lazily creates one shared instance and keeps the context from the first call; contexts
	 * passed on later calls are ignored.
	 */
	public static SportsHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SportsHelper(context);
		}
		return instance;
	}

	private Context context;

	public SportsHelper(Context context) {
		this.context = context;
	}

	static class ClassConstants {
		public static String sportKey = "sportKey";
	}

	/**
	 * Builds the unpadded "day/month/year" string for the day before today using Date.addDay(-1),
	 * in the same form getTodayString and the stored records use.
	 */
	public static String getYesterday() {

		Date dateYesterday = new Date();
		dateYesterday.addDay(-1);
		String yesterday = String.valueOf(
				dateYesterday.getDay()).concat("/")
				.concat(String.valueOf(dateYesterday.getMonth()))
				.concat("/").concat(String.valueOf(dateYesterday.getYear()));
		return yesterday;
	}

	/**
	 * Turns one device sample into a one-minute day record, copies the user's current goals into
	 * it, merges it with any stored record for the same date and device type, and inserts the
	 * merged record. The timestamp is stored as given.
	 */
	public void addLocalSport(LocalSport sport, long timestamp) {

		Date sportDate = new Date();
		sportDate.setDay(sport.getDay());
		sportDate.setMinute(sport.getMinute());
		sportDate.setYear(sport.getYear());
		sportDate.setHour(sport.getHour());
		sportDate.setMonth(sport.getMonth());

		SportsWithDetails sportsWithDetails = new SportsWithDetails(context);

		sportsWithDetails.setMinute(sport.getMinute());
		sportsWithDetails.setHour(sport.getHour());
		// Key format must match getSport and getTodayString exactly, because it is the date string
		// stored records are looked up by; day 5 of month 3 gives "5/3/…" with no zero padding.
		String ddMMyyyy = String.valueOf(sport.getDay()).concat("/")
				.concat(String.valueOf(sport.getMonth())).concat("/")
				.concat(String.valueOf(sport.getYear()));
		sportsWithDetails.setCurrentDate(ddMMyyyy);
		sportsWithDetails.setTimestamp(timestamp);
		sportsWithDetails.setSleepGoal(String.valueOf(User.getCurrentUser(
				context).getSleepGoal()));
		sportsWithDetails.setStepGoal(String.valueOf(User.getCurrentUser(
				context).getStepGoal()));
		sportsWithDetails.setDistanceGoal(String.valueOf(User.getCurrentUser(
				context).getDistanceGoal()));
		sportsWithDetails.setCalorieGoal(String.valueOf(User.getCurrentUser(
				context).getCalorieGoal()));
		sportsWithDetails.setWeightGoal(String.valueOf(User.getCurrentUser(
				context).getWeightGoal()));

		// A flag of 1 marks a sleep sample, and its minute-step count goes into the sleep detail
		// instead of the step, calorie and distance details.
		if (sport.getFlag() == 1) {
			sportsWithDetails.appendSleep(sportDate, sport.getMinuteSteps());
		} else {
			sportsWithDetails.appendCalorie(sportDate,
					sport.getMinuteCalorie());
			sportsWithDetails.appendDistance(sportDate,
					sport.getMinuteDistance());
			sportsWithDetails.appendStep(sportDate, sport.getMinuteSteps());
		}
		// The comma-joined detail strings are what the upload path sends, so they are rebuilt here
		// right after the arrays change.
		sportsWithDetails.setStepDetailString(StringUtils.implode(",",
				sportsWithDetails.getStepDetail()));
		sportsWithDetails.setSleepDetailString(StringUtils.implode(",",
				sportsWithDetails.getSleepDetail()));
		sportsWithDetails.setCalorieDetailString(StringUtils.implode(",",
				sportsWithDetails.getCalorieDetail()));
		sportsWithDetails.setDistanceDetailString(StringUtils.implode(",",
				sportsWithDetails.getDistanceDetail()));

		sportsWithDetails.setDeviceType(sport.getDeviceType());

		// Totals start as this one minute's values; mergeSports combines them with the stored
		// day's totals.
		sportsWithDetails.setTotalStep(sport.getMinuteSteps());
		sportsWithDetails.setTotalCalorie(sport.getMinuteCalorie());
		sportsWithDetails.setTotalDistance(sport.getMinuteDistance());

		// Looks up the stored record by the sample's date and device type, so samples from
		// different device types on the same day are kept in separate records.
		SportsWithDetails oldData = getSport(sportDate, sport.getDeviceType());
		SportsWithDetails mergedData = SportsWithDetails.mergeSports(
				sportsWithDetails, oldData, 0);
		// Device type is set again on the merged result so the inserted record keeps the sample's
		// device type whatever mergeSports copies.
		mergedData.setDeviceType(sport.getDeviceType());
		DbHelper.getInstance(context).insert(mergedData);
	}

	void saveSport(SportsWithDetails sportData) {
		DbHelper.getInstance(context).insert(sportData);
	}

	/**
	 * Builds the same unpadded "day/month/year" key as addLocalSport and asks DbHelper for the
	 * record of that date and device type.
	 */
	public SportsWithDetails getSport(Date date, String deviceType) {
		String ddMMyyyy = String.valueOf(date.getDay()).concat("/")
				.concat(String.valueOf(date.getMonth())).concat("/")
				.concat(String.valueOf(date.getYear()));
		return DbHelper.getInstance(context).getSport(ddMMyyyy,
				deviceType);
	}

	public int getPercentage() {

		return 0;
	}

	/**
	 * Cursor over the not-uploaded list. The loop advances it, and the callbacks below read it
	 * when they run rather than when they are created.
	 */
	int uploadIndex = 0;

	/**
	 * Uploads pending day records one at a time. For each record it fetches the server's record
	 * for that day, then posts either a merged record or the local one as it stands.
	 */
	public void startUploadSportsData(int type) {
		final List<SportsWithDetails> notUploadedList = DbHelper.getInstance(
				BaseActivity.getActivity()).getNotUploadedSports();

		// With five pending records, weight or pulse mode starts at index 4 and handles only that
		// record; with an empty list max(-1, 0) gives 0 and the loop does not run.
		if (type == SportsHelper.TYPE_WEIGHT || type == SportsHelper.TYPE_PULSE) {
			uploadIndex = Math.max(notUploadedList.size() - 1, 0);

		} else {
			uploadIndex = 0;
		}

		while (uploadIndex < notUploadedList.size()) {

			// Sleep-efficiency counters start from zero for each record, so one day's slots are
			// not counted into the next.
			zeroCount = 0;
			notZeroCount = 0;

			// Records whose stored time is exactly 00:00 are skipped and not requested or posted.
			if (!(notUploadedList.get(uploadIndex).getHour() == 0 && notUploadedList
					.get(uploadIndex).getMinute() == 0)) {

				// currentDate is "day/month/year", so the parts are at positions 0, 1 and 2 of the
				// split.
				String day = notUploadedList.get(uploadIndex).getCurrentDate()
						.split("/")[0];
				String month = notUploadedList.get(uploadIndex)
						.getCurrentDate().split("/")[1];
				String year = notUploadedList.get(uploadIndex)
						.getCurrentDate().split("/")[2];

				// The date request takes the month one lower than the stored string, so a stored
				// month 3 is sent as "2".
				int monthInt = (Integer.parseInt(month) - 1);
				final SportsByDateRequest request = new SportsByDateRequest(
						day, String.valueOf(monthInt), year);
				request.setTFitResponseCallback(new TFitServiceCallback() {

					@Override
					public void onSuccess(Object response) {
						SportsByDateResponse sportsByDateResponse = (SportsByDateResponse) response;

						boolean serverLocalSameDevice = false;

						// The server record qualifies for merging only when the first entry's
						// device_id contains no colon; otherwise the else branch below posts the
						// local record unmerged.
						if (sportsByDateResponse.getModel().getData() != null
								&& sportsByDateResponse.getModel().getData().length > 0) {
							if (!sportsByDateResponse.getModel().getData()[0]
									.getDevice_id().contains(":")
									&& sportsByDateResponse.getModel().getData()[0]
											.getDevice_id().isEmpty()) {

							}

							if (!sportsByDateResponse.getModel().getData()[0]
									.getDevice_id().contains(":")) {
								serverLocalSameDevice = true;
							}

						}

						// Merge path: the server's first entry is rebuilt as a SportsWithDetails
						// and combined with the local record before posting.
						if (sportsByDateResponse.getModel().getData() != null
								&& sportsByDateResponse.getModel().getData().length > 0
								&& serverLocalSameDevice) {
							final SportsWithDetails serverSport = new SportsWithDetails(
									context);
							serverSport.setSleepGoal(sportsByDateResponse
									.getModel().getData()[0].getSleep_goal());
							serverSport.setSleepDetail(StringUtils.explode(",",
									sportsByDateResponse.getModel().getData()[0]
											.getSleep_detail()));
							serverSport
									.setSleepDetailString(sportsByDateResponse
											.getModel().getData()[0]
											.getSleep_detail());
							// Totals arrive as strings and are parsed as doubles and cast, so
							// "123.9" becomes 123; a non-numeric value throws
							// NumberFormatException inside this callback.
							serverSport.setTotalSleep((int) Double
									.parseDouble(sportsByDateResponse.getModel()
											.getData()[0].getSleep()));
							serverSport
									.setDistanceGoal(sportsByDateResponse
											.getModel().getData()[0]
											.getDistance_goal());
							serverSport
									.setDistanceDetail(StringUtils.explode(
											",",
											sportsByDateResponse.getModel()
													.getData()[0]
													.getDistance_detail()));
							serverSport
									.setDistanceDetailString(sportsByDateResponse
											.getModel().getData()[0]
											.getDistance_detail());
							serverSport
									.setTotalDistance(Float
											.parseFloat(sportsByDateResponse
													.getModel().getData()[0]
													.getDistance()));
							serverSport
									.setCalorieGoal(sportsByDateResponse
											.getModel().getData()[0]
											.getCalorie_goal());
							serverSport.setCalorieDetail(StringUtils.explode(
									",",
									sportsByDateResponse.getModel().getData()[0].getCalorie_detail()));
							serverSport
									.setCalorieDetailString(sportsByDateResponse
											.getModel().getData()[0]
											.getCalorie_detail());
							serverSport.setTotalCalorie(Float
									.parseFloat(sportsByDateResponse.getModel()
											.getData()[0].getCalorie()));
							serverSport.setStepGoal(sportsByDateResponse.getModel().getData()[0].getStep_goal());
							serverSport.setStepDetail(StringUtils.explode(",", sportsByDateResponse.getModel()
											.getData()[0].getStep_detail()));
							serverSport.setStepDetailString(sportsByDateResponse
									.getModel().getData()[0].getStep_detail());
							serverSport.setTotalStep((int) Double
									.parseDouble(sportsByDateResponse.getModel()
											.getData()[0].getStep_count()));
							serverSport
									.setHeartDetail(StringUtils.explode(
											",",
											sportsByDateResponse.getModel()
													.getData()[0]
													.getHeart_detail()));
							serverSport
									.setHeartDetailString(sportsByDateResponse
											.getModel().getData()[0]
											.getHeart_detail());

							serverSport.setWeightGoal(sportsByDateResponse
									.getModel().getData()[0].getWeight_goal());
							serverSport
									.setWeight(Float.parseFloat(sportsByDateResponse
											.getModel().getData()[0].getWeight()));

							// sport_date holds a date and a time separated by a space; the date
							// part becomes currentDate and the time is split on ":" into hour and
							// minute.
							serverSport.setCurrentDate(sportsByDateResponse.getModel().getData()[0]
											.getSport_date().split(" ")[0]);

							String hourString = sportsByDateResponse.getModel().getData()[0]
									.getSport_date().split(" ")[1];
							String[] hourInfo = hourString.split(":");
							serverSport.setMinute(Integer.parseInt(hourInfo[1]));
							serverSport.setHour(Integer.parseInt(hourInfo[0]));

							// Combines the local record at the current uploadIndex with the server
							// record.
							final SportsWithDetails toBeSendData = SportsWithDetails
									.mergeSportsFromServer(
											notUploadedList.get(uploadIndex),
											serverSport);

							Log.d("SportsHelper",
									"Db step : "
											+ notUploadedList.get(uploadIndex)
													.calculateTotalStep());
							Log.d("SportsHelper",
									"Db distance : "
											+ notUploadedList.get(uploadIndex)
													.calculateTotalDistance());
							Log.d("SportsHelper",
									"Db calorie : "
											+ notUploadedList.get(uploadIndex)
													.calculateTotalCalorie());

							// The posted time is taken from the local record, not from the server
							// record.
							toBeSendData.setHour(notUploadedList.get(
									uploadIndex).getHour());
							toBeSendData.setMinute(notUploadedList.get(
									uploadIndex).getMinute());

							// The yesterday adjustment runs only when the first (midnight) slot of
							// the merged sleep detail is not "-1", meaning sleep is recorded at
							// the very start of the day. The day before the record is fetched.
							yesterdaySleepCount = 0;
							if (!toBeSendData.getSleepDetail()[0].equals("-1")) {
								// The Date is built from the parsed day, month and year and moved
								// back one day; the request then subtracts one from the month, as
								// the main request does.
								Date now = new Date(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
								now.addDay(-1);
								SportsByDateRequest yesterdayRequest = new SportsByDateRequest(
										String.valueOf(now.getDay()), String
												.valueOf(now.getMonth() - 1),
										String.valueOf(now.getYear()));
								yesterdayRequest
										.setTFitResponseCallback(new TFitServiceCallback() {
											@Override
											public void onSuccess(Object response) {
												SportsByDateResponse sportsByDateResponse = (SportsByDateResponse) response;
												if (sportsByDateResponse
														.getModel().getData() != null
														&& sportsByDateResponse
																.getModel()
																.getData().length > 0) {
													SportsWithDetails yesterdayServerSport = new SportsWithDetails(
															context);
													yesterdayServerSport
															.setSleepGoal(sportsByDateResponse
																	.getModel()
																	.getData()[0]
																	.getSleep_goal());
													yesterdayServerSport
															.setSleepDetail(StringUtils
																	.explode(
																			",",
																			sportsByDateResponse
																					.getModel()
																					.getData()[0]
																					.getSleep_detail()));
													yesterdayServerSport
															.setSleepDetailString(sportsByDateResponse
																	.getModel()
																	.getData()[0]
																	.getSleep_detail());
													yesterdayServerSport
															.setTotalSleep((int) Double
																	.parseDouble(sportsByDateResponse
																			.getModel()
																			.getData()[0]
																			.getSleep()));
													yesterdayServerSport
															.setDistanceGoal(sportsByDateResponse
																	.getModel()
																	.getData()[0]
																	.getDistance_goal());
													yesterdayServerSport
															.setDistanceDetail(StringUtils
																	.explode(
																			",",
																			sportsByDateResponse
																					.getModel()
																					.getData()[0]
																					.getDistance_detail()));
													yesterdayServerSport
															.setDistanceDetailString(sportsByDateResponse
																	.getModel()
																	.getData()[0]
																	.getDistance_detail());
													yesterdayServerSport
															.setTotalDistance(Float
																	.parseFloat(sportsByDateResponse
																			.getModel()
																			.getData()[0]
																			.getDistance()));
													yesterdayServerSport
															.setCalorieGoal(sportsByDateResponse
																	.getModel()
																	.getData()[0]
																	.getCalorie_goal());
													yesterdayServerSport
															.setCalorieDetail(StringUtils
																	.explode(
																			",",
																			sportsByDateResponse
																					.getModel()
																					.getData()[0]
																					.getCalorie_detail()));
													yesterdayServerSport
															.setCalorieDetailString(sportsByDateResponse
																	.getModel()
																	.getData()[0]
																	.getCalorie_detail());
													yesterdayServerSport
															.setTotalCalorie(Float
																	.parseFloat(sportsByDateResponse
																			.getModel()
																			.getData()[0]
																			.getCalorie()));
													yesterdayServerSport
															.setStepGoal(sportsByDateResponse
																	.getModel()
																	.getData()[0]
																	.getStep_goal());
													yesterdayServerSport
															.setStepDetail(StringUtils
																	.explode(
																			",",
																			sportsByDateResponse
																					.getModel()
																					.getData()[0]
																					.getStep_detail()));
													yesterdayServerSport
															.setStepDetailString(sportsByDateResponse
																	.getModel()
																	.getData()[0]
																	.getStep_detail());
													yesterdayServerSport
															.setTotalStep((int) Double
																	.parseDouble(sportsByDateResponse
																			.getModel()
																			.getData()[0]
																			.getStep_count()));

													yesterdayServerSport
															.setHeartDetail(StringUtils
																	.explode(
																			",",
																			sportsByDateResponse
																					.getModel()
																					.getData()[0]
																					.getHeart_detail()));
													yesterdayServerSport
															.setHeartDetailString(sportsByDateResponse
																	.getModel()
																	.getData()[0]
																	.getHeart_detail());

													yesterdayServerSport
															.setWeightGoal(sportsByDateResponse
																	.getModel()
																	.getData()[0]
																	.getWeight_goal());
													yesterdayServerSport
															.setWeight(Float
																	.parseFloat(sportsByDateResponse
																			.getModel()
																			.getData()[0]
																			.getWeight()));
													yesterdayServerSport
															.setCurrentDate(sportsByDateResponse.getModel()
																			.getData()[0].getSport_date()
																			.split(" ")[0]);

													String[] hourInfo = sportsByDateResponse.getModel().getData()[0]
																	.getSport_date()
																	.split(" ")[1].split(":");
													yesterdayServerSport
															.setMinute(Integer
																	.parseInt(hourInfo[1]));
													yesterdayServerSport
															.setHour(Integer
																	.parseInt(hourInfo[0]));

													// The sleep detail is split again here so the
													// trailing scan works on the server's raw values.
													String[] sleepArr = StringUtils.explode(",",
																	sportsByDateResponse.getModel().getData()[0]
																					.getSleep_detail());

													// Count the trailing sleep slots (5 minutes each) recorded yesterday
													for (int i = sleepArr.length - 1; i >= 0; i--) {
														// Scanning stops at the first "-1" from the end; if
														// the last six slots are recorded,
														// yesterdaySleepCount becomes 30 and the counters
														// gain six entries.
														if (!sleepArr[i]
																.equals("-1")) {
															yesterdaySleepCount += 5;
															if (sleepArr[i]
																	.equals("0")) {
																zeroCount++;
															} else {
																notZeroCount++;
															}
														} else {
															break;
														}
													}

													// Yesterday's total is reposted minus the trailing
													// minutes, and the same minutes are added to the
													// current day's total further down, so sleep past
													// midnight is counted once.
													SetSportsRequest yesterdaySportSetRquest = new SetSportsRequest();
													yesterdaySportSetRquest
															.setSleep(String
																	.valueOf(yesterdayServerSport
																			.calculateTotalSleep()
																			- yesterdaySleepCount));
													yesterdaySportSetRquest
															.setDistance(String.valueOf(yesterdayServerSport.calculateTotalDistance()));
													yesterdaySportSetRquest
															.setStep_count(String.valueOf(yesterdayServerSport.calculateTotalStep()));
													yesterdaySportSetRquest
															.setCalorie(String.valueOf(yesterdayServerSport.calculateTotalCalorie()));
													yesterdaySportSetRquest
															.setStep_detail(yesterdayServerSport
																	.getStepDetailString());
													yesterdaySportSetRquest
															.setDistance_detail(yesterdayServerSport
																	.getDistanceDetailString());
													yesterdaySportSetRquest
															.setCalorie_detail(yesterdayServerSport
																	.getCalorieDetailString());
													yesterdaySportSetRquest
															.setSleep_detail(yesterdayServerSport
																	.getSleepDetailString());
													yesterdaySportSetRquest
															.setHeart_detail(yesterdayServerSport
																	.getHeartDetailString());
													// Goals come from the current user's settings, not
													// from yesterday's server record.
													yesterdaySportSetRquest
															.setSleep_goal(String
																	.valueOf(User
																			.getCurrentUser(
																					context)
																			.getSleepGoal()));
													yesterdaySportSetRquest
															.setStep_goal(String.valueOf(User.getCurrentUser(context).getStepGoal()));
													yesterdaySportSetRquest
															.setDistance_goal(String.valueOf(User.getCurrentUser(context).getDistanceGoal()));
													yesterdaySportSetRquest
															.setCalorie_goal(String.valueOf(User.getCurrentUser(context).getCalorieGoal()));
													yesterdaySportSetRquest
															.setWeight_goal(String.valueOf(User.getCurrentUser(context).getWeightGoal()));
													yesterdaySportSetRquest
															.setWeight(String.valueOf(yesterdayServerSport.getWeight()));
													// Timestamp is the time of posting, not the time of
													// the sport record.
													yesterdaySportSetRquest.setTimestamp(String.valueOf(Calendar.getInstance().getTimeInMillis()));
													// Hour and minute are not padded and seconds are
													// fixed, so 7 and 5 give " 7:5:30" appended to the
													// date.
													String hhMMss = String.format(" %s:%s:30", yesterdayServerSport.getHour(), yesterdayServerSport.getMinute());
													yesterdaySportSetRquest.setSport_date(yesterdayServerSport.getCurrentDate().concat(hhMMss));
													yesterdaySportSetRquest
															.setLatlong(SportsHelper.getLocation());
													// The device is identified by the platform
													// ANDROID_ID read through the current activity's
													// content resolver.
													yesterdaySportSetRquest.setDevice_id(Settings.Secure
																	.getString(
																			BaseActivity
																					.getActivity()
																					.getContentResolver(),
																			Settings.Secure.ANDROID_ID));
													yesterdaySportSetRquest
															.setTFitResponseCallback(new TFitServiceCallback() {
																@Override
																public void onSuccess(
																		Object response) {
																}

																@Override
																public void onFailure(
																		String json) {
																}
															});
													TFitServiceAPI
															.getInstance()
															.makeRequestSync(
																	yesterdaySportSetRquest,
																	SportsByDateResponse.class,
																	TFitServiceAPI.MethodTypeEnum.POST);

												}

											}

											@Override
											public void onFailure(String json) {

											}
										});

								TFitServiceAPI.getInstance()
										.makeRequestSync(
												yesterdayRequest,
												SportsByDateResponse.class,
												TFitServiceAPI.MethodTypeEnum.GET);
							}

							// For today's record, sleep slots from the current time onward are
							// reset to "-1" before posting.
							if (isTodaysSport(toBeSendData)) {

								Date now = new Date();

								// Clear the sleep slots after the current 5-minute slot
								int index = now.getHour() * 12
										+ now.getMinute() / 5;

								// The detail holds 288 five-minute slots, 24 × 12; at 14:37 the
								// index is 14 × 12 + 37 / 5 = 175, so slots 175 to 287 are set to
								// "-1".
								for (int i = index; i < 288; i++) {
									toBeSendData.getSleepDetail()[i] = "-1";
								}

								// The detail string is rebuilt because the request sends the
								// string, not the array.
								toBeSendData
										.setSleepDetailString(StringUtils
												.implode(",", toBeSendData
														.getSleepDetail()));
							}

							SetSportsRequest setSportsRequest = new SetSportsRequest();

							// Counts the current record's recorded sleep slots on top of any
							// counted from yesterday's trailing slots.
							for (int i = 0; i < toBeSendData
									.getSleepDetailInt().length; i++) {
								if (toBeSendData.getSleepDetailInt()[i] != -1) {
									if (toBeSendData.getSleepDetailInt()[i] == 0) {
										zeroCount++;
									} else {
										notZeroCount++;
									}
								}
							}

							// Adds the minutes taken off yesterday's total; this is 0 when the
							// first slot was "-1" or yesterday's server record was empty.
							setSportsRequest.setSleep(String.valueOf(toBeSendData
									.calculateTotalSleep()
									+ yesterdaySleepCount));
							setSportsRequest.setDistance(String.valueOf(toBeSendData.calculateTotalDistance()));
							setSportsRequest.setStep_count(String.valueOf(toBeSendData.calculateTotalStep()));
							setSportsRequest.setCalorie(String.valueOf(toBeSendData
									.calculateTotalCalorie()));
							setSportsRequest.setWeight(String.valueOf(toBeSendData
									.getWeight()));

							Log.d("SportsHelper", "To sent step : "
									+ toBeSendData.calculateTotalStep());
							Log.d("SportsHelper", "To sent distance : "
									+ toBeSendData.calculateTotalDistance());
							Log.d("SportsHelper", "To sent calorie : "
									+ toBeSendData.calculateTotalCalorie());

							CommonUtils.appendUploadLog("To sent step : "
									+ toBeSendData.calculateTotalStep() + " -- "
									+ toBeSendData.getCurrentDate());
							CommonUtils
									.appendUploadLog("To sent distance : "
											+ toBeSendData
													.calculateTotalDistance()
											+ " -- "
											+ toBeSendData.getCurrentDate());
							CommonUtils.appendUploadLog("To sent calorie : "
									+ toBeSendData.calculateTotalCalorie()
									+ " -- " + toBeSendData.getCurrentDate());

							// Integer division runs before Math.floor, so 30 zero slots and 10
							// others give 3000 / 40 = 75, sent as "75.0"; with no recorded slots
							// "0" is sent.
							String sleepEff = "0";
							if (!(notZeroCount == 0 && zeroCount == 0)) {
								sleepEff = String.valueOf(Math.floor((zeroCount * 100)
												/ (notZeroCount + zeroCount)));
							}

							setSportsRequest.setSleep_eff(sleepEff);

							setSportsRequest.setStep_detail(toBeSendData.getStepDetailString());
							setSportsRequest.setDistance_detail(toBeSendData	.getDistanceDetailString());
							setSportsRequest.setCalorie_detail(toBeSendData.getCalorieDetailString());
							setSportsRequest.setSleep_detail(toBeSendData.getSleepDetailString());
							setSportsRequest.setHeart_detail(toBeSendData.getHeartDetailString());

							setSportsRequest.setSleep_goal(String.valueOf(User.getCurrentUser(context).getSleepGoal()));
							setSportsRequest.setStep_goal(String.valueOf(User	.getCurrentUser(context).getStepGoal()));
							setSportsRequest.setDistance_goal(String.valueOf(User.getCurrentUser(context).getDistanceGoal()));
							setSportsRequest.setCalorie_goal(String.valueOf(User.getCurrentUser(context).getCalorieGoal()));
							setSportsRequest.setWeight_goal(String.valueOf(User.getCurrentUser(context).getWeightGoal()));
							setSportsRequest.setTimestamp(String.valueOf(Calendar.getInstance().getTimeInMillis()));
							String hhMMss = String.format(" %s:%s:30", toBeSendData.getHour(), toBeSendData.getMinute());
							setSportsRequest.setSport_date(toBeSendData.getCurrentDate().concat(hhMMss));
							setSportsRequest.setLatlong(SportsHelper.getLocation());
							setSportsRequest.setDevice_id(Settings.Secure.getString(BaseActivity.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
							// On success the local data is cleared through cleanData, and sleep
							// settings may be reset.
							setSportsRequest.setTFitResponseCallback(new TFitServiceCallback() {

								@Override
								public void onSuccess(Object response) {

									Log.d("SportsHelper",
											"upload post response success");
									CommonUtils
											.appendUploadLog("upload post response success");
									DbHelper.getInstance(
											BaseActivity.getActivity())
											.cleanData();
									// When sleep tracking is disabled and this is today's record,
									// wake-up and sleep times are reset to "0:0" and the settings
									// are then posted with the stored alarm time.
									if (SettingsHelper.getInstance(context)
											.getSleepDisabled()
											&& isTodaysSport(toBeSendData)) {
										SettingsHelper.getInstance(context)
												.setWakeupTime("0:0");
										SettingsHelper.getInstance(context)
												.setSleepTime("0:0");
										LogHelper.appendLog("wake up data sent to server");
										SetSleepSettingsRequest request = new SetSleepSettingsRequest(
												SettingsHelper.getInstance(
														context).getWakeUpTime(),
												SettingsHelper.getInstance(
														context).getSleepTime(),
												SettingsHelper.getInstance(
														context).getAlarmTime());

										TFitServiceAPI
												.getInstance()
												.makeRequestSync(
														request,
														SetSleepSettingsResponse.class,
														TFitServiceAPI.MethodTypeEnum.POST);
									}

								}

								@Override
								public void onFailure(String json) {
									Log.d("SportsHelper",
											"upload post response failure, message"
													+ json);
									CommonUtils
											.appendUploadLog("upload post response failure : "
													+ json);
								}

							});

							TFitServiceAPI.getInstance().makeRequestSync(
									setSportsRequest, SetSportsResponse.class,
									TFitServiceAPI.MethodTypeEnum.POST);

						} else {

							// Fallback when the server has no record for the day or its device_id
							// contains a colon: the local record is posted without merging.
							SportsWithDetails newToBeSentData = notUploadedList
									.get(uploadIndex);

							// Applies the same clearing of sleep slots from the current time
							// onward as the merge path.
							if (isTodaysSport(newToBeSentData)) {

								Date now = new Date();

								int index = now.getHour() * 12
										+ now.getMinute() / 5;

								for (int i = index; i < 288; i++) {
									newToBeSentData.getSleepDetail()[i] = "-1";
								}

								newToBeSentData
										.setSleepDetailString(StringUtils
												.implode(",", newToBeSentData
														.getSleepDetail()));
							}
							SetSportsRequest newDataforEmpty = new SetSportsRequest();
							// This path posts sleep without the yesterday adjustment and sets no
							// sleep efficiency value.
							newDataforEmpty.setSleep(String.valueOf(newToBeSentData.calculateTotalSleep()));
							newDataforEmpty.setDistance(String.valueOf(newToBeSentData.calculateTotalDistance()));
							newDataforEmpty.setStep_count(String.valueOf(newToBeSentData.calculateTotalStep()));
							newDataforEmpty.setCalorie(String.valueOf(newToBeSentData.calculateTotalCalorie()));
							newDataforEmpty.setWeight(String.valueOf(newToBeSentData.getWeight()));

							newDataforEmpty.setStep_detail(newToBeSentData.getStepDetailString());
							newDataforEmpty.setDistance_detail(newToBeSentData.getDistanceDetailString());
							newDataforEmpty.setCalorie_detail(newToBeSentData.getCalorieDetailString());
							newDataforEmpty.setSleep_detail(newToBeSentData.getSleepDetailString());
							newDataforEmpty.setHeart_detail(newToBeSentData.getHeartDetailString());

							newDataforEmpty.setWeight_goal(String.valueOf(User.getCurrentUser(context).getWeightGoal()));
							newDataforEmpty.setSleep_goal(String.valueOf(User.getCurrentUser(context).getSleepGoal()));
							newDataforEmpty.setStep_goal(String.valueOf(User.getCurrentUser(context).getStepGoal()));
							newDataforEmpty.setDistance_goal(String.valueOf(User.getCurrentUser(context).getDistanceGoal()));
							newDataforEmpty.setCalorie_goal(String.valueOf(User.getCurrentUser(context).getCalorieGoal()));

							newDataforEmpty.setTimestamp(String.valueOf(Calendar.getInstance().getTimeInMillis()));
							String hhMMss = String.format(" %s:%s:30", newToBeSentData.getHour(), newToBeSentData.getMinute());
							newDataforEmpty.setSport_date(newToBeSentData.getCurrentDate().concat(hhMMss));
							newDataforEmpty.setLatlong(SportsHelper.getLocation());
							newDataforEmpty.setDevice_id(Settings.Secure.getString(BaseActivity.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));

							CommonUtils.appendUploadLog("To sent step : "
									+ newToBeSentData.calculateTotalStep()
									+ " -- "
									+ newToBeSentData.getCurrentDate());
							CommonUtils
									.appendUploadLog("To sent distance : "
											+ newToBeSentData
													.calculateTotalDistance()
											+ " -- "
											+ newToBeSentData.getCurrentDate());
							CommonUtils.appendUploadLog("To sent calorie : "
									+ newToBeSentData.calculateTotalCalorie()
									+ " -- "
									+ newToBeSentData.getCurrentDate());

							newDataforEmpty
									.setTFitResponseCallback(new TFitServiceCallback() {

										@Override
										public void onSuccess(Object response) {
											CommonUtils
													.appendUploadLog("new data upload response success");
											DbHelper.getInstance(
													BaseActivity.getActivity())
													.cleanData();
											// Reads the record at uploadIndex when this callback
											// runs, so the check uses whatever the cursor points
											// to at that moment.
											if (SettingsHelper
													.getInstance(context)
													.getSleepDisabled()
													&& isTodaysSport(notUploadedList
															.get(uploadIndex))) {
												SettingsHelper.getInstance(
														context).setWakeupTime(
														"0:0");
												SettingsHelper.getInstance(
														context).setSleepTime(
														"0:0");
												LogHelper.appendLog("wake up data sent to server");
												SetSleepSettingsRequest request = new SetSleepSettingsRequest(
														SettingsHelper
																.getInstance(
																		context)
																.getWakeUpTime(),
														SettingsHelper
																.getInstance(
																		context)
																.getSleepTime(),
														SettingsHelper
																.getInstance(
																		context)
																.getAlarmTime());

												TFitServiceAPI
														.getInstance()
														.makeRequestSync(
																request,
																SetSleepSettingsResponse.class,
																TFitServiceAPI.MethodTypeEnum.POST);
											}

										}

										@Override
										public void onFailure(String json) {
											CommonUtils
													.appendUploadLog("new data upload response failure : "
															+ json);
										}
									});

							TFitServiceAPI.getInstance().makeRequestSync(
									newDataforEmpty, SetSportsResponse.class,
									TFitServiceAPI.MethodTypeEnum.POST);

						}

					}

					@Override
					public void onFailure(String json) {

					}
				});
				// The request runs after its callback is attached, so a response is handled by the
				// callback above.
				TFitServiceAPI.getInstance().makeRequestSync(request,
						SportsByDateResponse.class,
						TFitServiceAPI.MethodTypeEnum.GET);
			}

			// Advances past the current record whether or not it was skipped or sent.
			uploadIndex++;
		}
	}

	/**
	 * Compares day, month and year as integers, so "05/03/…" and "5/3/…" count as the same day; a
	 * date string without three numeric parts throws.
	 */
	public static boolean isTodaysSport(SportsWithDetails toBeSendData) {
		String[] todayStr = getTodayString().split("/");
		String[] sentTodayStr = toBeSendData.getCurrentDate().split("/");

		int day = Integer.parseInt(todayStr[0]);
		int month = Integer.parseInt(todayStr[1]);
		int year = Integer.parseInt(todayStr[2]);

		int sentDay = Integer.parseInt(sentTodayStr[0]);
		int sentMonth = Integer.parseInt(sentTodayStr[1]);
		int sentYear = Integer.parseInt(sentTodayStr[2]);

		if (day == sentDay && month == sentMonth && year == sentYear) {
			return true;
		}

		return false;
	}

	/**
	 * Today's date as an unpadded "day/month/year" string, in the same form addLocalSport and
	 * getSport use for stored records.
	 */
	public static String getTodayString() {
		Date today = new Date();

		String todayStr = String.valueOf(today.getDay());
		String monthStr = String.valueOf(today.getMonth());
		return todayStr.concat("/").concat(monthStr).concat("/")
				.concat(String.valueOf(today.getYear()));
	}

	// Fetches today's sport from the server and stores it in the local database.
	public void getTodaysSport() {
		Date now = new Date();
		// As with the upload requests, the month is sent one lower than Date.getMonth().
		SportsByDateRequest request = new SportsByDateRequest(String.valueOf(now.getDay()), String.valueOf(now.getMonth() - 1), String.valueOf(now.getYear()));
		TFitServiceAPI.getInstance().makeRequest(request, SportsByDateResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
		// The callback is attached after makeRequest has been called.
		request.setTFitResponseCallback(new TFitServiceCallback() {

			@Override
			public void onSuccess(Object response) {
				SportsByDateResponse sportsByDateResponse = (SportsByDateResponse) response;
				// Only the first server entry is used; unlike the upload path, heart detail and
				// weight are not copied into the stored record.
				if (sportsByDateResponse.getModel().getData() != null && sportsByDateResponse.getModel().getData().length > 0) {
					SportsWithDetails detailedSport = new SportsWithDetails(context);
					detailedSport.setSleepGoal(sportsByDateResponse.getModel().getData()[0].getSleep_goal());
					detailedSport.setSleepDetail(StringUtils.explode(",", sportsByDateResponse.getModel().getData()[0].getSleep_detail()));
					detailedSport.setSleepDetailString(sportsByDateResponse.getModel().getData()[0].getSleep_detail());
					detailedSport.setTotalSleep((int) Double.parseDouble(sportsByDateResponse.getModel().getData()[0].getSleep()));
					detailedSport.setDistanceGoal(sportsByDateResponse.getModel().getData()[0].getDistance_goal());
					detailedSport.setDistanceDetail(StringUtils.explode(",", sportsByDateResponse.getModel().getData()[0].getDistance_detail()));
					detailedSport.setDistanceDetailString(sportsByDateResponse.getModel().getData()[0].getDistance_detail());
					detailedSport.setTotalDistance(Float.parseFloat(sportsByDateResponse.getModel().getData()[0].getDistance()));
					detailedSport.setCalorieGoal(sportsByDateResponse.getModel().getData()[0].getCalorie_goal());
					detailedSport.setCalorieDetail(StringUtils.explode(",", sportsByDateResponse.getModel().getData()[0].getCalorie_detail()));
					detailedSport.setCalorieDetailString(sportsByDateResponse.getModel().getData()[0].getCalorie_detail());
					detailedSport.setTotalCalorie(Float.parseFloat(sportsByDateResponse.getModel().getData()[0].getCalorie()));
					detailedSport.setStepGoal(sportsByDateResponse.getModel().getData()[0].getStep_goal());
					detailedSport.setStepDetail(StringUtils.explode(",", sportsByDateResponse.getModel().getData()[0].getStep_detail()));
					detailedSport.setStepDetailString(sportsByDateResponse.getModel().getData()[0].getStep_detail());
					detailedSport.setTotalStep((int) Double.parseDouble(sportsByDateResponse.getModel().getData()[0].getStep_count()));
					detailedSport.setCurrentDate(sportsByDateResponse.getModel().getData()[0].getSport_date().split(" ")[0]);

					// The time part of sport_date is split on ":" to give hour then minute, as in
					// the upload path.
					String[] hourInfo = sportsByDateResponse.getModel().getData()[0].getSport_date().split(" ")[1].split(":");
					detailedSport.setMinute(Integer.parseInt(hourInfo[1]));
					detailedSport.setHour(Integer.parseInt(hourInfo[0]));

					saveSport(detailedSport);

				} else {
					// An empty server response still stores a record dated today, with no detail
					// or totals set here.
					SportsWithDetails detailedSport = new SportsWithDetails(context);
					detailedSport.setCurrentDate(getTodayString());
					saveSport(detailedSport);

				}

			}

			@Override
			public void onFailure(String json) {

			}

		});

	}

	/**
	 * Returns the last known network-provider position as "latitude,longitude", or "0,0" when the
	 * provider has none.
	 */
	public static String getLocation() {
		String locationString = "0,0";

		// Reads the location service from the current activity rather than from the stored
		// context.
		LocationManager locationManager = (LocationManager) BaseActivity.getActivity().getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			locationString = String.valueOf(
					location.getLatitude()).concat(",")
					.concat(String.valueOf(location.getLongitude()));
		}
		return locationString;

	}

	/**
	 * Posts the stored wake-up, sleep and alarm times to the service while a progress dialog is
	 * shown.
	 */
	void resetSleepData() {
		try {
			// The dialog and request are started on the UI thread of the current activity.
			BaseActivity.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// onSuccess dismisses the dialog; on failure TFitServiceAPI's onFailAction does.
					CustomProgressBar.showDialog();
					SetSleepSettingsRequest request = new SetSleepSettingsRequest(SettingsHelper.getInstance(
							context).getWakeUpTime(), SettingsHelper
							.getInstance(context).getSleepTime(),
							SettingsHelper.getInstance(context)
									.getAlarmTime());
					// The callback below is attached after makeRequest has been called.
					TFitServiceAPI.getInstance().makeRequest(request,
							SetSleepSettingsResponse.class,
							TFitServiceAPI.MethodTypeEnum.POST);
					request.setTFitResponseCallback(new TFitServiceCallback() {

						@Override
						public void onSuccess(Object response) {
							CustomProgressBar.dismissDialog();
						}

						@Override
						public void onFailure(String json) {

						}
					});
				}
			});
		} catch (Exception e) {
			// Any exception thrown while scheduling the work is written to the app log and the
			// reset is not retried.
			LogHelper.appendLog("reset sleep exception");
			LogHelper.appendLog(e.getMessage());
		}
	}

}
