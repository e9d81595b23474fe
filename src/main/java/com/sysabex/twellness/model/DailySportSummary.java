/*
 * Holds one day's step, distance and calorie totals decoded from a Bluetooth GATT characteristic,
 * plus upload and conversion markers, and can travel through a Parcel. parse picks a layout from
 * the value length: 12 bytes means a live reading for today, while 16 bytes adds a leading bcc
 * byte and a date. Only seven fields cross a Parcel, written and read in the same order.
 */
package com.sysabex.twellness.model;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Parcel;
import android.os.Parcelable;

public class DailySportSummary extends Result {
    private int len;
    private boolean live;

    private int bcc;
    private int year;
    private int month;
    private int day;
    private int steps;
    private float distance;
    private float calorie;
    private String daily_date;
    private long timestamp;
    private int _uploaded = 0;
    private int _converted = 0;
    private String __chamobile__ = "";
    private String user_mobile;

    /**
     * Starts with zero totals and stamps the current date and Unix time, which stay in place when
     * parse meets a value of any other length.
     */
    public DailySportSummary() {
        this.steps = 0;
        this.distance = 0;
        this.calorie = 0;
        this.daily_date = new Date().getYyyyMMddDate();
        this.timestamp = new Date().getUnixTimestamp();
    }

    /**
     * Reads in exactly the order writeToParcel writes; fields not in the parcel, such as the date
     * parts and daily_date, keep Java defaults of zero, false or null.
     */
    private DailySportSummary(Parcel in){
        this.steps = in.readInt();
        this.distance = in.readFloat();
        this.calorie = in.readFloat();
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
     * Returns null when the characteristic or its value is missing, since that surfaces as the
     * NullPointerException caught below; a length other than 12 or 16 returns an object with zero
     * totals and len 0.
     */
    public static DailySportSummary parse(BluetoothGattCharacteristic ch_dailysport) {
        Date today_date = new Date();
        DailySportSummary sport = new DailySportSummary();
        try {
            // Live 12-byte layout: steps at offset 0, distance at 4 and calorie at 8, each four
            // bytes.
            if (ch_dailysport.getValue().length == 12) {
                sport.setLen(12);
                sport.setLive(true);
                sport.setDay(today_date.getDay());
                sport.setMonth(today_date.getMonth());
                sport.setYear(today_date.getYear());
                sport.setSteps(ch_dailysport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0));
                // Counts are in tenths, so a raw 1234 gives 123.4.
                float distance = ch_dailysport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 4) * 0.1f;
                sport.setDistance(distance);
                float calorie = ch_dailysport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 8) * 0.1f;
                sport.setCalorie(calorie);
                sport.setDaily_date(today_date.getYyyyMMddDate());
            } else if (ch_dailysport.getValue().length == 16) {
                // 16-byte layout: bcc at 0, the day, month and year bytes at 1 to 3, then steps,
                // distance and calorie at 4, 8 and 12.
                sport.setLen(16);
                sport.setBcc(ch_dailysport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
                int day = ch_dailysport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
                int month = ch_dailysport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
                int year = ch_dailysport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3);
                // A 255 in any of the three date bytes marks a live reading, so today's date is
                // used instead.
                if (day == 255 || month == 255 || year == 255) {
                    sport.setDay(today_date.getDay());
                    sport.setMonth(today_date.getMonth());
                    sport.setYear(today_date.getYear());
                    sport.setLive(true);
                    sport.setDaily_date(today_date.getYyyyMMddDate());
                } else {
                    // The day and month bytes are raised by one before the date is built, and one
                    // day is taken off afterwards; the year byte is an offset from 2000.
                    Date d = new Date(year + 2000, month + 1, day + 1);
                    d.addDay(-1);
                    sport.setDay(d.getDay());
                    sport.setMonth(d.getMonth());
                    sport.setYear(d.getYear());
                    sport.setLive(false);
                    sport.setDaily_date(d.getYyyyMMddDate());
                }
                int steps = ch_dailysport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 4);
                // A Java int cannot hold a UINT32 above 2147483647, so larger readings come back
                // negative; such values are stored as zero.
                if (steps < 0)
                    steps = 0;
                sport.setSteps(steps);
                float distance = ch_dailysport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 8) * 0.1f;
                if (distance < 0)
                    distance = 0;
                sport.setDistance(distance);
                float calorie = ch_dailysport.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 12) * 0.1f;
                if (calorie < 0)
                    calorie = 0;
                sport.setCalorie(calorie);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            sport = null;
        }
        return sport;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public int getBcc() {
        return bcc;
    }

    public void setBcc(int bcc) {
        this.bcc = bcc;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public String getDaily_date() {
        return daily_date;
    }

    public void setDaily_date(String daily_date) {
        this.daily_date = daily_date;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int get_uploaded() {
        return _uploaded;
    }

    public void set_uploaded(int _uploaded) {
        this._uploaded = _uploaded;
    }


    public int get_converted() {
        return _converted;
    }

    public void set_converted(int _converted) {
        this._converted = _converted;
    }

    public String get__chamobile__() {
        return __chamobile__;
    }

    public void set__chamobile__(String __chamobile__) {
        this.__chamobile__ = __chamobile__;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor, so adding a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(steps);
        dest.writeFloat(distance);
        dest.writeFloat(calorie);
        dest.writeLong(timestamp);
        dest.writeInt(_uploaded);
        dest.writeInt(_converted);
        dest.writeString(__chamobile__);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<DailySportSummary> CREATOR = new Parcelable.Creator<DailySportSummary>() {
        @Override
        public DailySportSummary createFromParcel(Parcel source) {
            return new DailySportSummary(source);
        }

        @Override
        public DailySportSummary[] newArray(int size) {
            return new DailySportSummary[size];
        }
    };
}
