/*
 * Integer resource identifiers; amount_format is the currency-and-number pattern that
 * AmountFormatter uses.
 */
package app.amount;

public final class ResourceIds {
    public static final int status_bar_notification_info_overflow = 2131755567;
    public static final int amount_format = 2131755055;
}
