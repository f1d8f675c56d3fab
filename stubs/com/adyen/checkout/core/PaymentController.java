/* Stand-in for Adyen Checkout 2.x PaymentController (SDK not served on Maven Central): reads the payment
 * session that the merchant server made (Base64 of a JSON object, or the JSON itself) and hands a
 * payment reference to the handler; anything else is an error. No network. */
package com.adyen.checkout.core;

import android.app.Activity;
import android.util.Base64;

import com.adyen.checkout.core.handler.StartPaymentParametersHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class PaymentController {

    private PaymentController() {
    }

    public static void handlePaymentSessionResponse(Activity activity, String paymentSessionResponse,
            StartPaymentParametersHandler handler) {
        JSONObject session;
        try {
            session = parse(paymentSessionResponse);
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            handler.onError(new CheckoutException("Invalid payment session: " + e.getMessage()));
            return;
        }
        JSONObject payment = session.optJSONObject("payment");
        PaymentReference reference = new PaymentReference(payment == null ? "" : payment.optString("reference"));
        handler.onPaymentInitialized(new StartPaymentParameters(reference));
    }

    private static JSONObject parse(String response) throws JSONException {
        String text = response.trim();
        if (!text.startsWith("{")) {
            text = new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
        }
        return new JSONObject(text);
    }
}
