/* Stand-in for Adyen Checkout 2.x model PaymentSession (SDK not served on Maven Central): the payment
 * methods that the merchant server's session offers. */
package com.adyen.checkout.core.model;

import java.util.List;

public final class PaymentSession {

    private final List<PaymentMethod> paymentMethods;

    public PaymentSession(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }
}
