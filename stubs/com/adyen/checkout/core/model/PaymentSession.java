/* Stand-in for Adyen Checkout 2.x model PaymentSession (SDK not served on Maven Central): the payment
 * methods that the merchant server's session offers. The stand-in's PaymentController hands the app only a
 * payment reference, so nothing makes one here. */
package com.adyen.checkout.core.model;

import java.util.List;

public final class PaymentSession {

    private List<PaymentMethod> paymentMethods;

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }
}
