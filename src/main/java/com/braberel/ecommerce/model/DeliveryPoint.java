/*
 * Realm model of a delivery point: contact and address data plus the minimum amount, charges,
 * payment methods and dates of its order type. parseJson reads the server form, with snake_case
 * keys and an "order_types" array from which only "EN" and "EM" entries are used. toJson writes a
 * flat object back. The *OrEmpty accessors replace null with "" or an empty list for display. The
 * static finders return detached copies from the default Realm.
 */
package com.braberel.ecommerce.model;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import lib.common.data.model.JsonParsable;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryPoint extends RealmObject implements JsonParsable {
    /**
     * Numeric key that findByCode matches on.
     */
    public int code;
    public String name;
    public String tradeName;
    public String taxId;
    public String telephone;
    public String address;
    public String postalCode;
    public String city;
    public String province;
    public String brand;
    /**
     * Both lists are filled only from "EN" or "EM" order types. They are recreated empty on every
     * parse.
     */
    public RealmList<String> paymentMethods;
    public RealmList<String> dates;
    public String type;
    /**
     * These three amounts keep their previous values (zero on a new object) when the data has no
     * "EN" or "EM" type.
     */
    public int minAmount;
    public int minCharge;
    public int charge;

    public DeliveryPoint() {
        // Realm proxies get their object context injected on creation
    }

    public static List<DeliveryPoint> findAll() {
        Realm realm = Realm.getDefaultInstance();
        return realm.copyFromRealm(realm.where(DeliveryPoint.class).findAll());
    }

    public static DeliveryPoint findByCode(int code) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<DeliveryPoint> query = realm.where(DeliveryPoint.class);
        // Returns the first point with this code, or null if there is none.
        query.equalTo("code", code);
        DeliveryPoint deliveryPoint = query.findFirst();
        if (deliveryPoint != null) {
            return realm.copyFromRealm(deliveryPoint);
        }
        return null;
    }

    public String addressOrEmpty() {
        String address = getAddress();
        return address == null ? "" : address;
    }

    public String nameOrEmpty() {
        String name = getName();
        return name == null ? "" : name;
    }

    public String cityOrEmpty() {
        String city = getCity();
        return city == null ? "" : city;
    }

    /**
     * Returns the object's own RealmList when one is set, so changes to the result change the
     * point. When dates is null, it returns a new list that is not stored.
     */
    public List<String> datesOrEmpty() {
        if (getDates() == null)
            return new ArrayList<>();
        else
            return getDates();
    }

    public String postalCodeOrEmpty() {
        String postalCode = getPostalCode();
        return postalCode == null ? "" : postalCode;
    }

    public String provinceOrEmpty() {
        String province = getProvince();
        return province == null ? "" : province;
    }

    @SneakyThrows
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("code", getCode());
        json.put("name", getName());
        json.put("trade_name", getTradeName());
        json.put("tax_id", getTaxId());
        json.put("telephone", getTelephone());
        json.put("address", getAddress());
        json.put("postal_code", getPostalCode());
        json.put("city", getCity());
        json.put("province", getProvince());
        json.put("brand", getBrand());
        // Both lists are put as RealmList objects. minAmount, minCharge and charge are not
        // written, so this output cannot restore them.
        json.put("dates", getDates());
        json.put("payment_method", getPaymentMethods());
        json.put("type", getType());

        return json;
    }

    /**
     * Only the "EN" and "EM" order types set amounts, payment methods and dates.
     */
    @Override
    public void parseJson(JSONObject data) throws JSONException {
        // A missing key makes get* throw JSONException.
        setCode(data.getInt("code"));
        setName(data.getString("name"));
        setTradeName(data.getString("trade_name"));
        setTaxId(data.getString("tax_id"));
        setTelephone(data.getString("telephone"));
        setAddress(data.getString("address"));
        setPostalCode(data.getString("postal_code"));
        setCity(data.getString("city"));
        setProvince(data.getString("province"));
        setBrand(data.getString("brand"));
        // getJSONArray throws JSONException when "order_types" is absent. In that case the fields
        // parsed above are already set and the lists keep their old values.
        JSONArray orderTypes = data.getJSONArray("order_types");
        // The lists are replaced before the loop, so parsing the same object twice does not append
        // to old entries.
        setPaymentMethods(new RealmList<>());
        setDates(new RealmList<>());
        for (int i = 0; i < orderTypes.length(); i++) {
            JSONObject orderType = orderTypes.getJSONObject(i);
            String orderTypeText = orderType.getString("type");
            // If both "EN" and "EM" appear, type and the three amounts come from the last one,
            // while payment methods and dates from both are appended. For example, EN with
            // ["card"] followed by EM with ["cash"] gives type "EM" and methods [card, cash].
            if ("EN".equals(orderTypeText) || "EM".equals(orderTypeText)) {
                // setMinimumAmount writes the field minAmount.
                setMinimumAmount(orderType.getInt("min_amount"));
                setMinCharge(orderType.getInt("min_charge"));
                setCharge(orderType.getInt("charge"));

                JSONArray paymentMethodsArray = orderType.getJSONArray("payment_method");
                setType(orderTypeText);
                for (int j = 0; j < paymentMethodsArray.length(); j++) {
                    getPaymentMethods().add(paymentMethodsArray.getString(j));
                }
                JSONArray datesArray = orderType.getJSONArray("dates");
                for (int j = 0; j < datesArray.length(); j++) {
                    getDates().add(datesArray.getString(j));
                }
            }
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTradeName() {
        return this.tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getTaxId() {
        return this.taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads the field minAmount.
     */
    public int getMinimumAmount() {
        return this.minAmount;
    }

    public void setMinimumAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public int getMinCharge() {
        return this.minCharge;
    }

    public void setMinCharge(int minCharge) {
        this.minCharge = minCharge;
    }

    // The charge per palet, in euros, shown as the palet cost.
    public int getCharge() {
        return this.charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public RealmList<String> getDates() {
        return this.dates;
    }

    public void setDates(RealmList<String> dates) {
        this.dates = dates;
    }

    public RealmList<String> getPaymentMethods() {
        return this.paymentMethods;
    }

    public void setPaymentMethods(RealmList<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
