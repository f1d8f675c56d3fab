package com.braberel.ecommerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import g.a.g0;
import g.a.h1.m;
import g.a.t0;

import lib.common.data.model.JsonParsable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parcel carries only code, type and description; extraValue is never written to it.
 */
public class Filter extends g0 implements JsonParsable, Parcelable, Comparable, t0 {
    public String code;
    public String extraValue;
    public String type;
    public String description;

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
        if (this instanceof m) {
            ((m) this).r3();
        }
    }

    public Filter(Parcel in) {
        if (this instanceof m) {
            ((m) this).r3();
        }
        // The read order must match writeToParcel: code, type, description.
        j(in.readString());
        E0(in.readString());
        o(in.readString());
    }

    @Override
    public void parseJson(JSONObject data) throws JSONException {
        // extraValue is not read from the JSON.
        j(data.getString("code"));
        E0(data.getString("type"));
        o(data.getString("description"));
    }

    @Override
    public int compareTo(Object other) {
        // Orders by description (n()). A null description throws NullPointerException, and a
        // non-Filter argument throws ClassCastException.
        return n().compareTo(((Filter) other).n());
    }

    @Override
    public String h() {
        return this.code;
    }

    @Override
    public void j(String code) {
        this.code = code;
    }

    @Override
    public String n2() {
        return this.type;
    }

    @Override
    public void E0(String type) {
        this.type = type;
    }

    @Override
    public String n() {
        return this.description;
    }

    @Override
    public void o(String description) {
        this.description = description;
    }

    @Override
    public String t() {
        return this.extraValue;
    }

    @Override
    public void v(String extraValue) {
        this.extraValue = extraValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Filter(Parcel) constructor.
        dest.writeString(h());
        dest.writeString(n2());
        dest.writeString(n());
    }
}
