/*
 * Generic rows of a table name, key and value, stored in Realm and read by static helpers for
 * provinces, error messages and guest values. Every lookup filters case-sensitively on table and
 * then on key or value, and the first match wins. When no row matches, the single-value helpers
 * fall back to an empty string, a string resource or a fixed literal, and getProvinceNames returns
 * an empty list.
 */
package com.braberel.ecommerce.model;

import android.content.Context;

import lib.common.data.model.JsonParsable;
import app.util.PriceUtils;

import com.braberel.ecommerce.R;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

// Master data entries (table, key, value) parsed from JSON
public class MasterData extends RealmObject implements JsonParsable {

    /**
     * Lookup key within a table, e.g. a country code for "provinces" rows or an upper-case
     * language code for "guests" rows.
     */
    public String key;

    public String table;

    public String value;

    public void setTable(String table) { this.table = table; }
    public String getTable() {
        return this.table;
    }

    public String getValue() {
        return this.value;
    }
    public void setValue(String value) { this.value = value; }
    public void setKey(String key) { this.key = key; }

    public String getKey() {
        return this.key;
    }

    static public List<String> getProvinceNames(String country) {
        Case sensitive = Case.SENSITIVE;
        RealmResults<MasterData> provinces;
        // Any country other than "ES" selects "provinces" rows keyed by that country; "ES" or ""
        // selects every "provinces_espana" row with no key filter.
        if (!country.equals("ES") && !country.isEmpty())
            provinces = Realm.getDefaultInstance().where(MasterData.class).equalTo("table", "provinces", sensitive).equalTo("key", country, sensitive).findAll();
        else
            provinces = Realm.getDefaultInstance().where(MasterData.class).equalTo("table", "provinces_espana", sensitive).findAll();

        List<String> names = new ArrayList<String>();
        // Names keep query order; a country with no rows gives an empty list.
        for (MasterData provinceData : provinces) {
            names.add(provinceData.getValue());
        }
        return names;
    }
    static public String getProvinceValue(String code) {
        // Searches only "provinces" by key and returns the first match's value, or "" when none
        // exists.
        MasterData errorStrings = Realm.getDefaultInstance().where(MasterData.class).equalTo("table", "provinces", Case.SENSITIVE).equalTo("key", code, Case.SENSITIVE).findFirst();

        if (errorStrings != null) {
            return errorStrings.getValue();
        } else {
            return "";
        }
    }

    /**
     * Reverse lookup from a display value to its key. "provinces_espana" is searched first, then
     * "provinces"; "" when neither has it.
     */
    static public String getProvinceName(String value) {
        MasterData nameString = Realm.getDefaultInstance().where(MasterData.class).equalTo("table", "provinces_espana", Case.SENSITIVE).equalTo("value", value, Case.SENSITIVE).findFirst();
        if (nameString != null) {
            return nameString.getKey();
        } else {
            nameString = Realm.getDefaultInstance().where(MasterData.class).equalTo("table", "provinces", Case.SENSITIVE).equalTo("value", value, Case.SENSITIVE).findFirst();
            return nameString != null ? nameString.getKey() : "";
        }
    }

    static public String getErrorMessage(String errorCode) {
        MasterData errorStrings = Realm.getDefaultInstance().where(MasterData.class).equalTo("table", "errors", Case.SENSITIVE).equalTo("key", errorCode, Case.SENSITIVE).findFirst();
        if (errorStrings != null) {
            return errorStrings.getValue();
        } else {
            Context context = PriceUtils.context;
            // Codes 600 to 603 fall through to default, so every code except "604" gives
            // error_internal; e.g. "604" gives error_connection and "999" gives error_internal.
            switch (errorCode) {
                case "600":
                case "601":
                case "602":
                case "603":
                default:
                    return context.getString(R.string.error_internal);
                case "604":
                    return context.getString(R.string.error_connection);
            }
        }
    }

    static public String getLocalizedGuestValue() {
        Case sensitive = Case.SENSITIVE;
        // The language code is upper-cased to match the keys, e.g. "es" becomes "ES"; a missing
        // language row falls back to the "ES" row, then to a fixed literal.
        String lang = Locale.getDefault().getLanguage();
        MasterData clientString = Realm.getDefaultInstance().where(MasterData.class).equalTo("table", "guests", sensitive).and().equalTo("key", lang.toUpperCase(), sensitive).findFirst();
        if (clientString == null) {
            clientString = Realm.getDefaultInstance().where(MasterData.class).equalTo("table", "guests", sensitive).and().equalTo("key", "ES", sensitive).findFirst();
        }
        if (clientString == null) {
            return "415739";
        } else {
            return clientString.getValue();
        }
    }

    @Override
    public void parseJson(JSONObject object) throws JSONException {
        // All three keys are required; any missing one throws JSONException.
        this.setTable(object.getString("table"));
        this.setKey(object.getString("key"));
        this.setValue(object.getString("value"));
    }

    @Override
    public String toString() {
        // Printing a row yields only its value, without its table or key.
        return this.getValue();
    }
}
