/*
 * Realm object pairing a code with a quantity, filled from a JSON object through parseJson.
 */
package com.braberel.ecommerce.model;

import lib.common.data.model.JsonParsable;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

public class UsualOrder extends RealmObject implements JsonParsable {

	public String code;


	public int quantity;


	public UsualOrder() {
	}

	@Override
	public void parseJson(JSONObject source) throws JSONException {
		// getString and getInt throw JSONException when a key is missing or of the wrong type, so
		// a failure on quantity leaves the code already set.
		setCode(source.getString("code"));
		setQuantity(source.getInt("quantity"));
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
