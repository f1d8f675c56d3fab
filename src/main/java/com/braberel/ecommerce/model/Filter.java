/*
 * Realm model of one filter option. type is the key the filter dialog groups by, and description
 * is the key it sorts by. Filter is filled from JSON and is Parcelable so that lists of filters
 * can travel in Bundle arguments and result intents. The parcel carries code, type and description
 * in that order. extraValue is not written, so it is null after a parcel round trip.
 */
package com.braberel.ecommerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

import lib.common.data.model.JsonParsable;

import org.json.JSONException;
import org.json.JSONObject;

public class Filter extends RealmObject implements JsonParsable, Parcelable, Comparable {
    public String code;
    public String extraValue;
    public String type;
    public String description;

    /**
     * Parcelable requires this static CREATOR to rebuild filters from a parcel.
     */
    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    public Filter() {
        // Realm proxies get their object context injected on creation
    }

    /**
     * Reads must follow the write order in writeToParcel: code, type, description.
     */
    public Filter(Parcel in) {
        setCode(in.readString());
        setType(in.readString());
        setDescription(in.readString());
    }

    @Override
    public void parseJson(JSONObject data) throws JSONException {
        setCode(data.getString("code"));
        setType(data.getString("type"));
        setDescription(data.getString("description"));
    }

    @Override
    public int compareTo(Object other) {
        // Orders by description. A null description throws NullPointerException, and a
        // non-Filter argument throws ClassCastException.
        return getDescription().compareTo(((Filter) other).getDescription());
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraValue() {
        return this.extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    @Override
    public int describeContents() {
        // Returns 0 because a filter carries only strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order requires the same change in the Parcel constructor.
        dest.writeString(getCode());
        dest.writeString(getType());
        dest.writeString(getDescription());
    }
}
