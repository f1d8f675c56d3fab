/*
 * Lists the root categories and lets the user narrow them by name or open one. onCreateView binds
 * the RecyclerView with ButterKnife, creates a CategoryAdapter with this fragment as its click
 * listener and fills it at once. onUpdate refills the adapter with all roots, while refreshTable
 * replaces them with a Realm query filtered by name. A click on a category asks the host listener
 * to show a product list for that category's code.
 */
package com.braberel.ecommerce.view.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.product.list.BaseFragment;
import app.view.main.ToolbarController;
import app.category.CategoryAdapter;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Categories;
import com.braberel.ecommerce.view.product.ProductListFragment;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;

public class SearchFragment extends BaseFragment implements CategoryAdapter.CategoryClickListener {

    /**
     * Assigned by SearchFragment_ViewBinding during onCreateView and null before it.
     */
    @BindView(R.id.search_recycler_view)
    public RecyclerView recyclerView;

    /**
     * Null until onCreateView; refreshTable checks for this, but onUpdate does not.
     */
    public CategoryAdapter adapter;

    @Override
    public void onUpdate() {
        adapter.categories = Categories.findRoots();
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);

        adapter = new CategoryAdapter(this);
        recyclerView.setAdapter(adapter);

        // Fills the list at once so it is populated without waiting for onUpdate.
        adapter.categories = Categories.findRoots();
        adapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when no host listener is set.
        if (listener != null) {
            listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_SEARCH_TOOLBAR, getString(R.string.search_toolbar_title));
        }
    }

    @Override
    public void openCategory(Categories category) {
        if (listener != null) {
            listener.showFragment(ProductListFragment.newInstance(category.getCode()));
        }
    }

    /**
     * Called by the host as the search text changes, with a trailing wildcard ("bo*"): the root
     * categories whose name matches, in any letter case.
     */
    public void refreshTable(String query) {
        if (adapter != null) {
            Realm realm = Realm.getDefaultInstance();
            // Roots are categories whose parentCode is exactly "#".
            RealmQuery<Categories> roots = realm.where(Categories.class).equalTo("parentCode", "#", Case.SENSITIVE);
            // The matches are sorted by "order" and copied out of Realm into plain objects; with
            // "bo*", names such as "Books" and "BOOTS" both match, because the comparison ignores
            // case.
            adapter.categories = realm.copyFromRealm(roots.like("name", query, Case.INSENSITIVE).findAll().sort("order"));
            adapter.notifyDataSetChanged();
        }
    }
}
