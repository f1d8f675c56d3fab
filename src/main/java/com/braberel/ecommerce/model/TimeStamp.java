package com.braberel.ecommerce.model;

import io.realm.RealmObject;

/**
 * Start and end times are kept as strings. Nothing here parses them or checks that start comes
 * before end.
 */
public class TimeStamp extends RealmObject {

	public String startTime;

	public String endTime;

	public String C0() {
		return endTime;
	}

	public void G(String startTime) {
		this.startTime = startTime;
	}

	public String I() {
		return startTime;
	}

	public void p1(String endTime) {
		this.endTime = endTime;
	}
}
