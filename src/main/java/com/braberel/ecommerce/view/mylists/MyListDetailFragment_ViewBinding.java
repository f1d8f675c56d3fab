/*
 * Binds the detail fragment's views and attaches the rename, duplicate, delete and add-all
 * handlers. Rename and duplicate open NewListActivity with the list id and an action code. Delete
 * sends a DELETE request whose answer goes to the presenter. Add-all raises each product's
 * quantity in the order and then refreshes the screen and the cart badge. The handlers read
 * target.list and target.products, which refreshView fills.
 */
package com.braberel.ecommerce.view.mylists;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;

import app.common.ui.dialog.DialogUtils;

import app.cart.OrderManager;
import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;
import app.endpoint.ServiceUrls;
import app.ui.callbacks.mylist.MyListDetailCallback;

public class MyListDetailFragment_ViewBinding implements Unbinder {
	public MyListDetailFragment_ViewBinding(final MyListDetailFragment target, View view) {
	    target.tvTotalAmount = Utils.findRequiredViewAsType(view, R.id.tv_my_list_detail_total_amount, "field 'tvTotalAmount'", TextView.class);
	    target.tvTotalProducts = Utils.findRequiredViewAsType(view, R.id.tv_my_list_detail_total_products, "field 'tvTotalProducts'", TextView.class);
	    target.rvProducts = Utils.findRequiredViewAsType(view, R.id.rv_my_list_detail_products, "field 'rvProducts'", RecyclerView.class);

		View renameView = Utils.findRequiredView(view, R.id.btn_rename_my_list, "field 'btnRename' and method 'renameListAction'");
		TextView btnRename = Utils.castView(renameView, R.id.btn_rename_my_list, "field 'btnRename'", TextView.class);
		renameView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				Intent intent = new Intent(target.getActivity(), NewListActivity.class);
				// Relies on refreshView having loaded target.list.
				intent.putExtra("listId", target.list.getId());
				// Action 1 renames the list
				intent.putExtra("action", 1);
				// Rename and duplicate share request code 1010. They are told apart only by the
				// action extra.
				target.startActivityForResult(intent, 1010);
			}
		});

		View duplicateView = Utils.findRequiredView(view, R.id.btn_duplicate_my_list, "field 'btnDuplicate' and method 'duplicateListAction'");
		TextView btnDuplicate = Utils.castView(duplicateView, R.id.btn_duplicate_my_list, "field 'btnDuplicate'", TextView.class);
		duplicateView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				Intent intent = new Intent(target.getActivity(), NewListActivity.class);
				intent.putExtra("listId", target.list.getId());
				// Action 2 duplicates the list
				intent.putExtra("action", 2);
				target.startActivityForResult(intent, 1010);
			}
		});

		View deleteView = Utils.findRequiredView(view, R.id.btn_remove_my_list, "field 'btnDelete' and method 'delateListAction'");
		TextView btnDelete = Utils.castView(deleteView, R.id.btn_remove_my_list, "field 'btnDelete'", TextView.class);
		deleteView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The progress dialog opens before the user check, so the presenter's callbacks
				// are left to close it on both paths.
				DialogUtils.showProgress(target.getActivity());
				MyListDetailCallback presenter = target.presenter;
				// Stores the id on the presenter and also uses it for the URL.
				int listId = presenter.listId = target.list.getId();
				CustomUser user = CustomUser.findCurrent();
				// Without a current user the delete is refused as the server would refuse it.
				if (user == null) {
					presenter.onUnauthorized(null, "401");
					return;
				}
				// For example, user 42 and list 7 give baseUrl + "/lists/42/7".
				String url = String.format("%s%s%d/%d", ServiceUrls.baseUrl, "/lists/", user.resolveClientId(), listId);
				HttpRequest.RequestOptions request = new HttpRequest.RequestOptions();
				request.method = "DELETE";
				request.url = url;
				request.user = user;
				// The presenter receives the server's answer as the request callback.
				new RemoteRequest(presenter).send(request);
			}
		});

	    target.lyProductsAdded = Utils.findRequiredViewAsType(view, R.id.my_list_detail_ly_products_added, "field 'lyProductsAdded'", LinearLayout.class);

		View addProductsView = Utils.findRequiredView(view, R.id.my_list_detail_ly_add_products, "field 'lyAddProducts' and method 'addAllProductsToOrder'");
		target.lyAddProducts = Utils.castView(addProductsView, R.id.my_list_detail_ly_add_products, "field 'lyAddProducts'", LinearLayout.class);
		addProductsView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				for (Product p : target.products) {
					if (p == null) {
						continue;
					}
					OrderLine orderLine = OrderLine.findByItemCode(p.getProductCode());
					// A product already in the order with quantity 2 becomes 3. A product not yet
					// in the order gets 1.
					int qty = orderLine == null ? 1 : 1 + orderLine.getQuantity();
					OrderManager.getInstance().updateLine(p, qty);
				}

				// Reruns the order-line check, so the panel switches to products-added once every
				// product has a line.
				target.refreshView();
				if (target.listener != null) {
					target.listener.refreshCartBadge(true);
				}
			}
		});

	    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
	    target.lyCrudButons = Utils.findRequiredViewAsType(view, R.id.ll_buttons, "field 'lyCrudButons'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		// This binding keeps no references, so there is nothing to release.
	}
}
