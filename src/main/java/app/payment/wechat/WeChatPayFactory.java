/*
 * Gives BasePayFactory a background task that offers WeChat Pay only when the session lists the
 * "wechatpaySDK" type and the WeChatPayHandler factory both supports it and reports it available
 * to the shopper. The task returns a one-element list in that case and null otherwise. No fallback
 * task is provided. NoClassDefFoundError is caught separately so that missing WeChat Pay classes
 * at runtime give null instead of a crash.
 */
package app.payment.wechat;

import android.app.Application;

import com.adyen.checkout.core.internal.model.PaymentMethodImpl;
import com.adyen.checkout.core.model.PaymentMethod;
import com.adyen.checkout.core.model.PaymentSession;
import com.adyen.checkout.wechatpay.WeChatPayHandler;

import app.payment.base.BasePayFactory;
import app.payment.base.BasePayMethod;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class WeChatPayFactory extends BasePayFactory {

    public WeChatPayFactory(Application application) {
        super(application);
    }

    @Override
    public Callable<List<BasePayMethod>> createMethodsCallable(PaymentSession paymentSession) {
        return new WeChatAvailabilityTask(application, paymentSession);
    }

    @Override
    public Callable<List<BasePayMethod>> createFallbackCallable(PaymentSession paymentSession) {
        return null;
    }

    public static final class WeChatAvailabilityTask implements Callable<List<BasePayMethod>> {

        public final Application application;
        public final PaymentSession session;

        public WeChatAvailabilityTask(Application application, PaymentSession session) {
            this.application = application;
            this.session = session;
        }

        @Override
        public List<BasePayMethod> call() {
            // Searches the session's payment methods for the "wechatpaySDK" type.
            PaymentMethod paymentMethod = PaymentMethodImpl.findByType(
                    session.getPaymentMethods(), "wechatpaySDK"
            );
            // The session does not offer this payment method.
            if (paymentMethod == null) return null;

            try {
                // supports is checked before isAvailableToShopper; only when both pass is a method
                // built.
                if (WeChatPayHandler.FACTORY.supports(application, paymentMethod)) {
                    if (WeChatPayHandler.FACTORY.isAvailableToShopper(application, session, paymentMethod)) {
                        return Collections.<BasePayMethod>singletonList(
                                new WeChatPayMethod(application, paymentMethod));
                    }
                }
            } catch (NoClassDefFoundError e){
                String.format("PaymentMethod with type %s is present, but the 'checkout-wechatpay' dependency is missing. Add the dependency to your dependency list.", paymentMethod);
            } catch (Exception e) {
            }
            // Reached when the method is unsupported, unavailable or the checks threw.
            return null;
        }
    }
}
