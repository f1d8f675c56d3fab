/*
 * Realm-stored order summary whose amounts are kept as text, read from JSON by fromJson and
 * written back by toJson. createEmpty stores a header with every total at "0" and then fills type,
 * payment method and date from the current user's delivery point. The AsDecimal getters convert
 * the amount text through PriceUtils.
 */
package com.braberel.ecommerce.model;

import app.util.PriceUtils;

import io.realm.Realm;
import io.realm.RealmObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHeader extends RealmObject {
	public String id;
	
	public String type;
	
	public String paymentMethod;
	
	/**
	 * getFormattedDateWithDay reads this as yyyy-MM-dd; fillFromDeliveryPoint sets it to the
	 * point's first date or "".
	 */
	public String date;
	
	public String couponCode;

    /**
     * False unless the coupon object carries valid set to true.
     */
    public boolean couponValid;

	public String totalPriceNoTaxes;
	
	public String totalDiscount;
	
	public String totalCharge;
	
	public String totalTaxes;
	
	public String totalAccumulated;
	
	public String totalPrice;
	
	public String extraInfo;
	
    public void fromJson(JSONObject object) throws JSONException {
        this.setId(object.getString("id"));
        this.setType(object.getString("type"));
        this.setPaymentMethod(object.getString("payment_method"));
        this.setDate(object.getString("date"));

        String couponCode = object.getString("coupon");
        // An empty text or the text "null" counts as no coupon; otherwise "coupon" is read as an
        // object whose "code" is required and "valid" optional.
        if (couponCode == null || couponCode.isEmpty() || "null".equals(couponCode)) {
            this.setCouponCode(null);
            this.setCouponValid(false);
        } else {
            JSONObject couponObject = object.getJSONObject("coupon");
            this.setCouponCode(couponObject.getString("code"));
            if (couponObject.has("valid")) {
                this.setCouponValid(couponObject.getBoolean("valid"));
            } else {
                this.setCouponValid(false);
            }
        }
        this.setTotalPriceNoTaxes(object.getString("total_price_no_taxes"));
        this.setTotalTaxes(object.getString("total_taxes"));
        this.setTotalPrice(object.getString("total_price"));
        this.setTotalDiscount(object.getString("total_discount"));
        // Reads the key spelled "total_acumulated", the same spelling toJson writes.
        this.setTotalAccumulated(object.getString("total_acumulated"));
        this.setTotalCharge(object.getString("total_charge"));
    }

	@SneakyThrows
	public JSONObject toJson(JSONObject object) {
        // Fills and returns the caller's object; id and extraInfo are not written.
        object.put("type", this.getType());
        object.put("payment_method", this.getPaymentMethod());

        object.put("date", this.getDate());

        JSONObject couponObject = new JSONObject();

        // A null or empty code still sends "coupon" as an empty object rather than leaving the key
        // out.
        if (this.getCouponCode() != null && !this.getCouponCode().isEmpty()) {
            couponObject.put("code", this.getCouponCode());
        }

        object.put("coupon", couponObject);
        object.put("total_price_no_taxes", this.getTotalPriceNoTaxes());
        object.put("total_discount", this.getTotalDiscount());
        object.put("total_charge", this.getTotalCharge());
        object.put("total_taxes", this.getTotalTaxes());
        object.put("total_acumulated", this.getTotalAccumulated());
        object.put("total_price", this.getTotalPrice());
        return object;
	}

	public void setId(String id) { this.id = id; }
	public String getId() { return this.id; }
	public void setType(String type) { this.type = type; }
	public String getType() { return this.type; }
	public void setPaymentMethod(String paymentMethod) { this.paymentMethod = paymentMethod; }
	public String getPaymentMethod() { return this.paymentMethod; }
	public void setDate(String date) { this.date = date; }
	public String getDate() { return this.date; }
	public String getFormattedDateWithDay() {
		// Prefixes the localized weekday to dd/MM/yyyy, e.g. "Monday" plus a space and the date in
		// an English locale; a null or unparsable date text gives null.
		SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date date = null;
        try {
            date = simpleformat.parse(this.getDate());
		} catch(ParseException | NullPointerException exp) {
			exp.printStackTrace();
			return null;
		}
		String dayName = new SimpleDateFormat("EEEE", Locale.getDefault()).format(date.getTime());
		String dateString = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
		return String.format("%s %s", dayName, dateString);
	}

	public boolean isCouponValid() { return this.couponValid; }
    public void setCouponValid(boolean valid) { this.couponValid = valid; }
    public void setCouponCode(String code) { this.couponCode = code; }
	public String getCouponCode() { return this.couponCode; }
	public void setTotalPriceNoTaxes(String totalPriceNoTaxes) { this.totalPriceNoTaxes = totalPriceNoTaxes; }
	/**
	 * Stores BigDecimal.toString, e.g. new BigDecimal(0) becomes "0".
	 */
	public void setTotalPriceNoTaxesFromDecimal(BigDecimal totalPriceNoTaxes) { this.setTotalPriceNoTaxes(totalPriceNoTaxes.toString()); }
	public String getTotalPriceNoTaxes() { return this.totalPriceNoTaxes; }
	public BigDecimal getTotalPriceNoTaxesAsDecimal() { return PriceUtils.parseDecimal(getTotalPriceNoTaxes()); }
	public void setTotalDiscount(String totalDiscount) { this.totalDiscount = totalDiscount; }
	public String getTotalDiscount() { return this.totalDiscount; }
	public BigDecimal getTotalDiscountAsDecimal() { return PriceUtils.parseDecimal(getTotalDiscount()); }
	public void setTotalCharge(String totalCharge) { this.totalCharge = totalCharge; }
	public String getTotalCharge() { return this.totalCharge; }
	public void setTotalTaxes(String totalTaxes) { this.totalTaxes = totalTaxes; }
	public String getTotalTaxes() { return this.totalTaxes; }
	public void setTotalAccumulated(String totalAccumulated) { this.totalAccumulated = totalAccumulated; }
	public String getTotalAccumulated() { return this.totalAccumulated; }
	public void setTotalPrice(String totalPrice) { this.totalPrice = totalPrice; }
	public String getTotalPrice() { return this.totalPrice; }
	public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
	public String getExtraInfo() { return this.extraInfo; }

    public static void createEmpty() {
        Realm realm = Realm.getDefaultInstance();
        // The totals are set inside this transaction; fillFromDeliveryPoint opens its own, so it
        // runs only after the commit, since Realm transactions cannot nest.
        realm.beginTransaction();
        OrderHeader orderHeader = realm.createObject(OrderHeader.class);
        orderHeader.setTotalPriceNoTaxesFromDecimal(new BigDecimal(0));
        orderHeader.setTotalDiscount((new BigDecimal(0)).toString());
        orderHeader.setTotalCharge((new BigDecimal(0)).toString());
        orderHeader.setTotalTaxes((new BigDecimal(0)).toString());
        orderHeader.setTotalAccumulated((new BigDecimal(0)).toString());
        orderHeader.setTotalPrice((new BigDecimal(0)).toString());
        orderHeader.setCouponValid(false);
        realm.commitTransaction();
        orderHeader.fillFromDeliveryPoint();
        realm.close();
    }

    /**
     * Returns without changes when there is no current user or no delivery point for the user's
     * resolved client id.
     */
    public void fillFromDeliveryPoint() {
        CustomUser user = CustomUser.findCurrent();
        if (user == null) {
            return;
        }

        DeliveryPoint point = DeliveryPoint.findByCode(user.resolveClientId());

        if (point == null) {
            return;
        }

        Realm realm = Realm.getDefaultInstance();
        // The transaction starts only after both lookups succeed, so the early returns leave none
        // open.
        realm.beginTransaction();
        String pointType = point.getType();
        if (pointType == null) {
            pointType = "";
        }

        this.setType(pointType);

        List<String> payments = point.getPaymentMethods();
        if (point.getPaymentMethods() == null) {
            payments = new ArrayList<String>();
        }

        // With several payment methods, COHAB is preferred when available
        if (payments.isEmpty()) {
            this.setPaymentMethod("");
        } else if (payments.size() == 1) {
            this.setPaymentMethod(payments.get(0));
        } else {
            // The first method is the default when COHAB is absent, e.g. [A, B] gives A and [A,
            // COHAB] gives COHAB.
            this.setPaymentMethod(payments.get(0));
            for (String payment : payments) {
                if (payment.equals("COHAB")) {
                    this.setPaymentMethod("COHAB");
                    break;
                }
            }
        }

        // Only the point's first date is used; an empty date list gives "".
        if (point.datesOrEmpty().isEmpty()) {
            this.setDate("");
        } else {
            this.setDate(point.datesOrEmpty().get(0));
        }
        realm.commitTransaction();
        realm.close();
    }
}
