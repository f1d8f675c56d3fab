/*
 * Holds one product entry inside a promotion in Realm, with quantity, price text and unit price
 * text. It is exposed as a ProductItem so it can be listed like a catalogue product.
 * Promotion.parseJson creates these entries and sets their back link. findByOrderLine maps a cart
 * OrderLine back to the promotion item it came from by item code, promotion code and per-unit
 * price.
 */
package com.braberel.ecommerce.model;

import app.product.list.ProductItem;

import app.util.PriceUtils;

import lib.common.data.model.JsonParsable;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionItem extends RealmObject implements ProductItem, JsonParsable {
    public String code;
    public String name;
    public String imageSmall;

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getTitle() {
        return name;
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

    public int getQuantity() {
        return quantity;
    }

    public void setUnitPriceText(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUnitPriceText() {
        return unitPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * For ProductItem, the quantity in the bundle stands in for units per box.
     */
    @Override
    public int getUnitsPerBox() {
        return getQuantity();
    }

    @Override
    public String getName() {
        return getTitle();
    }

    /**
     * Unlike Product, both prices are parsed through PriceUtils.parseDecimal rather than the
     * BigDecimal constructor.
     */
    @Override
    public BigDecimal getPrice() {
        return PriceUtils.parseDecimal(getPriceText());
    }

    @Override
    public BigDecimal getUnitPrice() {
        return PriceUtils.parseDecimal(getUnitPriceText());
    }

    /**
     * Example: price "3.00" and quantity 2 give 6.00.
     */
    @Override
    public BigDecimal getPriceForQuantity(int quantity) {
        return getPrice().multiply(BigDecimal.valueOf(quantity));
    }

    @Override
    public String getReference() {
        return getProductCode();
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProductCode() {
        return code;
    }

    public int quantity;
    public String price;
    public String unitPrice;
    public Promotion promotion;

    /**
     * Matches item code, promotion code and price exactly. The line's price per unit goes through
     * PriceUtils.parseDecimal and back to text, and is compared as text, so only the same written
     * form matches. Returns a detached copy, or null.
     */
    public static PromotionItem findByOrderLine(OrderLine orderLine) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PromotionItem> query = realm.where(PromotionItem.class);

        Case caseMode = Case.SENSITIVE;
        query.equalTo("code", orderLine.getItemCode(), caseMode);
        query.and();
        query.equalTo("promotion.code", orderLine.getPromotionCode(), caseMode);
        query.and();
        // Example: if the parsed total is 12.00 and the quantity is 3, the per-unit value is 4.00
        // and the text "4.00" is matched. BigDecimal.divide without rounding throws
        // ArithmeticException when the quotient does not terminate, such as 10 / 3, or when the
        // quantity is 0.
        query.equalTo("price", orderLine.getTotalPrice().divide(BigDecimal.valueOf(orderLine.getQuantity())).toString(), caseMode);

        PromotionItem item = query.findFirst();

        // Copying before close gives the caller an object that still works once the instance is
        // closed.
        if (item != null) {
            item = realm.copyFromRealm(item);
        }
        realm.close();

        return item;
    }

    @Override
    @SuppressWarnings("Duplicates")
    public void parseJson(JSONObject json) throws JSONException {
        // All six keys are required, and a missing one throws JSONException. The promotion link is
        // set by the caller, not here.
        setCode(json.getString("code"));
        setTitle(json.getString("name"));
        setImageSmall(json.getString("image_small"));
        setQuantity(json.getInt("quantity"));
        setPrice(json.getString("price"));
        setUnitPriceText(json.getString("unit_price"));
    }
}
