package com.braberel.ecommerce.model;

import lib.common.data.model.JsonParsable;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairs a code with a quantity, both filled from JSON.
 */
public class UsualOrder extends RealmObject implements JsonParsable {

	public String code;


	public int quantity;


	public UsualOrder() {
	}

	@Override
	public void parseJson(JSONObject source) throws JSONException {
		// Both keys are required. A missing or non-numeric quantity throws only after the code has
		// already been set.
		U(source.getString("code"));
		C(source.getInt("quantity"));
	}

	public void C(int quantity) {
		this.quantity = quantity;
	}

	public int D() {
		return quantity;
	}

	public String getCode() {
		return code;
	}

	public void U(String code) {
		this.code = code;
	}
}
