/*
 * Realm object holding a start time and an end time as plain strings; each accessor reads or
 * writes one field.
 */
package com.braberel.ecommerce.model;

import io.realm.RealmObject;

public class TimeStamp extends RealmObject {

	public String startTime;

	public String endTime;

	public String getEndTime() {
		return endTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
