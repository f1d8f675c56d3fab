/*
 * Realm model for a category tree, where each category names its parent by code and "#" marks a
 * root. The static finders query the default Realm and return detached copies. findByParentCode
 * sorts children by the order field. findDescendants calls it level by level to collect a whole
 * subtree. parseJson fills the scalar fields and leaves extraValue and filters untouched.
 */
package com.braberel.ecommerce.model;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import lib.common.data.model.JsonParsable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for categories
 */
public class Categories extends RealmObject implements JsonParsable {
    public String code;
    public String extraValue;
    public String name;
    public String parentCode; // "#" for root
    /**
     * Kept as a String, so sorting by it is lexicographic rather than numeric.
     */
    public String order;
    public String imageBig;
    public String imageSmall;
    public RealmList<Filter> filters;

    public Categories() {
        // Realm proxies get their object context injected on creation
    }

    /**
     * Get the descendant categories of a category at every depth
     *
     * @param parentCode code of the category whose descendants are returned
     * @return all descendants of the category
     */
    public static List<Categories> findDescendants(String parentCode) {
        // allDescendants starts with the direct children. directDescendants holds the level
        // currently being expanded and is a separate list because it is cleared on each pass.
        List<Categories> allDescendants = new ArrayList<>(Categories.findByParentCode(parentCode));
        List<Categories> directDescendants = new ArrayList<>(Categories.findByParentCode(parentCode));

        // Breadth-first walk: each pass collects the children of the current level and then makes
        // them the next level. It stops at a level with no children. Example: R has children A and
        // B, and A has A1. Pass one adds A1 and sets the level to [A1]. Pass two finds nothing and
        // stops, giving [A, B, A1]. Parent codes must not form a cycle, or the loop never ends.
        do {
            ArrayList<Categories> directDescendants2 = new ArrayList<>();
            for (Categories descendant : directDescendants) {
                directDescendants2.addAll(Categories.findByParentCode(descendant.getCode()));
                allDescendants.addAll(Categories.findByParentCode(descendant.getCode()));
            }
            directDescendants.clear();
            directDescendants.addAll(directDescendants2);
        } while (!directDescendants.isEmpty());


        return allDescendants;
    }

    /**
     * Get the root categories
     *
     * @return the categories without a parent
     */
    public static List<Categories> findRoots() {
        return Categories.findByParentCode("#");
    }

    /**
     * Find the category with the given code
     *
     * @param code : code of the category
     * @return return the category with the given code
     */
    public static Categories findByCode(String code) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Categories> query = realm.where(Categories.class);
        // Exact, case-sensitive match. If codes repeat, the first hit is used. The method returns
        // null when nothing matches.
        query.equalTo("code", code, Case.SENSITIVE);
        Categories category = query.findFirst();
        if (category != null) {
            return realm.copyFromRealm(category);
        }
        return null;
    }

    public static List<Categories> findByParentCode(String parentCode) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Categories> query = realm.where(Categories.class);
        query.equalTo("parentCode", parentCode, Case.SENSITIVE);
        // Children come back sorted by the order string, so "10" sorts before "9".
        return realm.copyFromRealm(query.findAll().sort("order"));
    }

    @Override
    public void parseJson(JSONObject data) throws JSONException {
        setCode(data.getString("code"));
        setName(data.getString("name"));
        setParentCode(data.getString("parent_code"));
        setOrder(data.getString("order"));
        setImageBig(data.getString("image_big"));
        setImageSmall(data.getString("image_small"));
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder() {
        return this.order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getImageBig() {
        return this.imageBig;
    }

    public void setImageBig(String imageBig) {
        this.imageBig = imageBig;
    }

    public String getImageSmall() {
        return this.imageSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public String getParentCode() {
        return this.parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public RealmList<Filter> getFilters() {
        return this.filters;
    }

    public void setFilters(RealmList<Filter> filters) {
        this.filters = filters;
    }

    public String getExtraValue() {
        return this.extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }
}
