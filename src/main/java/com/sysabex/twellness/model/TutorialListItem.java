/*
 * Holds one int resource ID, mutable after construction and never checked against real resources.
 */
package com.sysabex.twellness.model;

public class TutorialListItem {
	
	int resourceID;

	public int getResourceID() {
		return resourceID;
	}

	public void setResourceID(int resourceID) {
		this.resourceID = resourceID;
	}

	public TutorialListItem(int resourceID) {
		this.resourceID= resourceID;
	}

}
