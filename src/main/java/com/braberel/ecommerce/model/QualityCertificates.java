package com.braberel.ecommerce.model;

import lib.common.data.model.JsonParsable;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Certificate stored in Realm and filled from JSON. Each getter or setter reads or writes exactly
 * one of the four public fields.
 */
public class QualityCertificates extends RealmObject implements JsonParsable {

	public String name;

	public String description;

	public String image;

	public int order;

	/**
	 * Finds the quality certificate with the given name.
	 *
	 * @param name Certificate name.
	 * @return Found certificate.
	 */
	public static QualityCertificates findByName(String name) {
		Realm realm = Realm.getDefaultInstance();
		RealmQuery<QualityCertificates> query = realm.where(QualityCertificates.class);
		// The match is case-sensitive, so a name that differs only in letter case finds nothing.
		query.beginsWith("name", name, Case.SENSITIVE);
		return query.findFirst();
	}

	@Override
	public void parseJson(JSONObject source) throws JSONException {
		// getString and getInt throw JSONException on a missing key. A partial object fails midway
		// and leaves the fields before it already set.
		setName(source.getString("name"));
		setDescription(source.getString("description"));
		setImage(source.getString("image"));
		setOrder(source.getInt("order"));
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getOrder() {
		return order;
	}
}
