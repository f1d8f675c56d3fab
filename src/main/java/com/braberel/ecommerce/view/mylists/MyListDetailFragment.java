/*
 * Shows one saved list with its products, total price and product count, and lets the user change
 * quantities or remove products. refreshView reloads the list by listId on each resume and update.
 * It fills the adapter and toolbar, then shows either the add-all panel or the already-added
 * panel. The view binding's buttons read the list and products fields that refreshView sets.
 * Guests get an emptied screen with zero totals.
 */
package com.braberel.ecommerce.view.mylists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.PriceUtils;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.MyList;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;

import app.common.ui.dialog.DialogUtils;

import app.product.list.BaseProductListFragment;
import app.ui.callbacks.mylist.MyListDetailCallback;
import app.view.main.ToolbarController.ToolbarStyle;
import ui.purchaseitems.PurchaseItemsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyListDetailFragment extends BaseProductListFragment implements MyListDetailCallback.ListDetailView, PurchaseItemsAdapter.PurchaseListener {
	/**
	 * Read from the arguments in onCreate. It stays 0 without arguments. The value -1 selects the
	 * special display in refreshView.
	 */
	public int listId;
	public MyList list;
	public List<Product> products;

	public MyListDetailCallback presenter;
	public PurchaseItemsAdapter productsAdapter;

	@BindView(R.id.tv_title) public TextView tvTitle;
	@BindView(R.id.ll_buttons) public LinearLayout lyCrudButons;
	@BindView(R.id.tv_my_list_detail_total_amount)
	public TextView tvTotalAmount;
	@BindView(R.id.tv_my_list_detail_total_products)
	public TextView tvTotalProducts;
	@BindView(R.id.rv_my_list_detail_products)
	public RecyclerView rvProducts;
	@BindView(R.id.my_list_detail_ly_add_products)
	public LinearLayout lyAddProducts;
	@BindView(R.id.my_list_detail_ly_products_added)
	public LinearLayout lyProductsAdded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null) {
			listId = bundle.getInt("listId");
		}
	}

	/**
	 * Puts the id into the arguments instead of a field, so onCreate can read it back when the
	 * fragment is recreated.
	 */
	public static MyListDetailFragment newInstance(int listId) {
		MyListDetailFragment myListDetailFragment = new MyListDetailFragment();
		Bundle args = new Bundle();
		args.putInt("listId", listId);
		myListDetailFragment.setArguments(args);
		return myListDetailFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_list_detail, container, false);
		ButterKnife.bind(this,v);

		// Created with the view but attached as the presenter's view only in onResume.
		presenter = new MyListDetailCallback();
		productsAdapter = new PurchaseItemsAdapter(this);
		productsAdapter.showRemoveButton = true;
		productsAdapter.quantityEditable = true;
		rvProducts.setAdapter(productsAdapter);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.presenter.view = this;
		refreshView();

		// Runs after refreshView, so these settings override the visibility that refreshView
		// chose.
		if (CustomUser.findCurrent() !=null && CustomUser.findCurrent().isGuest()) {
			lyCrudButons.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
			rvProducts.setVisibility(View.GONE);
			lyAddProducts.setVisibility(View.GONE);
			lyProductsAdded.setVisibility(View.GONE);
			tvTotalAmount.setText("0 €");
			String textProduct = getString(R.string.my_list_detail_products);
			tvTotalProducts.setText(String.format(Locale.getDefault(),"0 %s", textProduct));
		}
	}

	@Override
	public void onUpdate() {
		super.onUpdate();
		refreshView();
	}

	/**
	 * Reloads the list on each call, so changes made on other screens show up. If the list is
	 * missing, a toast is shown and the fragment leaves the back stack before any view is touched.
	 */
	public final void refreshView() {
		list = MyList.findById(listId);
		if (list == null) {
			DialogUtils.showToast(getActivity(), getString(R.string.my_list_detail_not_found));
			FragmentManager fragmentManager = getFragmentManager();
			if (fragmentManager != null) {
				fragmentManager.popBackStack();
			}
			return;
		}
		// Codes without a known product are dropped, so counts follow found products. Four codes
		// with one unknown show "3" and the plural label.
		List<Product> products = new ArrayList<>();
		for (String productCode : list.getProductCodes()) {
			Product product = Product.findDetachedByCode(productCode) ;
			if (product != null) {
				products.add(product);
			}
		}

		this.products = products;

		int totalProducts = products.size();
		// The singular label is used only for exactly 1. A count of 0 uses the plural.
		String labelItems = totalProducts == 1 ? getString(R.string.my_list_detail_product) : getString(R.string.my_list_detail_products) ;
		tvTitle.setText(list.getName());
		// The total comes from the list's stored price, not from the loaded products.
		tvTotalAmount.setText(
			String.format(
				"%.2f €",
				PriceUtils.parseDecimal(list.getTotalPrice())
			)
		);
		tvTotalProducts.setText(
			String.format(
				Locale.getDefault(),
				"%d %s",
				totalProducts,
				labelItems
			)
		);

		productsAdapter.setItems(
			this.products,
			list
		);

		ToolbarStyle style = ToolbarStyle.FRAGMENT_TOOLBAR;
		// For list -1, the CRUD buttons and title are hidden and the list's own name becomes the
		// toolbar title. Every other list gets the generic detail title.
		if (listId == -1) {
			lyCrudButons.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
			if (listener != null) {
				listener.setToolbar(style, list.getName());
			}
		} else if (listener != null) {
			listener.setToolbar(
				style,
				getString(R.string.my_lists_detail_title)
			);
		}

		// With no products, neither panel is shown.
		if (products.isEmpty()) {
			lyProductsAdded.setVisibility(View.GONE);
			lyAddProducts.setVisibility(View.GONE);
			return;
		}

		// The list counts as added when every product already has an order line
		boolean isAdded = true;
		// Stops at the first product without an order line. With three products where the second
		// has no line, isAdded is false and the add-all panel is shown.
		for (Product p : products) {
			if (OrderLine.findByItemCode(p.getProductCode()) == null) {
				isAdded = false;
				break;
			}
		}

		if (isAdded) {
			lyProductsAdded.setVisibility(View.VISIBLE);
			lyAddProducts.setVisibility(View.GONE);
		} else {
			lyProductsAdded.setVisibility(View.GONE);
			lyAddProducts.setVisibility(View.VISIBLE);
		}
	}
}
