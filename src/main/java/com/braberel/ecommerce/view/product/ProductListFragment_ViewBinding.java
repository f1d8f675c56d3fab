/*
 * Binds ProductListFragment's only bound view, the product list, from the inflated layout.
 * findRequiredViewAsType fails if that view is missing or of another type. unbind leaves the field
 * set.
 */
package com.braberel.ecommerce.view.product;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

public class ProductListFragment_ViewBinding implements Unbinder {
  public ProductListFragment_ViewBinding(ProductListFragment target, View source) {
    target.productsDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.categories_products_recycler_view, "field 'productsDetailRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
