/*
 * Realm-stored group of lists with an id, name and image. parseJson reads the group's lists from
 * JSON, updating a stored MyList with the same id or creating a new one, and points each at this
 * group through MyList.group. Because it creates managed objects, it must run inside a write
 * transaction on the default Realm.
 */
package com.braberel.ecommerce.model;

import lib.common.data.model.JsonParsable;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyListGroup extends RealmObject implements JsonParsable {
    public int id;
	
    public String name;

    public String image;

    public static MyListGroup findDefault() {
        Realm realm = Realm.getDefaultInstance();
        // The default group is id 0 and comes back managed, unlike MyList.findDefault, which
        // returns a copy.
        MyListGroup group = realm.where(MyListGroup.class).equalTo("id", 0).findFirst();
        return group;
    }
	
	public RealmList<MyList> lists;

    public void setId(int id) { this.id = id; }
	public int getId() { return this.id; }
	public void setName(String name) { this.name = name; }
	public String getName() { return this.name; }

    public void setImage(String image) { this.image = image; }
    public String getImage() { return this.image; }

	public void setLists(RealmList<MyList> lists) { this.lists = lists; }
	public RealmList<MyList> getLists() { return this.lists; }

    @Override
    public void parseJson(JSONObject object) throws JSONException {
        this.setId(object.getInt("id"));
        this.setName(object.getString("name"));
        // Membership is recorded only through each MyList's group link; this group's lists field
        // is not filled here.
        JSONArray listsArray = object.getJSONArray("lists");
        for (int i = 0; i < listsArray.length(); i++) {
            JSONObject listObject = listsArray.getJSONObject(i);
            // Reuse the stored list when it exists, otherwise create a new one
            MyList list = MyList.findByIdNoCopy(listObject.getInt("id"));
            if (list == null) {
                list = Realm.getDefaultInstance().createObject(MyList.class);
            }
            // On a reused list this overwrites every parsed field, products included.
            list.parseJson(listObject);
            list.setGroup(this);
        }
    }
	
	public boolean selected;
	public void setSelected(boolean selected) { this.selected = selected; }
	public boolean isSelected() { return this.selected; }
}
