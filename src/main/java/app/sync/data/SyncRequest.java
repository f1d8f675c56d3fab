package app.sync.data;

import android.net.Uri;

import com.braberel.ecommerce.model.HistoryOrderItem;
import com.braberel.ecommerce.model.MyList;
import com.braberel.ecommerce.model.PromotionItem;

import app.endpoint.ServiceUrls;

import lib.data.remote.download.DownloadManager;
import lib.data.remote.download.DownloadRequest;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Map;

import org.json.JSONArray;

/**
 * Download request that appends the client to the path and clears stale child items before storing.
 */
public class SyncRequest extends DownloadRequest {

	public SyncRequest(DownloadManager manager, String path, Class type) {
		super(manager, path, type);
	}

	public SyncRequest(DownloadManager manager, String path, Class type, Map<String, String> params) {
		super(manager, path, type, params);
	}

	/**
	 * Only "client" is used, and it is added as an encoded path segment rather than a query
	 * parameter. A null map, as in the two-argument constructor, leaves the URL unchanged.
	 */
	@Override
	public Uri.Builder appendParams(Uri.Builder uriBuilder, Map<String, String> params) {
		// append client to the path
		if(params != null) {
			uriBuilder.appendEncodedPath(params.get("client"));
		}
		return uriBuilder;
	}



	/**
	 * Matching is by prefix, so any longer path under one of these URLs also takes that branch.
	 * The whole child table is deleted, not just the rows tied to this response. Deleting first
	 * means the new items stored below are never removed.
	 */
	@Override
	public void storeItems(Realm realm, JSONArray items) {

		// clear stored order, promotion or list items before storing new ones
		if(this.path.startsWith(ServiceUrls.resolveUrl("/orders/"))) {
			realm.where(HistoryOrderItem.class).findAll().deleteAllFromRealm();
		}
		else if(this.path.startsWith(ServiceUrls.resolveUrl("/promotions/"))) {
			realm.where(PromotionItem.class).findAll().deleteAllFromRealm();
		}
		else if(this.path.startsWith(ServiceUrls.resolveUrl("/lists/"))) {
			realm.where(MyList.class).findAll().deleteAllFromRealm();
		}
		// store items (as usual)
		super.storeItems(realm, items);
	}


}
