package app.checkout;

import app.cart.OrderManager;

import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.OrderHeader;
import com.braberel.ecommerce.view.purchase.FinalizePurchaseFragment;

import app.download.network.RemoteRequest;

import g.a.a_2;
import g.a.x;

import org.json.JSONException;
import org.json.JSONObject;

import ui.dialog.DialogUtils;

/**
 * Stores the server's coupon verdict on the order header. view must be a FinalizePurchaseFragment.
 */
public class OrderValidationCallback implements RemoteRequest.RemoteListener
{
	public interface OrderValidationView
	{
	}

	public OrderValidationView view;

	@Override
	public void onUnauthorized (RemoteRequest request, String code)
	{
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
		a_2 trans = x.N();
		trans.a();

		try
		{
			OrderHeader header = OrderManager.getInstance().getOrderHeader();
			header.setCouponCode(response.getString("code"));
			header.setCouponValid(response.getBoolean("valid"));
			// The view is refreshed and the order rechecked only after trans.f(). A missing "code"
			// or "valid" runs trans.b() and shows the error.
			trans.f();

			if (view != null)
			{
				FinalizePurchaseFragment test = (FinalizePurchaseFragment) view;
				test.refreshCouponState();
				test.cartSync.recheckOrder();
			}
		}
		catch (JSONException ex)
		{
			trans.b();
			showError("603");
		}
		finally
		{
			trans.close();
		}
	}

	public final void showError (String code)
	{
		if (view != null)
		{
			String description = MasterData.getErrorMessage(code);
			FinalizePurchaseFragment test = (FinalizePurchaseFragment) view;
			DialogUtils.dismiss(DialogUtils.progressDialog);
			DialogUtils.showMessage(test.L(), description);
			// The coupon state is redrawn after an error too, so it matches what the header holds.
			test.refreshCouponState();
		}
	}
}
