/*
 * Realm-stored line of a past order, parsed from one element of an order's "products" array and
 * exposed through the ProductItem interface. Amounts are kept as text built from JSON doubles and
 * turned into BigDecimal on demand through PriceUtils. The historyOrder link, set by
 * HistoryOrder.parseJson, lets findByOrder select the lines of one order by its number.
 */
package com.braberel.ecommerce.model;

import lib.common.data.model.JsonParsable;
import app.product.list.ProductItem;
import app.util.PriceUtils;

import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOrderItem extends RealmObject implements ProductItem, JsonParsable {

 public String productName;

 public String code;

 public int quantity;

 public String totalPrice;

 public String unitPrice;

 public String price;

 public String imageSmall;

 /**
  * Back link set by HistoryOrder.parseJson; findByOrder filters on this link's ref.
  */
 public HistoryOrder historyOrder;

 @Override
 public String getName() { return productName; }

 public void setProductName(String productName) { this.productName = productName; }

 public String getPriceText() { return this.price; }

 public void setPrice(String price) { this.price = price; }

 @Override
 public BigDecimal getPrice() { return PriceUtils.parseDecimal(getPriceText()); }

 @Override
 public BigDecimal getUnitPrice() { return PriceUtils.parseDecimal(getUnitPriceText()); }

 public String getUnitPriceText() { return this.unitPrice; }

 public void setUnitPrice(String unitPrice) { this.unitPrice = unitPrice; }

 public void setCode(String code) { this.code = code; }

 public int getQuantity() { return quantity; }

 public void setQuantity(int quantity) { this.quantity = quantity; }

 /**
  * ProductItem's units-per-box is answered with the ordered quantity, e.g. a line of 6 reports 6.
  */
 @Override
 public int getUnitsPerBox() { return getQuantity(); }

 public String getTotalPrice() { return this.totalPrice; }

 public void setTotalPrice(String price) { this.totalPrice = price; }

 /**
  * Ignores units and always returns the stored line total, e.g. totalPrice "24.0" gives 24.0 for
  * any argument; a null total gives zero. Uses new BigDecimal on the text directly, not
  * PriceUtils.
  */
 @Override
 public BigDecimal getPriceForQuantity(int units) {
  if (getTotalPrice() == null) {
   return new BigDecimal(0);
  }
  return new BigDecimal(getTotalPrice());
 }

 public String getImageSmall() { return this.imageSmall; }

 public void setImageSmall(String imageSmall) { this.imageSmall = imageSmall; }

 /**
  * The row's product reference is the item's code; its code (above) is the image key, as for
  * catalog products.
  */
 @Override
 public String getReference() { return this.code; }

 public HistoryOrder getOrder() { return historyOrder; }

 public void setOrder(HistoryOrder order) { this.historyOrder = order; }

 @Override
 public void parseJson(JSONObject object) throws JSONException {
  this.setCode(object.getString("code"));
  this.setProductName(object.getString("name"));
  this.setQuantity(object.getInt("quantity"));
  this.setImageSmall(object.getString("image_small"));
  // Each amount passes through getDouble and String.valueOf, so 3 becomes "3.0"; any missing key
  // throws JSONException and ends the parse.
  this.setPrice(String.valueOf(object.getDouble("price")));
  this.setUnitPrice(String.valueOf(object.getDouble("unit_price")));
  this.setTotalPrice(String.valueOf(object.getDouble("total_price")));
 }

 /**
  * Returns detached copies of the items whose parent order has the same number; none without an
  * order.
  */
 public static List<HistoryOrderItem> findByOrder(HistoryOrder order) {
 if (order == null) return new java.util.ArrayList<>();

 io.realm.Realm realm = io.realm.Realm.getDefaultInstance();

 RealmQuery<HistoryOrderItem> query = realm.where(HistoryOrderItem.class);

 // Matches by order number through the link, not by object identity, so stored orders sharing a
 // number all contribute their items.
 query.equalTo("historyOrder.ref", order.getNumber());

 return realm.copyFromRealm(query.findAll());

 }

}
