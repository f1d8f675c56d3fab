/* Stand-in for Adyen Checkout 2.x StartPaymentParameters (SDK not served on Maven Central). */
package com.adyen.checkout.core;

import com.adyen.checkout.core.model.PaymentSession;

public final class StartPaymentParameters {

    private final PaymentReference paymentReference;
    private final PaymentSession paymentSession;

    public StartPaymentParameters(PaymentReference paymentReference, PaymentSession paymentSession) {
        this.paymentReference = paymentReference;
        this.paymentSession = paymentSession;
    }

    public PaymentReference getPaymentReference() {
        return paymentReference;
    }

    public PaymentSession getPaymentSession() {
        return paymentSession;
    }
}
