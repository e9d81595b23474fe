package com.sysabex.twellness.model;

/**
 * A badge on the badge screen; uiStatus 1 shows its title expanded.
 */
public class Badge {
	int id;
	String title;
	String imageUrl;
	int uiStatus;

	public Badge(int id, String title, String imageUrl, int uiStatus) {
		this.id = id;
		this.title = title;
		this.imageUrl = imageUrl;
		this.uiStatus = uiStatus;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getUiStatus() {
		return uiStatus;
	}

	public void setUiStatus(int uiStatus) {
		this.uiStatus = uiStatus;
	}
}
