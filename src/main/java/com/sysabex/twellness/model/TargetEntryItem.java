/*
 * Wraps a single mutable TargetEntryType, whose constants name the goal kinds plus first-item,
 * all-of-it and profile-first-item markers; nothing else is stored.
 */
package com.sysabex.twellness.model;

public class TargetEntryItem {
	
	public enum TargetEntryType {
		FirstItem,
		StepGoal,
		DistanceGoal,
		SleepGoal,
		CalorieGoal,
		WeightGoal,
		AllOfIt,
		SetProfileFirstItem
	}
	
	TargetEntryType targetType;

	public TargetEntryItem(TargetEntryType targetType) {
		this.targetType = targetType;
	}

	public TargetEntryType getTargetType() {
		return targetType;
	}

	public void setTargetType(TargetEntryType targetType) {
		this.targetType = targetType;
	}
	
}
