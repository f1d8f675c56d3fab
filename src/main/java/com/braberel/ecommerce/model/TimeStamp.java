package com.braberel.ecommerce.model;

import g.a.f1;

import io.realm.RealmObject;

/**
 * Start and end times are kept as strings. Nothing here parses them or checks that start comes
 * before end.
 */
public class TimeStamp extends RealmObject implements f1 {

	public String startTime;

	public String endTime;

	@Override
	public String C0() {
		return endTime;
	}

	@Override
	public void G(String startTime) {
		this.startTime = startTime;
	}

	@Override
	public String I() {
		return startTime;
	}

	@Override
	public void p1(String endTime) {
		this.endTime = endTime;
	}
}
