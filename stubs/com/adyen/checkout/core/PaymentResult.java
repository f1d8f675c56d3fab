/* Stand-in for Adyen Checkout 2.x PaymentResult (SDK not served on Maven Central): the payload that the
 * merchant server verifies. */
package com.adyen.checkout.core;

import java.io.Serializable;

public final class PaymentResult implements Serializable {

    private final String payload;

    public PaymentResult(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
