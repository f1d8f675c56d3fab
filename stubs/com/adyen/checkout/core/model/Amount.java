/* Stand-in for Adyen Checkout 2.x model Amount (SDK not served on Maven Central): value in minor units. */
package com.adyen.checkout.core.model;

public interface Amount {

    long getValue();

    String getCurrency();
}
