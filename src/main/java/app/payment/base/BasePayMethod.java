package app.payment.base;

import android.app.Application;

import com.adyen.checkout.core.model.PaymentMethod;

/**
 * One payment-method entry; when chosen, it takes over the payment details.
 */
public abstract class BasePayMethod {

    public final PaymentMethod paymentMethod;

    public BasePayMethod(Application application, PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public abstract void handleDetails(PaymentComponent paymentComponent);
}
