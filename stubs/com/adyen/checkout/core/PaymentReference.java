/* Stand-in for Adyen Checkout 2.x PaymentReference (SDK not served on Maven Central): names one payment
 * attempt of a session; travels in the checkout Intent. */
package com.adyen.checkout.core;

import java.io.Serializable;

public final class PaymentReference implements Serializable {

    private final String merchantReference;

    public PaymentReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public String getMerchantReference() {
        return merchantReference;
    }
}
