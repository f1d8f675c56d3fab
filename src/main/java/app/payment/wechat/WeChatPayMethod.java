/*
 * Starts a WeChat Pay payment when details are requested. The same component is cast to
 * PaymentDetailHost to get the payment reference and to CheckoutActivity to run the handler, so it
 * must be both; otherwise a ClassCastException is thrown. A new handler is built for each call.
 */
package app.payment.wechat;

import android.app.Application;

import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentReference;
import com.adyen.checkout.core.model.PaymentMethod;
import com.adyen.checkout.ui.internal.common.activity.CheckoutActivity;
import com.adyen.checkout.wechatpay.WeChatPayHandler;

import app.payment.activity.PaymentDetailHost;
import app.payment.base.BasePayMethod;
import app.payment.base.PaymentComponent;

public class WeChatPayMethod extends BasePayMethod {

    public WeChatPayMethod(Application application, PaymentMethod paymentMethod) {
        super(application, paymentMethod);
    }

    @Override
    public void handleDetails(PaymentComponent paymentComponent) {
        // Get PaymentReference for this payment attempt.
        PaymentReference reference = ((PaymentDetailHost) paymentComponent).getPaymentReference();
        // Use PaymentReference to create WeChatPayHandler.
        PaymentMethodHandler handler = new WeChatPayHandler(reference, paymentMethod);
        // Call handler to start the payment.
        handler.handlePaymentMethodDetails((CheckoutActivity) paymentComponent, 1);
    }
}
