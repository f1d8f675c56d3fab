package com.braberel.ecommerce.model;

import g.a.c0;
import g.a.g0;
import g.a.h1.m;
import g.a.s0;
import g.a.x;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import lib.common.data.model.JsonParsable;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Delivery point parsed from JSON. Amounts, charges, type, payment methods and dates come only
 * from its "EN" or "EM" order-type entries.
 */
public class DeliveryPoint extends g0 implements JsonParsable, s0 {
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
    public c0<String> paymentMethods;
    public c0<String> dates;
    public String type;
    public int minAmount;
    public int minCharge;
    public int charge;

    public DeliveryPoint() {
        // Realm proxies get their object context injected on creation
        if (this instanceof m) {
            ((m) this).r3();
        }
    }

    public static List<DeliveryPoint> findAll() {
        x realm = x.N();
        realm.e();
        return realm.x(new RealmQuery<>(realm, DeliveryPoint.class).g());
    }

    public static DeliveryPoint findByCode(int code) {
        x realm = x.N();
        realm.e();
        RealmQuery query = new RealmQuery<>(realm, DeliveryPoint.class);
        query.e("code", code);
        DeliveryPoint deliveryPoint = (DeliveryPoint) query.h();
        if (deliveryPoint != null) {
            return realm.v(deliveryPoint);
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
        jSONObject.put("code", h());
        jSONObject.put("name", x3());
        jSONObject.put("trade_name", k2());
        jSONObject.put("tax_id", O0());
        jSONObject.put("telephone", w3());
        jSONObject.put("address", I0());
        jSONObject.put("postal_code", M());
        jSONObject.put("city", l2());
        jSONObject.put("brand", z1());
        jSONObject.put("dates", x1());
        jSONObject.put("payment_method", j3());
        jSONObject.put("type", H0());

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
        d3(new c0<>());
        X1(new c0<>());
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
                    j3().add(paymentMethodsArray.getString(j));
                }
                JSONArray datesArray = orderType.getJSONArray("dates");
                for (int j = 0; j < datesArray.length(); j++) {
                    x1().add(datesArray.getString(j));
                }
            }
        }
    }

    @Override
    public String x3() {
        return this.name;
    }

    @Override
    public void a1(String name) {
        this.name = name;
    }

    @Override
    public String k2() {
        return this.tradeName;
    }

    @Override
    public void V0(String tradeName) {
        this.tradeName = tradeName;
    }

    @Override
    public String O0() {
        return this.taxId;
    }

    @Override
    public void f1(String taxId) {
        this.taxId = taxId;
    }

    @Override
    public String w3() {
        return this.telephone;
    }

    @Override
    public void m1(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public String I0() {
        return this.address;
    }

    @Override
    public void W0(String address) {
        this.address = address;
    }

    @Override
    public String M() {
        return this.postalCode;
    }

    @Override
    public void Y2(String postalCode) {
        this.postalCode = postalCode;
    }

    @Override
    public String B2() {
        return this.city;
    }

    @Override
    public void i0(String city) {
        this.city = city;
    }

    @Override
    public String l2() {
        return this.province;
    }

    @Override
    public void c1(String province) {
        this.province = province;
    }

    @Override
    public String z1() {
        return this.brand;
    }

    @Override
    public void Z2(String brand) {
        this.brand = brand;
    }

    @Override
    public String H0() {
        return this.type;
    }

    @Override
    public void P1(String type) {
        this.type = type;
    }

    @Override
    public int V1() {
        return this.minAmount;
    }

    @Override
    public void u3(int minAmount) {
        this.minAmount = minAmount;
    }

    @Override
    public int M2() {
        return this.minCharge;
    }

    @Override
    public void g1(int minCharge) {
        this.minCharge = minCharge;
    }

    @Override
    public int S() {
        return this.charge;
    }

    @Override
    public void Q(int charge) {
        this.charge = charge;
    }

    @Override
    public c0 x1() {
        return this.dates;
    }

    @Override
    public void X1(c0 dates) {
        this.dates = dates;
    }

    @Override
    public c0 j3() {
        return this.paymentMethods;
    }

    @Override
    public void d3(c0 paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    @Override
    public int h() {
        return this.code;
    }

    @Override
    public void Z1(int code) {
        this.code = code;
    }
}
