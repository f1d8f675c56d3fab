/*
 * Handles the reply that opens a payment session. A successful reply must carry a "session" token,
 * which is passed with a PaymentParametersHandler to
 * PaymentController.handlePaymentSessionResponse. Errors and a missing token show a message
 * instead. The listener is cast to MainActivity, and nothing happens when it is null.
 */
package app.checkout;

import com.adyen.checkout.core.PaymentController;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.view.MainActivity;

import app.view.main.PaymentParametersHandler;

import app.download.network.RemoteRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.ui.dialog.DialogUtils;

public class PaymentSessionCallback implements RemoteRequest.RemoteListener
{
	public interface PaymentSessionView
	{
	}

	public PaymentSessionView listener;

	@Override
	public void onUnauthorized (RemoteRequest request, String code)
	{
		onError(request, code);
	}

	@Override
	public void onError (RemoteRequest request, String code)
	{
		if (listener != null)
		{
			String description = MasterData.getErrorMessage(code);
			MainActivity activity = (MainActivity) listener;
			DialogUtils.dismiss(DialogUtils.progressDialog);
			DialogUtils.showMessage(activity, description);
		}
	}

	@Override
	public void onSuccess (RemoteRequest request, JSONObject response)
	{
		if (listener != null)
		{
			try
			{
				String token = response.getString("session");
				MainActivity activity = (MainActivity) listener;
				DialogUtils.dismiss(DialogUtils.progressDialog);
				// The progress dialog is closed before the payment flow takes over.
				PaymentController.handlePaymentSessionResponse(activity, token, new PaymentParametersHandler(activity));
			}
			catch (JSONException ex)
			{
				ex.printStackTrace();
				// A missing "session" field is reported with the message for code 603.
				String description = MasterData.getErrorMessage("603");
				MainActivity activity = (MainActivity) listener;
				DialogUtils.dismiss(DialogUtils.progressDialog);
				DialogUtils.showMessage(activity, description);
			}
		}
	}
}
