/*
 * Binds a MyOrdersFragment to its inflated layout: the constructor fills the order-count label and
 * product list fields from the layout, then hooks a debounced click on the sort area. That click
 * opens a SortDialogFragment built from the fragment's own sortOptions and current sortOption,
 * targeted at the fragment with request code 100. unbind is empty, so the field references stay
 * set after unbinding.
 */
package com.braberel.ecommerce.view.myorders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.fragment.app.FragmentManager;

import com.braberel.ecommerce.R;

import app.store.core.dialogs.SortDialogFragment;

public class MyOrdersFragment_ViewBinding implements Unbinder {
  public MyOrdersFragment_ViewBinding(final MyOrdersFragment target, View source) {
    target.historyOrdersCounter = Utils.findRequiredViewAsType(source, R.id.my_orders_txt_count, "field 'historyOrdersCounter'", TextView.class);
    target.myOrdersProductsRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_orders_products_recycler_view, "field 'myOrdersProductsRecyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.my_orders_filters_lay_sort, "method 'sortAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        FragmentManager fragmentManager = target.getFragmentManager();
        SortDialogFragment dialog = SortDialogFragment.newInstance(target.sortOptions, target.sortOption);
        dialog.setTargetFragment(target, 100);
        // getFragmentManager returns null once the fragment is detached, so a late click builds
        // the dialog but never shows it.
        if (fragmentManager != null) {
          dialog.show(fragmentManager, "");
        }
      }
    });
  }

  @Override
  public void unbind() {
  }
}
