/* Stand-in for Adyen Checkout 2.x DeviceFingerprint (SDK not served on Maven Central): the SDK token that
 * the merchant server hands to the payment session, Base64 of the device facts. */
package com.adyen.checkout.core.internal.model;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.adyen.checkout.core.CheckoutException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class DeviceFingerprint {

    private DeviceFingerprint() {
    }

    public static String generateSdkToken(Context context, String integration) throws CheckoutException {
        try {
            JSONObject token = new JSONObject();
            token.put("deviceFingerprintVersion", "1.0");
            token.put("platform", "Android");
            token.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            token.put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL);
            token.put("deviceIdentifier", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            token.put("integration", integration);
            token.put("locale", Locale.getDefault().toString());
            token.put("generationTime", System.currentTimeMillis());
            return Base64.encodeToString(token.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (JSONException e) {
            throw new CheckoutException("Could not generate the SDK token.");
        }
    }
}
