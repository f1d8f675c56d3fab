/*
 * Realm model for the signed-in user, usable as HttpRequest.UserCredentials. parseJson stores the
 * server profile. Password, selected client and the remember-me flag are set only locally. The
 * static methods treat the first CustomUser row in the default Realm as the current user.
 * saveSelectedClient persists a client choice and then refreshes the order header. resolveClientId
 * picks the client to use.
 */
package com.braberel.ecommerce.model;

import app.cart.OrderManager;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import lib.common.data.model.JsonParsable;
import app.download.network.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomUser extends RealmObject implements HttpRequest.UserCredentials, JsonParsable {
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
    }

    /**
     * Builds a credentials-only user. parseJson never sets password, so a password set here is
     * kept if the same object is parsed later.
     */
    public CustomUser(String email, String password) {
        setEmail(email);
        setPassword(password);
    }

    @Override
    public void parseJson(JSONObject data) throws JSONException {
        // selectedClient, password and active are left unchanged by parsing.
        setName(data.getString("name"));
        setSurname(data.getString("surname"));
        setDefaultClient(data.getInt("default_client"));
        setLanguage(data.getString("language"));
        setEmail(data.getString("email"));
        setGuest(data.getBoolean("is_guest"));
    }

    /**
     * The selected client, or the default one when none is selected.
     */
    public int resolveClientId() {
        // A selected id of zero or less counts as no selection. For example, selected 0 and
        // default 17 give 17, while selected 5 gives 5.
        return getSelectedClientId() <= 0 ? getDefaultClient() : getSelectedClientId();
    }

    public static void saveSelectedClient(int selectedClientId) {
        Realm realm = Realm.getDefaultInstance();
        // If no user is stored, nothing is saved and the order header is not refreshed.
        CustomUser user = realm.where(CustomUser.class).findFirst();
        if (user != null) {
            // The user is a managed object, so the change must happen inside a write transaction.
            realm.beginTransaction();
            user.setSelectedClientId(selectedClientId);
            realm.commitTransaction();
            realm.close();
            // The order header is refilled only after the new client id has been committed.
            OrderManager.getInstance().getOrderHeader().fillFromDeliveryPoint();
            return;
        }
        realm.close();
    }

    public static CustomUser findCurrent() {
        Realm realm = Realm.getDefaultInstance();
        CustomUser user = realm.where(CustomUser.class).findFirst();
        if (user != null) {
            // Returns a detached copy, so changes to it are not saved unless written back through
            // Realm.
            return realm.copyFromRealm(user);
        }
        return null;
    }

    public boolean isGuest() {
        return this.guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getDefaultClient() {
        return this.defaultClient;
    }

    public void setDefaultClient(int defaultClient) {
        this.defaultClient = defaultClient;
    }

    public int getSelectedClientId() {
        return this.selectedClient;
    }

    public void setSelectedClientId(int selectedClient) {
        this.selectedClient = selectedClient;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return this.surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Backed by the field active.
     */
    public boolean isRemembered() {
        return this.active;
    }

    public void setRememberMe(boolean active) {
        this.active = active;
    }
}
