/* Stand-in for Adyen Checkout 2.x model PaymentMethod (SDK not served on Maven Central). */
package com.adyen.checkout.core.model;

public interface PaymentMethod {

    String getType();
}
