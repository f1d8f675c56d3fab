package com.braberel.ecommerce.model;

import app.cart.OrderManager;

import g.a.g0;
import g.a.h1.m;
import g.a.r0;
import g.a.x;

import io.realm.RealmQuery;

import lib.common.data.model.JsonParsable;
import app.download.network.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current user. Every query takes the first stored CustomUser, so a single stored user is
 * expected.
 */
public class CustomUser extends g0 implements HttpRequest.UserCredentials, JsonParsable, r0 {
    public String name;
    public String surname;
    public String email;
    public int defaultClient;
    public String language;
    public String password;
    public boolean guest;
    public int selectedClient;
    public boolean active;

    public CustomUser() {
        // Realm proxies get their object context injected on creation
        if (this instanceof m) {
            ((m) this).r3();
        }
    }

    /**
     * Sets only email and password; all other fields keep their defaults (null, 0, false).
     */
    public CustomUser(String email, String password) {
        if (this instanceof m) {
            ((m) this).r3();
        }
        Q2(email);
        b1(password);
    }

    @Override
    public void parseJson(JSONObject data) throws JSONException {
        // password, selectedClient and active are not in the JSON and are left unchanged.
        i1(data.getString("name"));
        g3(data.getString("surname"));
        Z(data.getInt("default_client"));
        f3(data.getString("language"));
        Q2(data.getString("email"));
        c3(data.getBoolean("is_guest"));
    }

    /**
     * The selected client, or the default one when none is selected.
     */
    public int resolveClientId() {
        // A selected id of 0 or below means none. For example, selected 0 with default 42 gives
        // 42, and selected 7 gives 7.
        return U0() <= 0 ? l0() : U0();
    }

    public static void saveSelectedClient(int selectedClientId) {
        x realm = x.N();
        realm.e();
        CustomUser user = (CustomUser) new RealmQuery<>(realm, CustomUser.class).h();
        // With no stored user nothing is saved and the order header is not refreshed.
        if (user != null) {
            realm.a();
            user.g2(selectedClientId);
            realm.f();
            realm.close();
            // Runs only after the new id has been stored on the user.
            OrderManager.getInstance().getOrderHeader().refreshClient();
            return;
        }

    }

    public static CustomUser findCurrent() {
        x realm = x.N();
        realm.e();
        // Takes the first stored user; returns null when none exists.
        CustomUser user = (CustomUser) new RealmQuery<>(realm, CustomUser.class).h();
        if (user != null) {
            return realm.v(user);
        }
        return null;
    }

    @Override
    public boolean p0() {
        return this.guest;
    }

    @Override
    public void c3(boolean guest) {
        this.guest = guest;
    }

    @Override
    public String v0() {
        return this.email;
    }

    @Override
    public void Q2(String email) {
        this.email = email;
    }

    @Override
    public String T1() {
        return this.password;
    }

    @Override
    public void b1(String password) {
        this.password = password;
    }

    @Override
    public int l0() {
        return this.defaultClient;
    }

    @Override
    public void Z(int defaultClient) {
        this.defaultClient = defaultClient;
    }

    @Override
    public int U0() {
        return this.selectedClient;
    }

    @Override
    public void g2(int selectedClient) {
        this.selectedClient = selectedClient;
    }

    @Override
    public String f2() {
        return this.name;
    }

    @Override
    public void i1(String name) {
        this.name = name;
    }

    @Override
    public String U2() {
        return this.surname;
    }

    @Override
    public void g3(String surname) {
        this.surname = surname;
    }

    @Override
    public String D0() {
        return this.language;
    }

    @Override
    public void f3(String language) {
        this.language = language;
    }

    @Override
    public boolean n0() {
        return this.active;
    }

    @Override
    public void Q0(boolean active) {
        this.active = active;
    }
}
