/* Stand-in for Adyen Checkout 2.x WeChatPayHandler (SDK and WeChat OpenSDK not served on Maven Central).
 * WeChat Pay is offered only when the WeChat app is installed; its details go to the checkout stand-in,
 * which answers unpaid unless a test set it paid. */
package com.adyen.checkout.wechatpay;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentReference;
import com.adyen.checkout.core.model.PaymentMethod;
import com.adyen.checkout.core.model.PaymentSession;
import com.adyen.checkout.ui.internal.common.activity.CheckoutActivity;

public final class WeChatPayHandler implements PaymentMethodHandler {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static final Factory FACTORY = new Factory() {
        @Override
        public boolean supports(Application application, PaymentMethod paymentMethod) {
            return "wechatpaySDK".equals(paymentMethod.getType());
        }

        @Override
        public boolean isAvailableToShopper(Application application, PaymentSession paymentSession,
                PaymentMethod paymentMethod) {
            try {
                application.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    };

    private final PaymentReference paymentReference;

    public WeChatPayHandler(PaymentReference paymentReference, PaymentMethod paymentMethod) {
        this.paymentReference = paymentReference;
    }

    @Override
    public void handlePaymentMethodDetails(Activity activity, int requestCode) {
        activity.startActivityForResult(CheckoutActivity.newIntent(activity, paymentReference), requestCode);
    }
}
