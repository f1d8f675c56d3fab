/*
 * Receives the result of starting an Adyen checkout payment for MainActivity. On failure it
 * dismisses the shared progress dialog and shows an error message. On success it opens the
 * checkout screen for the payment reference.
 */
package app.view.main;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.StartPaymentParameters;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;
import com.adyen.checkout.ui.internal.common.activity.CheckoutActivity;
import com.braberel.ecommerce.R;
import com.braberel.ecommerce.view.MainActivity;

import app.common.ui.dialog.DialogUtils;

public class PaymentParametersHandler implements StartPaymentParametersHandler {
    public final MainActivity activity;

    public PaymentParametersHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(CheckoutException error) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showMessage(activity, activity.getString(R.string.adyen_error));
    }

    @Override
    public void onPaymentInitialized(StartPaymentParameters parameters) {
        // Finishes any activity already started with request code 9090 before starting a new one
        // with that same code, so the result comes back under 9090.
        activity.finishActivity(9090);
        activity.startActivityForResult(CheckoutActivity.newIntent(activity, parameters.getPaymentReference()), 9090);
        // Zero animations make the checkout screen appear without a transition.
        activity.overridePendingTransition(0,0);
    }
}
