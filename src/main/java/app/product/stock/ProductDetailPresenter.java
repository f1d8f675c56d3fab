package app.product.stock;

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

/**
 * Loads product details into the stored Product and redraws the detail screen. view must be a
 * ProductDetailMainFragment, since showError and refreshProductView both cast it.
 */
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
		Realm trans = Realm.getDefaultInstance();
		trans.beginTransaction();

		try
		{
			// The reply is matched by productCode, and refreshProductView looks the product up
			// by the fragment's productCode.
			Product product = Product.findByCode(productCode);
			// With no stored product for productCode, nothing is parsed and the error dialog is
			// shown instead of a refresh.
			if (product != null)
			{
				product.parseDetails(data);
				trans.commitTransaction();
				// The screen is redrawn only after trans.f(). A JSONException takes the trans.b()
				// path instead and shows the error.
				refreshProductView();
			}
			else
			{
				trans.cancelTransaction();
				showError("603");
			}
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
			trans.cancelTransaction();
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
			String message = MasterData.getErrorMessage(code);
			ProductDetailMainFragment test = (ProductDetailMainFragment) view;
			// The progress dialog is closed before the alert opens. The alert's button calls
			// openMainFragment.
			DialogUtils.dismiss(DialogUtils.progressDialog);
			DialogUtils.showAlert(test.context, test.getString(R.string.dialog_error), message, test.getString(R.string.ok), (dialog, which) -> test.openMainFragment(dialog, which));
		}
	}

	public final void refreshProductView()
	{
		if (view != null)
		{
			ProductDetailMainFragment test = (ProductDetailMainFragment) view;
			DialogUtils.dismiss(DialogUtils.progressDialog);

			Product product = Product.findDetachedByCode(test.productCode);
			if (product == null)
			{
				DialogUtils.showMessage(test.context, test.getString(R.string.product_not_found));

				// Pops the detail screen off the back stack
				FragmentManager manager = test.getFragmentManager();
				if (manager != null)
				{
					manager.popBackStack();
				}
			}
			else
			{
				if (test.toolbarController != null)
				{
					String name = product.getName();
					test.toolbarController.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_TOOLBAR, name);
				}

				test.tabLayout.setupWithViewPager(test.viewPager);
				PagerAdapter adapter = new ProductTabsAdapter(test.getChildFragmentManager(), product, test.context);
				test.viewPager.setAdapter(adapter);

				// Tells the pager and its observers that the pages changed
				adapter.notifyDataSetChanged();
				test.cacheState.loaded = true;

				// A product already in the order shows the unit counter with its line quantity.
				// Otherwise the add button is shown.
				OrderLine line = OrderManager.getInstance().findLine(product);
				if (line != null)
				{
					test.addProductLayout.setVisibility(8);
					test.counterUnitsLayout.setVisibility(0);
					test.counterUnitsTxt.setText(String.valueOf(line.getQuantity()));
				}
				else
				{
					test.addProductLayout.setVisibility(0);
					test.counterUnitsLayout.setVisibility(8);
				}
			}
		}
	}
}
