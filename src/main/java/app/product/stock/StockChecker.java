/*
 * Asks the server whether a product has enough stock for a requested quantity and reports the
 * answer to a listener. checkStock stores the product and quantity in fields, then either answers
 * at once or sends a GET request. onSuccess compares the returned quantity with the stored one.
 * Because those fields are shared, a reply is judged against whatever the latest checkStock call
 * stored.
 */
package app.product.stock;

import app.product.list.ProductItem;
import app.endpoint.ServiceUrls;

import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.MasterData;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StockChecker implements RemoteRequest.RemoteListener
{
	public interface StockListener
	{
		void onStockAvailable (ProductItem product, int quantity);

		void onOutOfStock ();

		void onError (String description);
	}

	public StockListener listener;
	/**
	 * The quantity asked for in the latest checkStock call, used as the threshold for the reply.
	 */
	public int minQuantity;
	public ProductItem product;

	@Override
	public void onUnauthorized (RemoteRequest request, String code)
	{
		if (listener != null)
		{
			String description = MasterData.getErrorMessage(code);
			listener.onError(description);
		}
	}

	@Override
	public void onError (RemoteRequest request, String code)
	{
		if (listener != null)
		{
			String description = MasterData.getErrorMessage(code);
			listener.onError(description);
		}
	}

	@Override
	public void onSuccess (RemoteRequest request, JSONObject response)
	{
		try
		{
			int quantity = response.getInt("quantity");
			// Stock counts as available when the server's count reaches the requested one. Asking
			// for 3 with 5 in stock calls onStockAvailable with 3, not 5; with 2 in stock,
			// onOutOfStock is called.
			if (quantity >= minQuantity)
			{
				if (listener != null)
				{
					listener.onStockAvailable(product, minQuantity);
				}
			}
			else
			{
				if (listener != null)
				{
					listener.onOutOfStock();
				}
			}
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
			if (listener != null)
			{
				String description = MasterData.getErrorMessage("603");
				listener.onError(description);
			}
		}
	}

	//region Public Access

	public void checkStock (ProductItem product, int quantity)
	{
		this.minQuantity = quantity;
		this.product = product;

		HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
		CustomUser user = CustomUser.findCurrent();

		// With no current user, or a quantity of zero, no request is sent and the product is
		// reported as available straight away.
		if (user == null || quantity == 0)
		{
			if (listener != null)
			{
				listener.onStockAvailable(this.product, this.minQuantity);
			}
		}
		else
		{
			// The URL is baseUrl + "/catalog/" + client id + "/" + product reference + "/stock/".
			options.url = String.format("%s%s%d/%s%s", ServiceUrls.baseUrl, "/catalog/", user.resolveClientId(), product.getReference(), "/stock/");
			options.method = "GET";
			options.user = user;

			(new RemoteRequest(this)).send(options);
		}
	}

	//endregion
}
