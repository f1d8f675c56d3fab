/*
 * Handles the reply to a coupon validation request. onSuccess stores the returned coupon code and
 * its validity on the order header in one transaction. It then refreshes the coupon display and
 * asks the checkout presenter to recheck the order. Failures show a message dialog through
 * showError, and the view is cast to FinalizePurchaseFragment.
 */
package app.checkout;

import app.cart.OrderManager;

import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.OrderHeader;
import com.braberel.ecommerce.view.purchase.FinalizePurchaseFragment;

import app.download.network.RemoteRequest;

import io.realm.BaseRealm;
import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.ui.dialog.DialogUtils;

public class OrderValidationCallback implements RemoteRequest.RemoteListener
{
	public interface OrderValidationView
	{
	}

	public OrderValidationView view;

	@Override
	public void onUnauthorized (RemoteRequest request, String code)
	{
		// An unauthorized reply follows the same path as an error reply.
		onError(request, code);
	}

	@Override
	public void onError (RemoteRequest request, String code)
	{
		showError(code);
	}

	@Override
	public void onSuccess (RemoteRequest request, JSONObject response)
	{
		BaseRealm realm = Realm.getDefaultInstance();
		realm.beginTransaction();

		try
		{
			OrderHeader header = OrderManager.getInstance().getOrderHeader();
			header.setCouponCode(response.getString("code"));
			header.setCouponValid(response.getBoolean("valid"));
			// The view is refreshed and the order rechecked only after the commit. A missing "code"
			// or "valid" cancels the transaction and shows the error.
			realm.commitTransaction();

			if (view != null)
			{
				FinalizePurchaseFragment fragment = (FinalizePurchaseFragment) view;
				fragment.refreshCouponState();
				fragment.purchasePresenter.recheckOrder();
			}
		}
		catch (JSONException ex)
		{
			realm.cancelTransaction();
			showError("603");
		}
		finally
		{
			realm.close();
		}
	}

	/**
	 * Does nothing when no view is attached; otherwise it closes the progress dialog, shows the
	 * message for the code and redraws the coupon state.
	 */
	public final void showError (String code)
	{
		if (view != null)
		{
			String description = MasterData.getErrorMessage(code);
			FinalizePurchaseFragment fragment = (FinalizePurchaseFragment) view;
			DialogUtils.dismiss(DialogUtils.progressDialog);
			DialogUtils.showMessage(fragment.getContext(), description);
			fragment.refreshCouponState();
		}
	}
}
