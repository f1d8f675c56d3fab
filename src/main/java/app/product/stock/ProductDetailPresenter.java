/*
 * Loads a product's details from the server and shows them on the detail screen. onSuccess writes
 * the reply into the stored product found by productCode inside a transaction. refreshProductView
 * then reads a detached copy and sets up the toolbar, the tab pager and the cart controls. Every
 * failure, unauthorized replies included, goes through showError. The view is cast to
 * ProductDetailMainFragment, and all UI work is skipped when it is null.
 */
package app.product.stock;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import app.cart.OrderManager;
import app.view.main.ToolbarController;
import app.view.product.ProductTabsAdapter;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.productdetail.ProductDetailMainFragment;

import app.download.network.RemoteRequest;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.ui.dialog.DialogUtils;

public class ProductDetailPresenter implements RemoteRequest.RemoteListener
{
	public interface ProductDetailView
	{
	}

	public String productCode;
	public ProductDetailView view;

	@Override
	public void onUnauthorized (RemoteRequest task, String code)
	{
		showError(code);
	}

	@Override
	public void onError (RemoteRequest task, String code)
	{
		showError(code);
	}

	@Override
	public void onSuccess (RemoteRequest task, JSONObject data)
	{
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();

		try
		{
			// The reply is matched by productCode, and refreshProductView looks the product up
			// by the fragment's productCode.
			Product product = Product.findByCode(productCode);
			if (product != null)
			{
				product.parseDetails(data);
				realm.commitTransaction();
				// The screen is redrawn only after the commit. A JSONException takes the cancel
				// path instead and shows the error.
				refreshProductView();
			}
			else
			{
				// A product no longer stored locally counts as a failure; the transaction is
				// cancelled so nothing is written.
				realm.cancelTransaction();
				showError("603");
			}
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
			realm.cancelTransaction();
			showError("603");
		}
		finally
		{
			realm.close();
		}
	}

	/**
	 * Turns the code into its stored message and shows it as an error alert.
	 */
	public final void showError (String code)
	{
		if (view != null)
		{
			String message = MasterData.getErrorMessage(code);
			ProductDetailMainFragment fragment = (ProductDetailMainFragment) view;
			// The progress dialog is closed before the alert opens. The alert's button calls
			// openMainFragment.
			DialogUtils.dismiss(DialogUtils.progressDialog);
			DialogUtils.showAlert(fragment.hostContext, fragment.getString(R.string.dialog_error), message, fragment.getString(R.string.ok), (dialog, which) -> fragment.openMainFragment(dialog, which));
		}
	}

	public final void refreshProductView()
	{
		if (view != null)
		{
			ProductDetailMainFragment fragment = (ProductDetailMainFragment) view;
			DialogUtils.dismiss(DialogUtils.progressDialog);

			// When the product cannot be found, a message is shown and the detail screen is left
			// instead of being filled.
			Product product = Product.findDetachedByCode(fragment.productCode);
			if (product == null)
			{
				DialogUtils.showMessage(fragment.hostContext, fragment.getString(R.string.product_not_found));

				// Pops the detail screen off the back stack
				FragmentManager manager = fragment.getFragmentManager();
				if (manager != null)
				{
					manager.popBackStack();
				}
			}
			else
			{
				if (fragment.listener != null)
				{
					String name = product.getName();
					fragment.listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_TOOLBAR, name);
				}

				fragment.tabLayout.setupWithViewPager(fragment.viewPager);
				PagerAdapter adapter = new ProductTabsAdapter(fragment.getChildFragmentManager(), product, fragment.hostContext);
				// A new adapter is built on each refresh, with one tab set for this product.
				fragment.viewPager.setAdapter(adapter);

				// Tells the pager and its observers that the pages changed
				adapter.notifyDataSetChanged();
				// Marks the fragment's cached state as loaded once the pager has its adapter.
				fragment.cacheState.loaded = true;

				// An existing order line switches the screen from the add button to the unit
				// counter, which shows that line's quantity (2 units shows "2"). Without a line,
				// the add button is shown and the counter is hidden.
				OrderLine line = OrderManager.getInstance().findLine(product);
				if (line != null)
				{
					fragment.addProductLayout.setVisibility(View.GONE);
					fragment.counterUnitsLayout.setVisibility(View.VISIBLE);
					fragment.counterUnitsTxt.setText(String.valueOf(line.getQuantity()));
				}
				else
				{
					fragment.addProductLayout.setVisibility(View.VISIBLE);
					fragment.counterUnitsLayout.setVisibility(View.GONE);
				}
			}
		}
	}
}
