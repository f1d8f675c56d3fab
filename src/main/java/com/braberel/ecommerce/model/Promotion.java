/*
 * Holds a promotion bundle in Realm: code, title, image, description, total price text, and a list
 * of PromotionItem children. parseJson maps the server's keys onto these fields and creates one
 * PromotionItem per entry in "products", each linked back to this promotion. findAll and
 * findByCode return detached copies and close the instance they open.
 */
package com.braberel.ecommerce.model;

import lib.common.data.model.JsonParsable;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promotion extends RealmObject implements JsonParsable {

    public String code;
    public String name;
    public String imageSmall;
    public String description;

    public RealmList<PromotionItem> getProducts() {
        return products;
    }

    public void setProducts(RealmList products) {
        this.products = products;
    }

    /**
     * Each item's promotion field points back here, and PromotionItem.findByOrderLine queries
     * through that link as "promotion.code".
     */
    public RealmList<PromotionItem> products;
    /**
     * Price of the whole bundle as text, read from "total_price".
     */
    public String price;

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public String getPriceText() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
    public static List<Promotion> findAll() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Promotion> query = realm.where(Promotion.class);
        List<Promotion> results = query.findAll();
        results = realm.copyFromRealm(results);
        realm.close();
        return results;
    }

    public static Promotion findByCode(String promotionCode) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Promotion> query = realm.where(Promotion.class);
        query.equalTo("code", promotionCode, Case.SENSITIVE);
        Promotion promotion = query.findFirst();

        // Copying has to happen before close, because a managed object would no longer be readable
        // afterwards.
        if (promotion != null) {
            promotion = realm.copyFromRealm(promotion);
        }
        realm.close();

        return promotion;
    }

    @Override
    @SuppressWarnings("Duplicates")
    public void parseJson(JSONObject json) throws JSONException {
        // The code comes from the "id" key and is what PromotionItem.findByOrderLine matches
        // against an order line's promotion code.
        setCode(json.getString("id"));
        setTitle(json.getString("name"));
        setImageSmall(json.getString("image"));
        setDescription(json.getString("detail"));
        setPrice(json.getString("total_price"));

        JSONArray array = json.getJSONArray("products");

        // createObject requires a write transaction that the caller has already opened. This
        // getDefaultInstance adds a reference that close releases, and the caller's own instance
        // stays open.
        Realm realm = Realm.getDefaultInstance();
        for (int i = 0; i < array.length(); i++) {
            JSONObject productObject = array.getJSONObject(i);
            PromotionItem item = realm.createObject(PromotionItem.class);
            item.parseJson(productObject);
            // The back link lets PromotionItem queries filter by the owning promotion's code.
            item.setPromotion(this);
            this.getProducts().add(item);
        }
        realm.close();
    }
}
