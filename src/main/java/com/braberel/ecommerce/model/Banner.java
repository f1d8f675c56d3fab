/*
 * Realm model for a banner's image and link URL. parseJson reads the JSON keys "image" and "url"
 * and throws JSONException if either is missing. findAll returns detached copies of every banner
 * stored in the default Realm.
 */
package com.braberel.ecommerce.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.List;

import lib.common.data.model.JsonParsable;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner extends RealmObject implements JsonParsable {
    public String image;
    public String url;

    public Banner() {
        // Realm proxies get their object context injected on creation
    }

    @Override
    public void parseJson(JSONObject data) throws JSONException {
        setImage(data.getString("image"));
        setUrl(data.getString("url"));
    }

    public static List<Banner> findAll() {
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm returns plain objects, so the list can be read and changed outside a Realm
        // transaction.
        return realm.copyFromRealm(realm.where(Banner.class).findAll());
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
