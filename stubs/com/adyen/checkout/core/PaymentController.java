/* Stand-in for Adyen Checkout 2.x PaymentController (SDK not served on Maven Central): reads the payment
 * session that the merchant server made (Base64 of a JSON object, or the JSON itself) and hands a
 * payment reference to the handler; anything else is an error. No network. */
package com.adyen.checkout.core;

import android.app.Activity;
import android.util.Base64;

import com.adyen.checkout.core.handler.StartPaymentParametersHandler;
import com.adyen.checkout.core.internal.model.PaymentMethodImpl;
import com.adyen.checkout.core.model.PaymentMethod;
import com.adyen.checkout.core.model.PaymentSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
        List<PaymentMethod> methods = new ArrayList<>();
        JSONArray array = session.optJSONArray("paymentMethods");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject method = array.optJSONObject(i);
            if (method != null) {
                methods.add(new PaymentMethodImpl(method.optString("type")));
            }
        }
        JSONObject payment = session.optJSONObject("payment");
        PaymentReference reference = new PaymentReference(UUID.randomUUID().toString(),
                payment == null ? "" : payment.optString("reference"));
        handler.onPaymentInitialized(new StartPaymentParameters(reference, new PaymentSession(methods)));
    }

    private static JSONObject parse(String response) throws JSONException {
        String text = response.trim();
        if (!text.startsWith("{")) {
            text = new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
        }
        return new JSONObject(text);
    }
}
