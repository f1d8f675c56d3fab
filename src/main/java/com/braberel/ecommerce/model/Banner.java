package com.braberel.ecommerce.model;

import g.a.g0;
import g.a.h1.m;
import g.a.p0;
import g.a.x;

import io.realm.RealmQuery;

import java.util.List;

import lib.common.data.model.JsonParsable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored banner holding an image and a link, filled from the JSON keys "image" and "url".
 */
public class Banner extends g0 implements JsonParsable, p0 {
    public String image;
    public String url;

    public Banner() {
        // Realm proxies get their object context injected on creation
        if (this instanceof m) {
            ((m) this).r3();
        }
    }

    @Override
    public void parseJson(JSONObject data) throws JSONException {
        // getString throws JSONException when a key is absent, so both keys are required.
        o2(data.getString("image"));
        O(data.getString("url"));
    }

    /**
     * Returns every stored banner, without filtering or explicit ordering.
     */
    public static List<Banner> findAll() {
        x realm = x.N();
        realm.e();
        return realm.x(new RealmQuery<>(realm, Banner.class).g());
    }

    @Override
    public String A3() {
        return this.image;
    }

    @Override
    public void o2(String image) {
        this.image = image;
    }

    @Override
    public String W() {
        return this.url;
    }

    @Override
    public void O(String url) {
        this.url = url;
    }
}
