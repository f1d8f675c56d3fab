package app.payment.base;

import android.app.Application;

import com.adyen.checkout.core.model.PaymentSession;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builds the payment-method entries of one kind that a payment session offers.
 */
public abstract class BasePayFactory {

    public final Application application;

    public BasePayFactory(Application application) {
        this.application = application;
    }

    /** Task listing the entries for the session's methods, or null for none. */
    public abstract Callable<List<BasePayMethod>> createMethodsCallable(PaymentSession paymentSession);

    /** Task listing fallback entries, or null when there is none. */
    public abstract Callable<List<BasePayMethod>> createFallbackCallable(PaymentSession paymentSession);
}
