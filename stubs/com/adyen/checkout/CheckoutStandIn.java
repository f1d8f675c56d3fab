/* Test hook of the Adyen Checkout stand-in (the Adyen Checkout 2.x SDK with WeChat Pay is not served on
 * Maven Central). The stand-in's checkout answers unpaid (RESULT_CANCELED, no payload) unless a test
 * calls setPaid(true); then it answers RESULT_OK with a PaymentResult whose payload is
 * {"resultCode":"Authorised",...}. reset() sets it back to unpaid. */
package com.adyen.checkout;

public final class CheckoutStandIn {

    private static boolean paid;

    private CheckoutStandIn() {
    }

    /** Test hook: whether the next checkouts are paid. Unpaid unless a test sets it. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static boolean isPaid() {
        return paid;
    }

    public static void reset() {
        paid = false;
    }
}
