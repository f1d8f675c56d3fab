/* Stand-in for Adyen Checkout 2.x CheckoutException (SDK not served on Maven Central). */
package com.adyen.checkout.core;

public class CheckoutException extends Exception {

    public CheckoutException(String message) {
        super(message);
    }
}
