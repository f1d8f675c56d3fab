/* Stand-in for Adyen Checkout 2.x CheckoutActivity (SDK not served on Maven Central): the payment screen.
 * It answers at once: unpaid (RESULT_CANCELED, no payload) unless a test called
 * CheckoutStandIn.setPaid(true); paid gives RESULT_OK with a PaymentResult whose payload is
 * {"resultCode":"Authorised","pspReference":...,"merchantReference":...}. Must be listed in the manifest. */
package com.adyen.checkout.ui.internal.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adyen.checkout.CheckoutStandIn;
import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentReference;
import com.adyen.checkout.core.PaymentResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class CheckoutActivity extends Activity {

    public static final String EXTRA_PAYMENT_REFERENCE = "com.adyen.checkout.PAYMENT_REFERENCE";

    public static Intent newIntent(Context context, PaymentReference paymentReference) {
        return new Intent(context, CheckoutActivity.class).putExtra(EXTRA_PAYMENT_REFERENCE, paymentReference);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentReference reference = (PaymentReference) getIntent().getSerializableExtra(EXTRA_PAYMENT_REFERENCE);
        if (reference != null && CheckoutStandIn.isPaid()) {
            try {
                String payload = new JSONObject()
                        .put("resultCode", "Authorised")
                        .put("pspReference", UUID.randomUUID().toString())
                        .put("merchantReference", reference.getMerchantReference())
                        .toString();
                setResult(RESULT_OK, new Intent().putExtra(PaymentMethodHandler.RESULT_PAYMENT_RESULT,
                        new PaymentResult(payload)));
            } catch (JSONException e) {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
