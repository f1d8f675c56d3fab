/* Stand-in for Adyen Checkout 2.x PaymentMethodHandler (SDK not served on Maven Central). */
package com.adyen.checkout.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.adyen.checkout.core.model.PaymentMethod;
import com.adyen.checkout.core.model.PaymentSession;

public interface PaymentMethodHandler {

    /** Intent extra under which the checkout returns its PaymentResult. */
    String RESULT_PAYMENT_RESULT = "com.adyen.checkout.PAYMENT_RESULT";

    void handlePaymentMethodDetails(Activity activity, int requestCode);

    interface Factory {
        boolean supports(Application application, PaymentMethod paymentMethod);

        boolean isAvailableToShopper(Application application, PaymentSession paymentSession,
                PaymentMethod paymentMethod);
    }

    final class Util {

        private Util() {
        }

        /** The result in a checkout's result Intent, or null when there is none. */
        public static PaymentResult getPaymentResult(Intent data) {
            return data == null ? null : (PaymentResult) data.getSerializableExtra(RESULT_PAYMENT_RESULT);
        }
    }
}
