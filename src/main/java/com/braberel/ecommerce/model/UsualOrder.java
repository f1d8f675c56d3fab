package com.braberel.ecommerce.model;

import base.lib.core.model.JsonModel;

import g.a.g1;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairs a code with a quantity, both filled from JSON.
 */
public class UsualOrder extends RealmObject implements JsonModel, g1 {

	public String code;


	public int quantity;


	public UsualOrder() {
	}

	@Override
	public void fromJson(JSONObject source) throws JSONException {
		// Both keys are required. A missing or non-numeric quantity throws only after the code has
		// already been set.
		U(source.getString("code"));
		C(source.getInt("quantity"));
	}

	@Override
	public void C(int quantity) {
		this.quantity = quantity;
	}

	@Override
	public int D() {
		return quantity;
	}

	@Override
	public String O2() {
		return code;
	}

	@Override
	public void U(String code) {
		this.code = code;
	}
}
