/*
 * Holds one row of the activity timeline, filled through its setters or directly by code in the
 * same package. A row is either a log entry carrying its icon path, type, message, time and
 * rewards, or a day header.
 */
package com.sysabex.twellness.model;

import com.sysabex.twellness.servicemodel.RewardData;

import java.util.Calendar;
import java.util.List;

/**
 * One timeline row: an activity log entry, or a day header when itemRawType is 1.
 */
public class ActivityLogData {
	String icon_path;
	String itemType;
	String message;
	/**
	 * The Calendar is stored as given, so changes the caller makes to it later show up in the row.
	 */
	Calendar time;
	/**
	 * Stays null until set; a row with no rewards may hold null rather than an empty list.
	 */
	List<RewardData> lstRewards;
	/**
	 * Defaults to 0 for an ordinary entry; only 1 marks a header.
	 */
	int itemRawType;

	public String getIcon_path() {
		return icon_path;
	}

	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Calendar getTime() {
		return time;
	}

	public void setTime(Calendar time) {
		this.time = time;
	}

	public List<RewardData> getLstRewards() {
		return lstRewards;
	}

	public void setLstRewards(List<RewardData> lstRewards) {
		this.lstRewards = lstRewards;
	}

	public int getItemRawType() {
		return itemRawType;
	}

	public void setItemRawType(int itemRawType) {
		this.itemRawType = itemRawType;
	}
}
