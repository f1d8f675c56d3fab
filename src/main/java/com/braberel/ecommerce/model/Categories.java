package com.braberel.ecommerce.model;

import g.a.c0;
import g.a.f_2;
import g.a.g0;
import g.a.h1.m;
import g.a.q0;
import g.a.x;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import lib.common.data.model.JsonParsable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for categories
 */
public class Categories extends g0 implements JsonParsable, q0 {
    public String code;
    public String extraValue;
    public String name;
    public String parentCode; // "#" for root
    public String order;
    public String imageBig;
    public String imageSmall;
    public c0<Filter> filters;

    public Categories() {
        // Realm proxies get their object context injected on creation
        if (this instanceof m) {
            ((m) this).r3();
        }
    }

    /**
     * Get the descendant categories of a category at every depth
     *
     * @param parentCode code of the category whose descendants are returned
     * @return all descendants of the category
     */
    public static List<Categories> findDescendants(String parentCode) {
        // Two separate lists: allDescendants accumulates the result, while directDescendants holds
        // the level currently being expanded.
        List<Categories> allDescendants = new ArrayList<>(Categories.findByParentCode(parentCode));
        List<Categories> directDescendants = new ArrayList<>(Categories.findByParentCode(parentCode));

        // One tree level is handled per pass, and the loop stops at the first level with no
        // children. For example, with root R, children A and B, and grandchild C under A, pass one
        // adds C and pass two finds nothing. It ends only if the parent codes contain no cycle.
        do {
            ArrayList<Categories> directDescendants2 = new ArrayList<>();
            for (Categories descendant : directDescendants) {
                directDescendants2.addAll(Categories.findByParentCode(descendant.h()));
                allDescendants.addAll(Categories.findByParentCode(descendant.h()));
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
        // "#" is the parentCode of root categories.
        return Categories.findByParentCode("#");
    }

    /**
     * Find the category with the given code
     *
     * @param code : code of the category
     * @return return the category with the given code
     */
    public static Categories findByCode(String code) {
        x realm = x.N();
        realm.e();
        RealmQuery query = new RealmQuery<>(realm, Categories.class);
        // Exact, case-sensitive match on code. When several rows share a code, the first one found
        // is returned.
        query.f("code", code, f_2.SENSITIVE);
        Categories category = (Categories) query.h();
        if (category != null) {
            return realm.v(category);
        }
        return null;
    }

    public static List<Categories> findByParentCode(String parentCode) {
        x realm = x.N();
        realm.e();
        RealmQuery query = new RealmQuery<>(realm, Categories.class);
        query.f("parentCode", parentCode, f_2.SENSITIVE);
        // order is a String, so children sort lexicographically: "10" comes before "2".
        return realm.x(query.g().l("order"));
    }

    @Override
    public void parseJson(JSONObject data) throws JSONException {
        // parseJson never sets filters or extraValue.
        j(data.getString("code"));
        e(data.getString("name"));
        I2(data.getString("parent_code"));
        r0(data.getString("order"));
        c0(data.getString("image_big"));
        m0(data.getString("image_small"));
    }

    @Override
    public String f() {
        return this.name;
    }

    @Override
    public void e(String name) {
        this.name = name;
    }

    @Override
    public String x() {
        return this.order;
    }

    @Override
    public void r0(String order) {
        this.order = order;
    }

    @Override
    public String T() {
        return this.imageBig;
    }

    @Override
    public void c0(String imageBig) {
        this.imageBig = imageBig;
    }

    @Override
    public String o1() {
        return this.imageSmall;
    }

    @Override
    public void m0(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    @Override
    public String C1() {
        return this.parentCode;
    }

    @Override
    public void I2(String parentCode) {
        this.parentCode = parentCode;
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
    public c0 E() {
        return this.filters;
    }

    @Override
    public void A(c0 filters) {
        this.filters = filters;
    }

    @Override
    public String t() {
        return this.extraValue;
    }

    @Override
    public void v(String extraValue) {
        this.extraValue = extraValue;
    }
}
