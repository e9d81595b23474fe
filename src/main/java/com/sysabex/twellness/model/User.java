/*
 * Keeps one shared profile in the static currentUser, created lazily from a Context, with fields
 * for body data, goals, identity and sleep times. Most setters write both the in-memory field and
 * a persistent store: SharedPrefsHelper for goals, weight, height, photo, MSISDN and device ID,
 * and SettingsHelper for alarm, sleep and wake-up times. The matching getters read back from that
 * store rather than the field, except weight and height, which return the field and have separate
 * FromSharedPrefs variants. Sex, age, names, username and birthday stay only in memory and are not
 * persisted by this class.
 */
package com.sysabex.twellness.model;

import android.content.Context;

import com.sysabex.twellness.util.SettingsHelper;
import com.sysabex.twellness.util.SharedPrefsHelper;

public class User {

	/**
	 * Keys under which values go into SharedPrefsHelper; each getter and its setter must use the
	 * same key, and because these fields are not final, reassigning one would redirect both.
	 */
	public static class ClassConstants
	{
		public static String STEPGOAL = "STEPGOAL";
		public static String DISTANCEGOAL = "DISTANCEGOAL";
		public static String CALORIEGOAL = "CALORIEGOAL";
		public static String SLEEPGOAL = "SLEEPGOAL";
		public static String PHOTOURL = "PHOTOURL";
		public static String MSISDN = "MSISDN";
		public static String DEVICEID = "DEVICEID";
		public static String WEIGHT = "WEIGHT";
		public static String HEIGHT = "HEIGHT";
		public static String WEIGHTGOAL = "WEIGHTGOAL";
		
	}
	
	int sex;
	int age;
	String username;
	float weight;
	int height;
	String birthday;
	int calorieGoal;
	float weightGoal;
	String photoUrl;
	int stepGoal;
	int sleepGoal;
	int distanceGoal;
	String msisdn;
	String surname;
	String device_id;
	String name;
	String wakeup_at;
	String sleep_at;
	String alarm_at;
	
	/**
	 * Reads from preferences rather than the msisdn field, so a value stored by another User
	 * instance or an earlier session is returned.
	 */
	public String getMsisdn() {
		return SharedPrefsHelper.getInstance(context).getString(ClassConstants.MSISDN);
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
		SharedPrefsHelper.getInstance(context).putString(ClassConstants.MSISDN, msisdn);
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDevice_id() {
		return SharedPrefsHelper.getInstance(context).getString(ClassConstants.DEVICEID);
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
		SharedPrefsHelper.getInstance(context).putString(ClassConstants.DEVICEID, device_id);
	}


	/**
	 * Context passed to the helpers on every persisted read and write; because currentUser is
	 * static, this Context stays referenced as long as that instance does.
	 */
	private Context context;
	
	/**
	 * Every construction replaces the static current user with the new instance, even when one
	 * exists, so values held only in memory on the old instance stop being reachable through
	 * getCurrentUser.
	 */
	public User(Context context){
		currentUser = this;
		this.context = context;
	}
	
	static User currentUser;
	
	/**
	 * Creation is delegated to getInstance; once an instance exists, the context argument is
	 * ignored and the instance keeps the Context it was first built with.
	 */
	public static User getCurrentUser(Context context) {
		if(currentUser == null){
			currentUser = getInstance(context);
		}
		
		return currentUser;
	}

	/**
	 * Passing null makes the next getCurrentUser call build a fresh instance whose in-memory
	 * fields are empty.
	 */
	public static void setCurrentUser(User currentUser) {
		User.currentUser = currentUser;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public float getWeight() {
		return weight;
	}
	
	/**
	 * getWeight returns the field, which starts at 0 on a new instance; this returns the persisted
	 * value, which survives across instances.
	 */
	public float getWeightFromSharedPrefs() {
		return SharedPrefsHelper.getInstance(context).getFloat(ClassConstants.WEIGHT);
	}

	public void setWeight(float weight) {
		this.weight = weight;
		SharedPrefsHelper.getInstance(context).putFloat(ClassConstants.WEIGHT, weight);
	}

	public int getHeight() {
		return height;
	}
	
	public int getHeightFromSharedPrefs() {
		return SharedPrefsHelper.getInstance(context).getInt(ClassConstants.HEIGHT);
	}

	public void setHeight(int height) {
		this.height = height;
		SharedPrefsHelper.getInstance(context).putInt(ClassConstants.HEIGHT, height);
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * The calorieGoal field is written by the setter but never read; this returns whatever
	 * SharedPrefsHelper yields for the key, including its result for an absent key.
	 */
	public int getCalorieGoal() {
		return SharedPrefsHelper.getInstance(context).getInt(ClassConstants.CALORIEGOAL);
	}

	public void setCalorieGoal(int calorieGoal) {
		this.calorieGoal = calorieGoal;
		SharedPrefsHelper.getInstance(context).putInt(ClassConstants.CALORIEGOAL, calorieGoal);
	}

	public float getWeightGoal() {
		return SharedPrefsHelper.getInstance(context).getFloat(ClassConstants.WEIGHTGOAL);
	}

	public void setWeightGoal(float weightGoal) {
		this.weightGoal = weightGoal;
		SharedPrefsHelper.getInstance(context).putFloat(ClassConstants.WEIGHTGOAL, weightGoal);
	}

	public String getPhotoUrl() {
		return SharedPrefsHelper.getInstance(context).getString(ClassConstants.PHOTOURL);
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
		SharedPrefsHelper.getInstance(context).putString(ClassConstants.PHOTOURL, photoUrl);
	}
	
	public int getStepGoal() {
		return SharedPrefsHelper.getInstance(context).getInt(ClassConstants.STEPGOAL);
	}

	public void setStepGoal(int stepGoal) {
		this.stepGoal = stepGoal;
		SharedPrefsHelper.getInstance(context).putInt(ClassConstants.STEPGOAL, stepGoal);
	}

	public int getSleepGoal() {
		return SharedPrefsHelper.getInstance(context).getInt(ClassConstants.SLEEPGOAL);
	}

	public void setSleepGoal(int sleepGoal) {
		this.sleepGoal = sleepGoal;
		SharedPrefsHelper.getInstance(context).putInt(ClassConstants.SLEEPGOAL, sleepGoal);
	}

	public int getDistanceGoal() {
		return SharedPrefsHelper.getInstance(context).getInt(ClassConstants.DISTANCEGOAL);
	}

	public void setDistanceGoal(int distanceGoal) {
		this.distanceGoal = distanceGoal;
		SharedPrefsHelper.getInstance(context).putInt(ClassConstants.DISTANCEGOAL, distanceGoal);
	}
	
	/**
	 * Package-private twin of getCurrentUser with the same null check, so both routes return the
	 * one static instance.
	 */
	static User getInstance(Context context){
		if(currentUser==null)
			currentUser = new User(context);
		return currentUser;
	}
	
	/**
	 * Times are kept as Strings by SettingsHelper, not SharedPrefsHelper, and their format is
	 * whatever SettingsHelper stores.
	 */
	public String getAlarm_at() {
		return SettingsHelper.getInstance(context).getAlarmTime();
	}
	public void setAlarm_at(String alarm_at) {
		this.alarm_at = alarm_at;
		SettingsHelper.getInstance(context).setAlarmTime(alarm_at);
	}
	public String getSleep_at() {
		return SettingsHelper.getInstance(context).getSleepTime();
	}
	public void setSleep_at(String sleep_at) {
		this.sleep_at = sleep_at;
		SettingsHelper.getInstance(context).setSleepTime(sleep_at);
	}
	public String getWakeup_at() {
		return SettingsHelper.getInstance(context).getWakeUpTime();
	}
	public void setWakeup_at(String wakeup_at) {
		this.wakeup_at = wakeup_at;
		SettingsHelper.getInstance(context).setWakeupTime(wakeup_at);
	}
}
