/* Stand-in for Adyen Checkout 2.x PaymentMethodImpl (SDK not served on Maven Central). */
package com.adyen.checkout.core.internal.model;

import com.adyen.checkout.core.model.PaymentMethod;

import java.util.List;

public final class PaymentMethodImpl {

    private PaymentMethodImpl() {
    }

    /** The first method of the given type, or null. */
    public static PaymentMethod findByType(List<PaymentMethod> paymentMethods, String type) {
        if (paymentMethods != null) {
            for (PaymentMethod paymentMethod : paymentMethods) {
                if (paymentMethod.getType() != null && paymentMethod.getType().equals(type)) {
                    return paymentMethod;
                }
            }
        }
        return null;
    }
}
