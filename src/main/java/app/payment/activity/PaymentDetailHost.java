package app.payment.activity;

import com.adyen.checkout.core.PaymentReference;

/**
 * A screen that knows which payment attempt it is working on.
 */
public interface PaymentDetailHost {
    PaymentReference getPaymentReference();
}
