/*
 * Handles the reply to the final purchase request: success closes the progress dialog and shows
 * PurchaseSucceedFragment, while an error shows the message for its code. The view is cast to
 * MainActivity, and both replies are ignored when no view is attached.
 */
package app.checkout;

import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.view.MainActivity;
import com.braberel.ecommerce.view.purchase.PurchaseSucceedFragment;

import app.download.network.RemoteRequest;

import org.json.JSONObject;

import app.common.ui.dialog.DialogUtils;

public class PurchaseSucceedCallback implements RemoteRequest.RemoteListener
{
	public interface PurchaseView
	{
	}

	public PurchaseView view;

	@Override
	public void onUnauthorized (RemoteRequest request, String code)
	{
		// An unauthorized reply takes the same path as an error reply.
		onError(request, code);
	}

	@Override
	public void onError (RemoteRequest request, String code)
	{
		if (view != null)
		{
			String description = MasterData.getErrorMessage(code);
			MainActivity activity = (MainActivity) view;
			DialogUtils.dismiss(DialogUtils.progressDialog);
			DialogUtils.showMessage(activity, description);
		}
	}

	@Override
	public void onSuccess (RemoteRequest request, JSONObject response)
	{
		if (view != null)
		{
			MainActivity activity = (MainActivity) view;
			DialogUtils.dismiss(DialogUtils.progressDialog);
			activity.showFragment(new PurchaseSucceedFragment());
		}
	}
}
