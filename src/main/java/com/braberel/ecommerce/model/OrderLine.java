/*
 * Stores one cart line in Realm: item code, quantity, price text, an optional promotion code, a
 * flag marking promotion lines, and a link to its OrderHeader. The static finders query the
 * default Realm. findAll returns detached copies and closes the instance it opens. The other
 * finders return managed objects or live results tied to an instance they leave open. toJson looks
 * up the Product by item code and combines its catalogue fields with this line's quantity and
 * total.
 */
package com.braberel.ecommerce.model;

import app.util.PriceUtils;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

/**
 * Realm persists the public fields, and query strings such as "itemCode" and "promotionCode" refer
 * to them by field name, so renaming a field means updating those strings.
 */
public class OrderLine extends RealmObject {
    public int quantity;
    public String itemCode;
    /**
     * Treated as the line total rather than a per-unit price: getTotalPrice parses it as is, and
     * PromotionItem.findByOrderLine divides it by quantity.
     */
    public String price;
    public OrderHeader orderHeader;
    /**
     * Backs isPromotionLine and setPromotionLine even though its name differs from theirs.
     */
    public boolean selected;
    public String promotionCode;

    /**
     * Exact, case-sensitive match. Returns the first hit as a managed object bound to the instance
     * opened here, or null when nothing matches.
     */
    public static OrderLine findByItemCode(String code) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<OrderLine> query = realm.where(OrderLine.class);
        query.equalTo("itemCode", code, Case.SENSITIVE);
        return query.findFirst();
    }

    public static List<OrderLine> findAll() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<OrderLine> query = realm.where(OrderLine.class);
        List<OrderLine> results = query.findAll();
        // Copying detaches the objects so they stay readable after the close on the next line.
        // Closing before copying would leave the managed results unusable.
        results = realm.copyFromRealm(results);
        realm.close();
        return results;
    }

    public static List<OrderLine> findAllUnsorted() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<OrderLine> query = realm.where(OrderLine.class);

        // Live managed results in Realm's own order. The instance opened above stays open, which
        // keeps them valid.
        return query.findAll();
    }

    /**
     * Both codes must match exactly and case-sensitively. Returns the first managed match, or
     * null.
     */
    public static OrderLine findByItemCodeAndPromotionCode(String itemCode, String promotionCode) {
        Case caseMode = Case.SENSITIVE;
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<OrderLine> query = realm.where(OrderLine.class);
        query.equalTo("itemCode", itemCode, caseMode);
        // and() only makes the implicit conjunction between the two conditions explicit.
        query.and();
        query.equalTo("promotionCode", promotionCode, caseMode);

        return query.findFirst();
    }

    public String getPromotionCode() {
       return promotionCode;
    }

    public void setPromotionCode(String code) { promotionCode = code; }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Parses the stored price text with PriceUtils.parseDecimal and does not multiply by quantity,
     * so the stored text already has to be the whole line's amount.
     */
    public BigDecimal getTotalPrice() {
        return PriceUtils.parseDecimal(getPrice());
    }

    public OrderHeader getOrderHeader() {
        return orderHeader;
    }

    public void setOrderHeader(OrderHeader orderHeader) {
        this.orderHeader = orderHeader;
    }

    /** A promotion line is stored with the selected flag set. */
    public boolean isPromotionLine() {
        return selected;
    }

    public void setPromotionLine(boolean promotionLine) {
        this.selected = promotionLine;
    }

    /**
     * Catalogue fields (name, small image, price, unit price) come from a detached Product found
     * by this item code; quantity and total_price come from this line. JSONObject.put declares a
     * checked JSONException, so any throwable is rethrown as is through sneakyThrow.
     */
    public JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            Product product = Product.findDetachedByCode(getItemCode());
            object.put("code", getItemCode());
            object.put("name", product.getTitle());
            object.put("image_small", product.getImageSmall());
            object.put("quantity", getQuantity());
            object.put("price", product.getPrice());
            object.put("unit_price", product.getUnitPrice());
            object.put("total_price", getTotalPrice());
            return object;
        } catch (Throwable throwable) {
            // sneakyThrow itself throws and never returns; the throw keyword only tells the
            // compiler that execution ends here.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // unchanged and its type is kept.
        throw (T) thrown;
    }

    /**
     * Live results, sorted by item code.
     */
    public static List<OrderLine> findAllOrderLinesSorted() {
        // The sort is ascending. The default instance opened here is not closed, which keeps the
        // managed results usable.
        return Realm.getDefaultInstance().where(OrderLine.class).findAll().sort("itemCode");
    }
}
