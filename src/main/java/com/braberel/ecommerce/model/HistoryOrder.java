/*
 * Realm-stored record of a past order, filled from server JSON by parseJson, which also creates
 * one HistoryOrderItem per entry in "products" and links each item back to this order. The status
 * code becomes display text through a lookup in MasterData rows of table "order_state", and the
 * price text becomes a BigDecimal through PriceUtils for sorting. Four nested comparators sort
 * orders by number, date, price or delivery date. parseJson calls realm.createObject, so it must
 * run inside an open write transaction on the default Realm.
 */
package com.braberel.ecommerce.model;

import lib.common.data.model.JsonParsable;
import app.util.PriceUtils;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOrder extends RealmObject implements JsonParsable {
	
	/**
	 * Order number, read and written through getNumber/setNumber and matched by
	 * HistoryOrderItem.findByOrder through the path "historyOrder.ref".
	 */
	public int ref;

	/**
	 * Instant parsed from the JSON "date"; null when none of the three formats tried in parseJson
	 * matches.
	 */
	public Date date;
	
	/**
	 * Kept as the raw server text, not parsed, so DeliveryDateComparator compares it as a string.
	 */
	public String deliveryDate;
	
	public String status;
	
	/**
	 * Text made by String.valueOf of a JSON double, e.g. a price of 12.5 is stored as "12.5";
	 * getPriceAsDecimal parses it back.
	 */
	public String price;
	
	public int client;
	
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return this.status; }
	
	public void setNumber(int number) { this.ref = number; }

    public String getPrice() { return this.price; }
    public void setPrice(String price) { this.price = price; }

    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }

    public String getDeliveryDate() { return deliveryDate; }
    public void setDeliveryDate(String deliveryDate) { this.deliveryDate = deliveryDate; }

    public int getClient() { return client; }
    public void setClient(int client) { this.client = client; }
	
	public int getNumber() { return this.ref; }

	/**
	 * Uses pattern dd/MM/yyyy, so day and month always take two digits and the year four.
	 */
	public String getFormattedDate() {
		Date date = this.getDate();
		return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
	}
	
	/**
	 * Finds the first order_state row whose key equals the status exactly (case-sensitive) and
	 * reads the value from a detached copy before closing the instance, since a managed object
	 * can't be read after its Realm closes; returns "" when no row matches.
	 */
	public String getStatusDescription() {
		String status = this.getStatus();
		Realm realm = Realm.getDefaultInstance();
		MasterData statusDescription = realm.where(MasterData.class).equalTo("table", "order_state", Case.SENSITIVE).equalTo("key", status, Case.SENSITIVE).findFirst();

		if (statusDescription != null) {
			String value = realm.copyFromRealm(statusDescription).getValue();
			realm.close();
			return value;
		} else {
			realm.close();
			return "";
		}
	}

    public BigDecimal getPriceAsDecimal() {
        return PriceUtils.parseDecimal(this.getPrice());
    }

    @Override
    public void parseJson(JSONObject object) throws JSONException {
        this.setNumber(object.getInt("number"));
        String dateString = object.getString("date");
        // Try the most precise date format first, then fall back to simpler ones
        Date date;
        try {
            // The Z is a quoted literal and carries no zone, so UTC is set explicitly; this
            // pattern expects exactly six fractional-second digits.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = format.parse(dateString);
        } catch (ParseException e) {
            Logger.getLogger("Test").log(Level.INFO, "ERROR FORMATTER GETDATETIMEFORMAT");
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = format.parse(dateString);
            } catch (ParseException e1) {
                Logger.getLogger("Test").log(Level.INFO, "ERROR FORMATTER GETDATETIMEEXACTFORMAT");
                try {
                    // Last fallback has no time part and no zone set, so the text is read in the
                    // device's default time zone.
                    date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(dateString);
                } catch (ParseException e2) {
                    Logger.getLogger("Test").log(Level.INFO, "ERROR FORMATTER GETDATEFORMAT");
                    // A date in no known format leaves the field null instead of failing, and the
                    // remaining fields are still parsed.
                    date = null;
                }
            }
        }
        this.setDate(date);
        this.setDeliveryDate(object.getString("delivery_date"));
        this.setStatus(object.getString("status"));
        // Goes through getDouble, so a JSON number 12 is stored as "12.0".
        this.setPrice(String.valueOf(object.getDouble("price")));
        this.setClient(object.getInt("client"));
        JSONArray products = object.getJSONArray("products");
        // Each product becomes a new managed HistoryOrderItem linked back through setOrder;
        // nothing here deletes items stored earlier for this order.
        Realm realm = Realm.getDefaultInstance();
        for (int i = 0; i < products.length(); i++) {
            HistoryOrderItem item = realm.createObject(HistoryOrderItem.class);
            item.parseJson(products.getJSONObject(i));
            item.setOrder(this);
        }
        realm.close();
    }

    public static class NumberComparator implements Comparator<HistoryOrder> {
        @Override
        public int compare(HistoryOrder o1, HistoryOrder o2) {
            int left = o1.getNumber();
            int right = o2.getNumber();
            // Ascending by order number; e.g. numbers 7 and 3 give 4, so 3 sorts first.
            return left - right;
        }
    }

    /**
     * Compares the order dates, oldest first.
     */
    public static class DateComparator implements Comparator<HistoryOrder> {
        @Override
        public int compare(HistoryOrder o1, HistoryOrder o2) {
            Date left = o1.getDate();
            Date right = o2.getDate();
            return left.compareTo(right);
        }
    }

    public static class PriceComparator implements Comparator<HistoryOrder> {
        @Override
        public int compare(HistoryOrder o1, HistoryOrder o2) {
            BigDecimal left = o1.getPriceAsDecimal();
            BigDecimal right = o2.getPriceAsDecimal();
            // Compares parsed decimals, so "10.0" sorts after "9.5" although it would come first
            // as text; compareTo also treats "1.0" and "1.00" as equal.
            return left.compareTo(right);
        }
    }

    public static class DeliveryDateComparator implements Comparator<HistoryOrder> {
        @Override
        public int compare(HistoryOrder o1, HistoryOrder o2) {
            String left = o1.getDeliveryDate();
            String right = o2.getDeliveryDate();
            // Lexicographic order of the stored delivery text, character by character.
            return left.compareTo(right);
        }
    }
}
