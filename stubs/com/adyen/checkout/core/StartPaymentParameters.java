/* Stand-in for Adyen Checkout 2.x StartPaymentParameters (SDK not served on Maven Central). */
package com.adyen.checkout.core;

public final class StartPaymentParameters {

    private final PaymentReference paymentReference;

    public StartPaymentParameters(PaymentReference paymentReference) {
        this.paymentReference = paymentReference;
    }

    public PaymentReference getPaymentReference() {
        return paymentReference;
    }
}
