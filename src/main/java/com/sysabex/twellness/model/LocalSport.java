/*
 * Decodes one short activity record, with its time stamp and its step, distance and calorie
 * counts, from a Bluetooth GATT characteristic, and can travel through a Parcel. parse fills the
 * fields from fixed byte offsets, and isLive recognises the all-255 date and time that parse
 * normalises. Fourteen fields cross a Parcel in a fixed order; deviceType and user_mobile do not.
 */
package com.sysabex.twellness.model;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Parcel;
import android.os.Parcelable;

public class LocalSport extends Result{
	private int bcc;
	private int minute;
	private int hour;
	private int day;
	private int month;
	private int year;
	private int flag;
	private int minute_steps;
	private float minute_distance;
	private float minute_calorie;
	private long timestamp;
	private int _uploaded = 0;
	private int _converted = 0;
	private String __chamobile__ = "";
	private String deviceType;
	private String user_mobile;
	
	public LocalSport(){
		
	}

    /**
     * Must read in the same order writeToParcel writes; deviceType and user_mobile come back null.
     */
    private LocalSport(Parcel in){
        this.bcc = in.readInt();
        this.minute = in.readInt();
        this.hour = in.readInt();
        this.day = in.readInt();
        this.month = in.readInt();
        this.year = in.readInt();
        this.flag = in.readInt();
        this.minute_steps = in.readInt();
        this.minute_distance = in.readFloat();
        this.minute_calorie = in.readFloat();
        this.timestamp = in.readLong();
        this._uploaded = in.readInt();
        this._converted = in.readInt();
        this.__chamobile__ = in.readString();
    }
	
	public String getUserMobile()
	{
		return user_mobile;
	}

	public void setUserMobile(String user_mobile)
	{
		this.user_mobile=user_mobile;
	}

	/**
	 * Never returns null: a missing characteristic, or a value too short for an offset, raises a
	 * NullPointerException that is caught, so the record returned keeps the fields set so far and
	 * the defaults for the rest.
	 */
	public static LocalSport parse(BluetoothGattCharacteristic ch_localSport){
		LocalSport ls = new LocalSport();
    	try {
            ls.setDeviceType("tfit");
            // Date fields start at 255 so a record cut short before its date bytes holds no
            // plausible date; hour and minute stay 0, so isLive is still false.
            ls.setYear(255);
            ls.setMonth(255);
            ls.setDay(255);
            ls.setMinuteSteps(0);
            ls.setMinuteCalorie(0);
            ls.setMinuteDistance(0);
            ls.setBcc(ch_localSport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
            //time
            ls.setMinute(ch_localSport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1));
            // Rounds the minute down to a multiple of 5, so 37 becomes 35; 255 is already a
            // multiple of 5 and passes unchanged, which the live check below relies on.
            ls.setMinute(ls.getMinute() - (ls.getMinute() % 5));
            ls.setHour(ch_localSport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2));
            // Day and month are stored one above their raw bytes, so a raw 0 becomes 1.
            ls.setDay(ch_localSport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3) + 1);
            ls.setMonth(ch_localSport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 4) + 1);
            ls.setYear(2000 + ch_localSport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5));
            // All five bytes at 255 give 2255, 256, 256, 255 and 255 after the offsets, so each
            // offset is removed before comparing and the fields are then reset to plain 255.
            if (ls.getYear() - 2000 == 255 && ls.getMonth() - 1 == 255 && ls.getDay() - 1 == 255 && ls.getHour() == 255 && ls.getMinute() == 255) {
                ls.setYear(255);
                ls.setMonth(255);
                ls.setDay(255);
                ls.setHour(255);
                ls.setMinute(255);
            }
            // The timestamp is the phone's time of decoding in Unix seconds, not a value taken
            // from the record.
            ls.setTimestamp(System.currentTimeMillis() / 1000L);
            ls.setFlag(ch_localSport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6));
            // Steps and distance are two-byte fields at offsets 7 and 9, and calorie is a single
            // byte at 11; distance and calorie are in tenths, so a raw 25 becomes 2.5.
            ls.setMinuteSteps(ch_localSport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 7));
            float distance = ch_localSport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 9);
            distance *= 0.1f;
            ls.setMinuteDistance(distance);
            float calorie = ch_localSport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 11);
            calorie *= 0.1f;
            ls.setMinuteCalorie(calorie);
    	}catch(NullPointerException e){
    		e.printStackTrace();
    	}
		return ls;
	}
	
	/**
	 * checks whether this record carries live data, marked by all date and time fields being 255
	 * @return true for live data
	 */
	public boolean isLive() {
		return year == 255 && month == 255 && day == 255 && hour == 255 && minute == 255;
	}
	
	public int getBcc() {
		return bcc;
	}
	public void setBcc(int bcc) {
		this.bcc = bcc;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getMinuteSteps() {
		return minute_steps;
	}
	public void setMinuteSteps(int minute_steps) {
		this.minute_steps = minute_steps;
	}
	public float getMinuteDistance() {
		return minute_distance;
	}
	public void setMinuteDistance(float minute_distance) {
		this.minute_distance = minute_distance;
	}
	public float getMinuteCalorie() {
		return minute_calorie;
	}
	public void setMinuteCalorie(float minute_calorie) {
		this.minute_calorie = minute_calorie;
	}
    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

	public int getUploaded() {
		return _uploaded;
	}

	public void setUploaded(int _uploaded) {
		this._uploaded = _uploaded;
	}

	public int getConverted() {
		return _converted;
	}

	public void setConverted(int _converted) {
		this._converted = _converted;
	}

	public String get__chamobile__() {
		return __chamobile__;
	}

	public void set__chamobile__(String __chamobile__) {
		this.__chamobile__ = __chamobile__;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor, so a field added to one must be added
        // to the other at the same position.
        dest.writeInt(bcc);
        dest.writeInt(minute);
        dest.writeInt(hour);
        dest.writeInt(day);
        dest.writeInt(month);
        dest.writeInt(year);
        dest.writeInt(flag);
        dest.writeInt(minute_steps);
        dest.writeFloat(minute_distance);
        dest.writeFloat(minute_calorie);
        dest.writeLong(timestamp);
        dest.writeInt(_uploaded);
        dest.writeInt(_converted);
        dest.writeString(__chamobile__);

    }
    /**
     * Android uses this to rebuild records from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<LocalSport> CREATOR = new Parcelable.Creator<LocalSport>() {
        @Override
        public LocalSport createFromParcel(Parcel source) {
            return new LocalSport(source);
        }

        @Override
        public LocalSport[] newArray(int size) {
            return new LocalSport[size];
        }
    };

}
