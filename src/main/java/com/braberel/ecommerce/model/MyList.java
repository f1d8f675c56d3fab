/*
 * Realm-stored product list identified by an integer id, holding product codes as strings and
 * optionally linked to a MyListGroup. parseJson fills it from server JSON, keeping only each
 * product's "code". findDefault and findById return detached copies, while findByIdNoCopy returns
 * the managed object so that MyListGroup.parseJson can update it inside a transaction.
 */
package com.braberel.ecommerce.model;

import lib.common.data.model.JsonParsable;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyList extends RealmObject implements JsonParsable {
    public int id;
	
    public String name;
	
    public String image;
	
    public String totalPrice;
	
    public RealmList<String> products;

    public static MyList findDefault() {
        Realm realm = Realm.getDefaultInstance();
        // The default list is the row with id -1; null when no such row exists.
        MyList list = realm.where(MyList.class).equalTo("id", -1).findFirst();


        if (list != null) {
            // A detached copy can be read and changed without a write transaction, and its changes
            // do not reach the database.
            list = realm.copyFromRealm(list);
        }

        return list;
    }

    public static MyList findById(int id) {
        Realm realm = Realm.getDefaultInstance();
        MyList list = realm.where(MyList.class).equalTo("id", id).findFirst();
        if (list != null) {
            list = realm.copyFromRealm(list);
        }
        return list;
    }

    public static MyList findByIdNoCopy(int id) {
        Realm realm = Realm.getDefaultInstance();
        // Managed result: changing it needs a write transaction, and it is usable only on this
        // thread while the Realm stays open.
        MyList list = realm.where(MyList.class).equalTo("id", id).findFirst();

        return list;
    }
	
	public MyListGroup group;

    public void setId(int id) { this.id = id; }
	public int getId() { return this.id; }

	public void setName(String name) { this.name = name; }
	public String getName() { return this.name; }

	public void setImage(String image) { this.image = image; }
	public String getImage() { return this.image; }

	public void setTotalPrice(String totalPrice) { this.totalPrice = totalPrice; }
	public String getTotalPrice() { return this.totalPrice; }
	
	public void setGroup(MyListGroup group) { this.group = group; }
	public MyListGroup getGroup() { return this.group; }
	
	public void setProducts(RealmList<String> products) { this.products = products; }
	public RealmList<String> getProducts() { return this.products; }

    /**
     * Never returns null: a missing list becomes a new empty ArrayList; otherwise the RealmList
     * itself comes back, so edits change it.
     */
    public List<String> getProductCodes() {
        if (this.getProducts() == null) {
            return new ArrayList<String>();
        }

        return this.getProducts();
    }

    @Override
    public void parseJson(JSONObject object) throws JSONException {
        this.setId(object.getInt("id"));
        this.setName(object.getString("name"));
        this.setImage(object.getString("image"));
        // Only total_price is optional, defaulting to "0"; every other key throws JSONException
        // when missing.
        this.setTotalPrice(object.optString("total_price", "0"));
        JSONArray productsArray = object.getJSONArray("products");
        RealmList<String> codes = new RealmList<String>();
        for (int i = 0; i < productsArray.length(); i++) {
            // Each element must be a JSON object with a "code", or the cast or getString fails;
            // codes keep array order and duplicates.
            codes.add(((JSONObject) productsArray.get(i)).getString("code"));
        }
        this.setProducts(codes);
    }

	public boolean selected;
	public void setSelected(boolean selected) { this.selected = selected; }
	public boolean isSelected() { return this.selected; }

}
