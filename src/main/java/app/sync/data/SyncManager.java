package app.sync.data;

import android.os.AsyncTask;

import com.braberel.ecommerce.model.Banner;
import com.braberel.ecommerce.model.Categories;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.HistoryOrder;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.MyListGroup;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.model.Promotion;
import com.braberel.ecommerce.model.QualityCertificates;
import com.braberel.ecommerce.model.UsualOrder;

import app.cart.OrderManager;

import app.endpoint.ServiceUrls;

import lib.data.remote.download.DownloadManager;
import lib.data.remote.download.ObserverEvent;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloads the data the app needs: master data, categories, catalog and banners,
 * plus promotions, usual orders, order history, lists and delivery points for a logged-in user.
 */
public class SyncManager extends DownloadManager {

	/**
	 * Single shared instance, so the sync flags below are the same for every caller.
	 */
	public static final SyncManager INSTANCE = new SyncManager();

	/**
	 * Stays true until a request fails; onFailure clears it and onComplete or reset sets it back.
	 */
	public boolean	lastSyncOk = true;
	/**
	 * Holds the error code passed to onFailure; empty while no failure is recorded.
	 */
	public String	failureCode	= "";

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// Instance API
	// ///////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public java.util.List<ObserverEvent> createRequests() {

		ArrayList<ObserverEvent> requests = new ArrayList<ObserverEvent>();
		// retrieve local user
		CustomUser localUser = CustomUser.findCurrent();

		// A logged-in user sends the client id as text; a guest sends the localized guest value.
		// SyncRequest adds this value to the URL as a path segment.
		String clientIdentifier = (localUser != null) ? "" + localUser.resolveClientId() : MasterData.getLocalizedGuestValue();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client", clientIdentifier);

		// master data
		requests.add(new SyncRequest(this, ServiceUrls.resolveUrl("/data/master_data/"), MasterData.class));
		// quality certificates (the technical sheet shows their images)
		requests.add(new SyncRequest(this, ServiceUrls.resolveUrl("/data/certificates/"), QualityCertificates.class));
		// categories
		requests.add(new SyncRequest(this, ServiceUrls.resolveUrl("/data/categories/"), Categories.class, parameters));
		// catalog
		requests.add(new SyncRequest(this, ServiceUrls.resolveUrl("/catalog/"), Product.class, parameters));
		// banners
		requests.add(new SyncRequest(this, ServiceUrls.resolveUrl("/promotions/banners/"), Banner.class, parameters));

		// These requests are made only for a logged-in user. Delivery points go to index 0 and
		// have no parameters, so their URL gets no client segment.
		if(localUser != null) {
			// promotions
			requests.add(new SyncRequest(this, ServiceUrls.resolveUrl("/promotions/"), Promotion.class, parameters));
			// usual orders
			requests.add(new SyncRequest(this, ServiceUrls.resolveUrl("/catalog/usual/"), UsualOrder.class, parameters));
			// order history
			requests.add(new SyncRequest(this, ServiceUrls.resolveUrl("/orders/"), HistoryOrder.class, parameters));
			// my lists
			requests.add(new SyncRequest(this, ServiceUrls.resolveUrl("/lists/"), MyListGroup.class, parameters));
			// delivery points (requested first)
			requests.add(0, new SyncRequest(this, ServiceUrls.resolveUrl("/delivery_points/"), DeliveryPoint.class));
		}
		return requests;
	}

	/**
	 * True only when the default realm holds at least one Product; an empty table gives false.
	 */
	@Override
	public boolean hasLocalData() {

		// query all stored products on the default realm and check whether there is any
		Realm realm = Realm.getDefaultInstance();
		boolean hasProducts = false;

		// The result is counted right away, on the calling thread.
		if (realm.where(Product.class).count() <= 0)
			hasProducts = false;
		else hasProducts = true;
		realm.close();
		return hasProducts;
	}


	/**
	 * Recalculates the order total before the flags go back to their defaults and before the base
	 * reset runs.
	 */
	@Override
	public void reset() {

		OrderManager.getInstance().recalculateTotal();
		lastSyncOk = true;
		failureCode = "";
		super.reset();
	}

	/**
	 * Records the failure before the base class handles it, so its handling already sees the new
	 * state.
	 */
	@Override
	public void onFailure(ObserverEvent event, String code) {

		this.lastSyncOk = false;
		this.failureCode = code;
		super.onFailure(event, code);
	}

	/**
	 * A completed download clears any recorded failure.
	 */
	@Override
	public void onComplete(boolean hasLocalData) {
		this.lastSyncOk = true;
		this.failureCode = "";
		super.onComplete(hasLocalData);
	}

	/**
	 * Runs a download for the current user off the main thread. The callbacks passed to execute
	 * are ignored.
	 */
	public class SyncTask extends AsyncTask<DownloadManager.FragmentCallbacks, Integer, Void> {

		@Override
		public Void doInBackground(DownloadManager.FragmentCallbacks... params) {

			download(CustomUser.findCurrent());
			return null;
		}
	}

	/**
	 * Downloads in the background when local data exists, otherwise on the calling thread.
	 */
	public void startSync() {

		// The stored-products check runs on the caller's thread before the choice is made.
		if (hasLocalData()) {
			new SyncTask().execute();
		} else {
			download(CustomUser.findCurrent());
		}
	}
}
