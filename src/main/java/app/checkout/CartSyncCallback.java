/*
 * Syncs the local cart with the server's order endpoint and reports the outcome to a checkout
 * screen. sendOrderRequest serializes the order header, the product lines and the set of promotion
 * codes, then posts them with this object as the listener. A rejected request arrives in onError
 * with the server body as its code string. That body is parsed as JSON, and the stored order lines
 * are rebuilt from it inside one transaction: product lines first, then applyPromotions.
 * parseErrors turns the body's error list into messages, while onSuccess updates the header and
 * passes the action to handleAction. When no view is attached, results are kept in errors and
 * pendingChanged instead.
 */
package app.checkout;

import app.cart.OrderManager;
import app.endpoint.ServiceUrls;

import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.OrderHeader;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.model.Promotion;
import com.braberel.ecommerce.model.PromotionItem;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import io.realm.BaseRealm;
import io.realm.Case;
import io.realm.Realm;

import io.realm.RealmQuery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartSyncCallback implements RemoteRequest.RemoteListener
{
	/**
	 * Implemented by the checkout screen; the changed flag is true when the rebuilt cart's item
	 * count differs from the count taken before the reply was applied.
	 */
	public interface CheckoutView
	{
		void showError (String error, boolean changed);

		void showOrderResult (boolean placed);

		void showValidationErrors (List<String> errors, boolean changed);
	}

	/**
	 * May be null; every reply path then stores its outcome in errors and pendingChanged instead
	 * of calling it.
	 */
	public CheckoutView view;
	/**
	 * Set to true when sendOrderRequest sends, and back to false on every reply path.
	 */
	public boolean loading = false;
	/**
	 * Reset to a fresh list on each send; holds messages for a view that was not attached when the
	 * reply came.
	 */
	public List<String> errors = new ArrayList<>();
	public boolean pendingChanged;

	@Override
	public void onUnauthorized (RemoteRequest task, String code)
	{
		// An unauthorized reply is handled exactly like an error reply.
		onError(task, code);
	}

	@Override
	public void onError (RemoteRequest task, String code)
	{
		// The transaction is opened before any parsing, so the header update, the deletion of all
		// order lines and the rebuilt lines are committed together or cancelled together.
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();

		// Taken before the rebuild so the changed flag can compare the counts, e.g. 4 items before
		// and 3 after gives true.
		int itemsBefore = OrderManager.getInstance().getItemCount();
		boolean changed = false;

		try
		{
			// The code string is expected to be a JSON body; a plain code such as "603" fails
			// here, the transaction is cancelled and only the message lookup below runs.
			JSONObject data = new JSONObject(code);

			JSONArray products = data.getJSONArray("products");
			JSONArray promotions = data.getJSONArray("promotions");

			OrderManager manager = OrderManager.getInstance();
			OrderHeader header = manager.getOrderHeader();
			header.fromJson(data);

			// Every stored order line is removed, promotion lines included, so the cart ends up
			// exactly as the reply describes it.
			realm.delete(OrderLine.class);

			for (int i = 0; i < products.length(); i++)
			{
				JSONObject item = (JSONObject) products.get(i);
				String productCode = item.getString("code");
				Product product = Product.findByCode(productCode);

				// Products not found locally are dropped from the cart without any error.
				if (product != null)
				{
					product.parseSummary(item);

					int quantity = item.getInt("quantity");
					// A zero or negative quantity creates no line, so the server removes an item
					// by sending quantity 0.
					if (quantity > 0)
					{
						OrderLine line = realm.createObject(OrderLine.class);
						// The line stores the product's total for the whole quantity, not a unit
						// price.
						BigDecimal totalPrice = product.getPriceForQuantity(quantity);

						line.setItemCode(productCode);
						line.setQuantity(quantity);
						line.setOrderHeader(header);
						line.setPromotionLine(false);
						line.setPrice(totalPrice.toString());
					}
				}
			}

			// Promotion lines are added after the product lines, within the same transaction.
			applyPromotions(promotions);

			realm.commitTransaction();

			// Read after the commit, so the rebuilt cart is already saved; a non-empty list ends
			// the method here without the generic message below.
			List<String> errors = parseErrors(data);
			if (!errors.isEmpty())
			{
				changed = itemsBefore != OrderManager.getInstance().getItemCount();

				loading = false;
				if (view == null)
				{
					// This path replaces the stored list rather than adding to it.
					this.errors = errors;
					this.pendingChanged = changed;
				}
				else
				{
					view.showValidationErrors(errors, changed);
				}
				// When the body parses but carries no errors, control continues to the generic
				// message lookup below.
				return;
			}
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
			realm.cancelTransaction();
		}
		finally
		{
			realm.close();
		}

		// The message is looked up by the raw code string; when none is found, the text "603"
		// itself is shown.
		String description = MasterData.getErrorMessage(code);
		if (description == null)
		{
			description = "603";
		}

		changed = itemsBefore != OrderManager.getInstance().getItemCount();

		loading = false;
		if (view == null)
		{
			// Unlike the validation path above, this path appends to the stored list.
			this.errors.add(description);
			this.pendingChanged = changed;
		}
		else
		{
			view.showError(description, changed);
		}
	}

	@Override
	public void onSuccess (RemoteRequest task, JSONObject data)
	{
		// The header update is committed before the view sees the action.
		BaseRealm realm = Realm.getDefaultInstance();
		realm.beginTransaction();

		try
		{
			// Read first, so a reply without "action" changes nothing and takes the catch path.
			String action = data.getString("action");
			OrderManager manager = OrderManager.getInstance();
			OrderHeader header = manager.getOrderHeader();
			header.fromJson(data);

			realm.commitTransaction();
			loading = false;

			if (view != null)
			{
				// With no view attached only the header update happens; errors and pendingChanged
				// keep the values set at send time.
				handleAction(action);
			}
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
			realm.cancelTransaction();
			loading = false;
			if (view == null)
			{
				// Stores the literal code "603"; no message lookup happens on this path.
				errors.add("603");
				this.pendingChanged = false;
			}
			else
			{
				view.showError("603", false);
			}
		}
		finally
		{
			realm.close();
		}
	}

	//region Async Action Handlers

	public final void sendOrderRequest (String action, JSONObject info)
	{
		// The URL is baseUrl + "/orders/" + client id; the %d format needs resolveClientId to
		// return an integer type.
		String url = String.format("%s%s%d", ServiceUrls.baseUrl, "/orders/", CustomUser.findCurrent().resolveClientId());
		CustomUser user = CustomUser.findCurrent();
		RemoteRequest task = new RemoteRequest(this);

		JSONObject data = new JSONObject();

		OrderManager manager = OrderManager.getInstance();
		OrderHeader header = manager.getOrderHeader();

		try
		{
			data.put("action", action);
			data.put("client", user.resolveClientId());
			header.toJson(data);

			// Promotion lines are not sent one by one but collapse into a set of codes, so a
			// promotion spread over three lines is sent once and rebuilt by buildPromotionsJson
			// from the stored Promotion.
			JSONArray products = new JSONArray();
			Set<String> promotions = new HashSet<>();

			for (OrderLine line : OrderLine.findAll())
			{
				if (line.isPromotionLine())
				{
					promotions.add(line.getPromotionCode());
				}
				else
				{
					JSONObject item = line.toJson();
					products.put(item);
				}
			}

			data.put("products", products);
			data.put("promotions", buildPromotionsJson(promotions));

			// Added only when the caller supplies new-client data; recheckOrder passes null.
			if (info != null)
			{
				data.put("new_client", info);
			}
		}
		catch (JSONException ex)
		{
			onError(task, "603");
		}

		HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
		options.url = url;
		options.user = user;
		options.body = data;
		options.method = "POST";

		// Resetting here discards the errors of an earlier reply as soon as a new request starts.
		loading = true;
		errors = new ArrayList<>();
		pendingChanged = false;

		task.send(options);
	}

	//endregion

	//region Promotion Merge Logic

	public final void applyPromotions (JSONArray promotions) throws JSONException
	{
		// Runs inside the transaction that onError opens, since createObject needs one. Each
		// promotion in the reply is matched by its "id" against stored Promotion codes, and
		// unknown ids are skipped.
		Case caseSensitive = Case.SENSITIVE;

		for (int i = 0; i < promotions.length(); i++)
		{
			JSONObject item = (JSONObject) promotions.get(i);
			String promCode = item.getString("id");

			// Each getDefaultInstance is paired with a close in the same iteration, so the
			// instances this method opens are released again.
			Realm realm = Realm.getDefaultInstance();
			RealmQuery query = realm.where(Promotion.class);
			query.equalTo("code", promCode, caseSensitive);
			Promotion found = (Promotion) query.findFirst();

			Promotion promotion;
			if (found != null)
			{
				// A detached copy: setCode and setPrice below change only this copy, and its
				// product list is the one read before the items below are updated.
				promotion = realm.copyFromRealm(found);
			}
			else
			{
				promotion = null;
			}

			if (promotion != null)
			{
				promotion.setCode(promCode);
				promotion.setPrice(item.getString("total_price"));
				JSONArray products = item.getJSONArray("products");

				for (int j = 0; j < products.length(); j++)
				{
					JSONObject product = products.getJSONObject(j);
					String prodCode = product.getString("code");
					String price = product.getString("price");

					Realm itemRealm = Realm.getDefaultInstance();
					RealmQuery itemQuery = itemRealm.where(PromotionItem.class);
					itemQuery.equalTo("code", prodCode, caseSensitive);
					itemQuery.and();
					itemQuery.equalTo("promotion.code", promCode, caseSensitive);
					itemQuery.and();
					itemQuery.equalTo("price", price, caseSensitive);
					// An item matching product code, promotion code and price together is reused;
					// any other combination creates a new item, which parseJson then fills.
					PromotionItem promItem = (PromotionItem) itemQuery.findFirst();
					if (promItem == null)
					{
						promItem = itemRealm.createObject(PromotionItem.class);
					}

					promItem.parseJson(product);
					itemRealm.close();
				}

				// One promotion line is created per item of the copy, priced for that item's
				// quantity and tagged with the promotion code so that sendOrderRequest can group
				// the lines again.
				for (PromotionItem promItem : promotion.getProducts())
				{
					int quantity = promItem.getQuantity();
					OrderLine line = realm.createObject(OrderLine.class);

					String productCode = promItem.getProductCode();
					OrderHeader header = OrderManager.getInstance().getOrderHeader();
					BigDecimal totalPrice = promItem.getPriceForQuantity(quantity);

					line.setItemCode(productCode);
					line.setQuantity(quantity);
					line.setOrderHeader(header);
					line.setPromotionLine(true);
					line.setPrice(totalPrice.toString());
					line.setPromotionCode(promotion.getCode());
				}
			}
			realm.close();
		}
	}

	/**
	 * Rebuilds the promotion part of the request from stored promotions; codes with no stored
	 * promotion are left out, so an empty set or only unknown codes give an empty array.
	 */
	public final JSONArray buildPromotionsJson (Set<String> codes) throws JSONException
	{
		JSONArray results = new JSONArray();

		for (String code : codes)
		{
			Promotion promotion = Promotion.findByCode(code);
			if (promotion != null)
			{
				JSONObject item = new JSONObject();
				item.put("id", promotion.getCode());
				item.put("total_price", promotion.getPriceText());

				JSONArray products = new JSONArray();
				for (PromotionItem promItem : promotion.getProducts())
				{
					JSONObject product = new JSONObject();
					product.put("code", promItem.getProductCode());
					product.put("quantity", promItem.getQuantity());
					product.put("price", promItem.getPrice());
					// total_price is the item's price for its full quantity.
					product.put("total_price", promItem.getPriceForQuantity(promItem.getQuantity()));
					products.put(product);
				}

				item.put("products", products);
				results.put(item);
			}
		}

		return results;
	}

	/**
	 * Each entry must hold key, description and value, or the whole call throws. Messages come
	 * from MasterData by description: ORVAL0018 becomes "message value." with a period, key
	 * PRODUCTS becomes "message value", and any other entry gives the message alone. For example,
	 * key PRODUCTS with value "A12" gives "<message> A12". A reply without an errors field gives
	 * an empty list.
	 */
	public final List<String> parseErrors (JSONObject data) throws JSONException
	{
		if (data.has("errors"))
		{
			JSONArray array = data.getJSONArray("errors");
			List<String> results = new ArrayList<>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject item = (JSONObject) array.get(i);
				String key = item.getString("key");
				String description = item.getString("description");
				String value = item.getString("value");

				if ("ORVAL0018".equals(description))
				{
					String message = MasterData.getErrorMessage(description);
					results.add(String.format("%s %s.", message, value));
				}
				else if (key.equals("PRODUCTS"))
				{
					String message = MasterData.getErrorMessage(description);
					results.add(String.format("%s %s", message, value));
				}
				else
				{
					String message = MasterData.getErrorMessage(description);
					results.add(message);
				}
			}

			return results;
		}

		return new ArrayList<>();
	}

	//endregion

	public final void handleAction (String action)
	{
		// Clears the pending state; view must be non-null here, which onSuccess checks before
		// calling.
		loading = false;
		errors = new ArrayList<>();
		pendingChanged = false;
		// The order counts as placed only when the server's action is exactly "CHECKOUT".
		view.showOrderResult(action.equals("CHECKOUT"));
	}

	public void recheckOrder ()
	{
		// Sends a CHECK request with no new-client data; its reply goes through the same onSuccess
		// and onError paths.
		sendOrderRequest("CHECK", null);
	}
}
