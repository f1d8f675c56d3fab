/*
 * Assigns the checkbox, title and count views of one add-to-list row to the holder's fields. Each
 * lookup fails if the row layout lacks the id.
 */
package com.braberel.ecommerce.view.mylists;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

public class AddProductsToListAdapter$ListsViewHolder_ViewBinding implements Unbinder {
	public AddProductsToListAdapter$ListsViewHolder_ViewBinding(
		AddProductsToListAdapter.ListsViewHolder holder, View view)
	{
		// The adapter's bind step sets these fields on every rebind, so all three must exist in
		// each row.
		holder.chSelected = Utils.findRequiredViewAsType(view, R.id.add_product_to_list_cb_active, "field 'chSelected'", CheckBox.class);
		holder.listName = Utils.findRequiredViewAsType(view, R.id.add_product_to_list_tv_title, "field 'listName'", TextView.class);
		holder.listCount = Utils.findRequiredViewAsType(view, R.id.add_product_to_list_tv_count, "field 'listCount'", TextView.class);
	}

	@Override
	public void unbind() {
		// This binding keeps no references, so there is nothing to release.
	}
}
