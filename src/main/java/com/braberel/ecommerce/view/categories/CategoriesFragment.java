/*
 * Shows the root categories in a recycler list and, when one is picked, asks the host listener to
 * open a product list for that category's code. The layout is inflated and bound before the
 * adapter is created and attached, and both onUpdate and onResume reload the roots from
 * Categories.findRoots and redraw the whole list. The listener comes from BaseFragment and may be
 * null, in which case toolbar setup and navigation are skipped.
 */
package com.braberel.ecommerce.view.categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Categories;
import com.braberel.ecommerce.view.product.ProductListFragment;

import app.product.list.BaseFragment;
import app.view.main.ToolbarController;
import ui.categories.CategoryAdapter;

public class CategoriesFragment extends BaseFragment implements CategoryAdapter.CategoryListener{

    @BindView(R.id.products_recycler_view)
    public RecyclerView categoriesRecyclerView;

    public CategoryAdapter categoriesAdapter;

    @Override
    public void onUpdate() {
        // Needs onCreateView to have run first; before that, categoriesAdapter is still null.
        categoriesAdapter.categories = Categories.findRoots();
        categoriesAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products, container, false);

        // Must come before setAdapter, because binding is what fills categoriesRecyclerView.
        ButterKnife.bind(this, view);

        categoriesAdapter = new CategoryAdapter(getContext(), this);
        categoriesRecyclerView.setAdapter(categoriesAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        categoriesAdapter.categories = Categories.findRoots();
        categoriesAdapter.notifyDataSetChanged();
        String title = getResources().getString(R.string.product_fragment_title);

        if (listener != null) {
            listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_SEARCH_TOOLBAR, title);
        }
    }

    @Override
    public void showProducts(String categoryCode) {
        if(listener != null) {
            listener.showFragment(ProductListFragment.newInstance(categoryCode));
        }
    }
}
