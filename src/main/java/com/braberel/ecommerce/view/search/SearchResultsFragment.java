/*
 * Shows the products that match a search word. newInstance stores the word in the arguments, and
 * onCreate reads it back. onCreateView binds the views, attaches a ProductsAdapter and runs
 * search; onUpdate runs it again. search lists name matches followed by code matches and writes
 * the count and the word into the title. When the adapter reports a like change, a snackbar with
 * an action button is shown.
 */
package com.braberel.ecommerce.view.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.product.list.BaseProductListFragment;
import app.view.main.ToolbarController;
import app.ui.categories.ProductsAdapter;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.mylists.MyListDetailFragment;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class SearchResultsFragment extends BaseProductListFragment implements ProductsAdapter.ProductListener {

    @BindView(R.id.search_results_tv_title)
    public TextView title;

    @BindView(R.id.search_results_rv)
    public RecyclerView recyclerView;

    public ProductsAdapter adapter;

    public View             rootView;
    /**
     * Null when the fragment was created without arguments.
     */
    public String           searchWord;

    public static SearchResultsFragment newInstance(String searchWord) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putString("searchWord", searchWord);
        fragment.setArguments(args);
        return fragment;
    }

    public void search(String word) {
        ArrayList<Product> products = new ArrayList<>();
        // The two result lists are joined without removing duplicates, so a product found both by
        // name and by code is listed twice and counted twice.
        products.addAll(Product.searchByName(word));
        products.addAll(Product.findAllByCode(word));
        adapter.setItems(products);
        // The format receives the count and then the word, for example 3 and "shoe".
        this.title.setText(String.format(getString(R.string.search_result_title), products.size(), word));
    }

    @Override
    public void onUpdate() {
        search(this.searchWord);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.searchWord = getArguments().getString("searchWord");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_search_results, container, false);
        ButterKnife.bind(this, this.rootView);

        this.adapter = new ProductsAdapter(this);
        this.recyclerView.setAdapter(this.adapter);

        search(this.searchWord);

        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.listener != null) {
            this.listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_SEARCH_TOOLBAR, getString(R.string.search_toolbar_title));
        }
    }

    @Override
    public void onLikeChanged(boolean removed) {
        // The message tells whether the item was removed or added.
        String snackbarMessage = removed
                ? getString(R.string.favourite_snakbar_removed_message)
                : getString(R.string.favourite_snakbar_add_message);
        String snackbarButtonTitle = getString(R.string.favourite_snakbar_bt_title);
        View.OnClickListener onClickListener = v -> {
            if (this.listener != null) {
                this.listener.showFragment(MyListDetailFragment.newInstance(-1));
            }
        };
        // rootView is set only in onCreateView, so this needs the view to exist.
        Snackbar snackbar = Snackbar.make(this.rootView, snackbarMessage, Snackbar.LENGTH_LONG);
        snackbar.setAction(snackbarButtonTitle, onClickListener);
        snackbar.show();
    }
}
