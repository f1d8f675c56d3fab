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

/**
 * Delivery point parsed from JSON. Amounts, charges, type, payment methods and dates come only
 * from its "EN" or "EM" order-type entries.
 */
public class DeliveryPoint extends RealmObject implements JsonParsable {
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
    public RealmList<String> paymentMethods;
    public RealmList<String> dates;
    public String type;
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
        query.equalTo("code", code);
        DeliveryPoint deliveryPoint = query.findFirst();
        if (deliveryPoint != null) {
            return realm.copyFromRealm(deliveryPoint);
        }
        return null;
    }

    /**
     * The OrEmpty helpers turn null into "" or an empty list, so callers need no null checks.
     */
    public String addressOrEmpty() {
        String address = I0();
        return address == null ? "" : address;
    }

    public String nameOrEmpty() {
        String name = x3();
        return name == null ? "" : name;
    }

    public String cityOrEmpty() {
        String city = B2();
        return city == null ? "" : city;
    }

    /**
     * The empty list is newly created and not stored, so adding to it leaves the point unchanged.
     */
    public List<String> datesOrEmpty() {
        if (x1() == null)
            return new ArrayList<>();
        else
            return x1();
    }

    public String postalCodeOrEmpty() {
        String postalCode = M();
        return postalCode == null ? "" : postalCode;
    }

    public String provinceOrEmpty() {
        String province = l2();
        return province == null ? "" : province;
    }

    @SneakyThrows
    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("code", getCode());
        jSONObject.put("name", x3());
        jSONObject.put("trade_name", getTradeName());
        jSONObject.put("tax_id", getNif());
        jSONObject.put("telephone", w3());
        jSONObject.put("address", I0());
        jSONObject.put("postal_code", M());
        jSONObject.put("city", B2());
        jSONObject.put("province", l2());
        jSONObject.put("brand", z1());
        jSONObject.put("dates", x1());
        jSONObject.put("payment_method", getPaymentMethods());
        jSONObject.put("type", getType());

        return jSONObject;
    }

    /**
     * Only the "EN" and "EM" order types set amounts, payment methods and dates.
     */
    @SneakyThrows
    @Override
    public void parseJson(JSONObject data) {
        // A missing key makes get* throw JSONException, which escapes unchecked through
        // @SneakyThrows.
        Z1(data.getInt("code"));
        a1(data.getString("name"));
        V0(data.getString("trade_name"));
        f1(data.getString("tax_id"));
        m1(data.getString("telephone"));
        W0(data.getString("address"));
        Y2(data.getString("postal_code"));
        i0(data.getString("city"));
        c1(data.getString("province"));
        Z2(data.getString("brand"));
        JSONArray orderTypes = data.getJSONArray("order_types");
        // Both lists are replaced before the loop, so parsing again never appends to old values.
        d3(new RealmList<>());
        X1(new RealmList<>());
        // With several matching entries, the last one sets the amounts, charges and type, while
        // payment methods and dates from all of them accumulate. For example, EN with 2 methods
        // followed by EM with 1 gives type "EM" and 3 methods.
        for (int i = 0; i < orderTypes.length(); i++) {
            JSONObject orderType = orderTypes.getJSONObject(i);
            String orderTypeText = orderType.getString("type");
            // Other order types are skipped entirely. If none match, the amounts, charges and type
            // keep their previous values.
            if ("EN".equals(orderTypeText) || "EM".equals(orderTypeText)) {
                u3(orderType.getInt("min_amount"));
                g1(orderType.getInt("min_charge"));
                Q(orderType.getInt("charge"));

                JSONArray paymentMethodsArray = orderType.getJSONArray("payment_method");
                // type is set only from a matching order-type entry.
                P1(orderTypeText);
                for (int j = 0; j < paymentMethodsArray.length(); j++) {
                    getPaymentMethods().add(paymentMethodsArray.getString(j));
                }
                JSONArray datesArray = orderType.getJSONArray("dates");
                for (int j = 0; j < datesArray.length(); j++) {
                    x1().add(datesArray.getString(j));
                }
            }
        }
    }

    public String x3() {
        return this.name;
    }

    public void a1(String name) {
        this.name = name;
    }

    public String getTradeName() {
        return this.tradeName;
    }

    public void V0(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getNif() {
        return this.taxId;
    }

    public void f1(String taxId) {
        this.taxId = taxId;
    }

    public String w3() {
        return this.telephone;
    }

    public void m1(String telephone) {
        this.telephone = telephone;
    }

    public String I0() {
        return this.address;
    }

    public void W0(String address) {
        this.address = address;
    }

    public String M() {
        return this.postalCode;
    }

    public void Y2(String postalCode) {
        this.postalCode = postalCode;
    }

    public String B2() {
        return this.city;
    }

    public void i0(String city) {
        this.city = city;
    }

    public String l2() {
        return this.province;
    }

    public void c1(String province) {
        this.province = province;
    }

    public String z1() {
        return this.brand;
    }

    public void Z2(String brand) {
        this.brand = brand;
    }

    public String getType() {
        return this.type;
    }

    public void P1(String type) {
        this.type = type;
    }

    public int getMinimumAmount() {
        return this.minAmount;
    }

    public void u3(int minAmount) {
        this.minAmount = minAmount;
    }

    public int M2() {
        return this.minCharge;
    }

    public void g1(int minCharge) {
        this.minCharge = minCharge;
    }

    // The charge per palet, in euros, shown as the palet cost.
    public int getPaletCount() {
        return this.charge;
    }

    public void Q(int charge) {
        this.charge = charge;
    }

    public RealmList<String> x1() {
        return this.dates;
    }

    public void X1(RealmList<String> dates) {
        this.dates = dates;
    }

    public RealmList<String> getPaymentMethods() {
        return this.paymentMethods;
    }

    public void d3(RealmList<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public int getCode() {
        return this.code;
    }

    public void Z1(int code) {
        this.code = code;
    }

    public void fromJson(JSONObject data) throws JSONException {
        parseJson(data);
    }
}
