/*
 * Lists the products of one category and lets the user sort and filter them through dialogs.
 * onCreate reads the category code, builds four sort labels and collects the distinct filters
 * found on the category's products. Each onResume or onUpdate runs updateProducts, which resolves
 * the category, falling back to the first root. It then sets the toolbar, queries products with
 * the selected filters and re-sorts them. The sort and filter dialogs report back through
 * onActivityResult with codes 100 and 200. selectedFilters and sortOption are fields, so a refresh
 * keeps the user's choices.
 */
package com.braberel.ecommerce.view.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.fragment.app.FragmentManager;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.dialogfragments.FilterDialogFragment;
import com.braberel.ecommerce.model.Categories;
import com.braberel.ecommerce.model.Filter;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.mylists.MyListDetailFragment;
import com.google.android.material.snackbar.Snackbar;

import app.product.list.BaseProductListFragment;
import app.store.core.dialogs.SortDialogFragment;
import app.view.main.ToolbarController;
import app.ui.categories.CategoriesAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductListFragment extends BaseProductListFragment implements CategoriesAdapter.CategoriesListener {

    @BindView(R.id.categories_products_recycler_view)
    public RecyclerView productsDetailRecyclerView;


    public CategoriesAdapter productsAdapter;
    public List<Product> products;
    /**
     * Starts empty and is replaced only by the filter dialog's result; every product query passes
     * it along.
     */
    public List<Filter> selectedFilters = new ArrayList<>();
    /**
     * Index into sortLabels and the switch in sortProducts, valid from 0 to 3.
     */
    public int sortOption;
    public ArrayList<String> sortLabels;
    public Categories category;
    public List<Filter> availableFilters;
    /**
     * If this resolves to no category, updateProducts overwrites it with the first root category's
     * code.
     */
    public String categoryCode;

    public View rootView;

    public ProductListFragment() {
    }

    /**
     * The code goes into the arguments rather than a field so it survives the fragment being
     * recreated.
     */
    public static ProductListFragment newInstance(String category) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString("categoryCode", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) categoryCode = getArguments().getString("categoryCode");

        // Label order must match the cases in sortProducts: 0 recommended, 1 newest, 2 highest
        // price, 3 lowest price.
        sortLabels = new ArrayList<>();
        sortOption = 0;
        sortLabels.add(getString(R.string.categories_sort_recomended));
        sortLabels.add(getString(R.string.categories_sort_new));
        sortLabels.add(getString(R.string.categories_sort_highest));
        sortLabels.add(getString(R.string.categories_sort_lowest));

        // The set drops filters shared by several products, as judged by Filter's equals and
        // hashCode. It is built once here, so later reloads do not refresh the filter choices.
        Set<Filter> filterSet = new HashSet<>();
        for (Product product : Product.findByCategory(categoryCode)) {
            filterSet.addAll(product.getFilters());
        }
        availableFilters = new ArrayList<>(filterSet);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        ButterKnife.bind(this, rootView);
        productsAdapter = new CategoriesAdapter(this);
        productsDetailRecyclerView.setAdapter(productsAdapter);
        return rootView;
    }


    @Override
    public void onUpdate() {
        updateProducts();
    }

    @Override
    public void onSubcategoryClicked(String subcategoryCode) {
        // A subcategory opens a new instance of this same fragment for that code.
        if (listener != null)
            listener.showFragment(newInstance(subcategoryCode));
    }


    @Override
    public void onResume() {
        super.onResume();
        updateProducts();
    }


    @Override
    public void onLikeChanged(boolean removed) {
        String message = removed ? getString(R.string.favourite_snakbar_removed_message) : getString(R.string.favourite_snakbar_add_message);
        String bTitle = getString(R.string.favourite_snakbar_bt_title);
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
        snackbar.setAction(bTitle, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.showFragment(MyListDetailFragment.newInstance(-1));
                }
            }
        });
        snackbar.show();
    }

    @Override
    public void onOrderClicked() {
        FragmentManager fragmentManager = getFragmentManager();
        SortDialogFragment fragment = SortDialogFragment.newInstance(sortLabels, sortOption);
        fragment.setTargetFragment(this, 100);
        if (fragmentManager != null) fragment.show(fragmentManager, "");
    }


    @Override
    public void onFilterClicked() {
        FragmentManager fragmentManager = getFragmentManager();
        FilterDialogFragment filterDialogFragment = new FilterDialogFragment();
        Bundle args = new Bundle();
        // Copies into new ArrayLists because putParcelableArrayList needs an ArrayList.
        args.putParcelableArrayList("filterOptions", new ArrayList<>(availableFilters));
        args.putParcelableArrayList("filterSelected", new ArrayList<>(selectedFilters));
        filterDialogFragment.setArguments(args);
        filterDialogFragment.setTargetFragment(this, 200);
        if (fragmentManager != null) filterDialogFragment.show(fragmentManager, "");
    }

    // 100: result of the sort dialog, 200: result of the filter dialog
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog leaves sort and filters unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) sortProducts(data.getIntExtra("resultDialogKey", 0));
        else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // The filter result replaces the whole selection. Products are then queried again for
            // the current category and re-sorted with the existing sort option.
            selectedFilters = data.getParcelableArrayListExtra("data");
            products = Product.findByFiltersAndCategory(selectedFilters, category);
            sortProducts(sortOption);
        }
    }


    /**
     * Resolves the category, updates the toolbar, queries the products, hands them to the adapter
     * and applies the current sort. Both onResume and onUpdate call it.
     */
    public final void updateProducts() {
        category = Categories.findByCode(categoryCode);
        if (category == null) {
            List<Categories> categories = Categories.findRoots();
            // With no root categories it returns early, leaving products, toolbar and adapter as
            // they were.
            if (categories.isEmpty()) {
                return;
            } else {
                category = categories.get(0);
                categoryCode = category.getCode();
            }
        }
        if (listener != null)
            listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_SEARCH_TOOLBAR, category.getName());
        products = Product.findByFiltersAndCategory(selectedFilters, category);
        productsAdapter.loadCategories(categoryCode, products);
        sortProducts(sortOption);

    }

    /**
     * Remembers the option so later reloads and filter changes reuse it. For example, option 2
     * sorts by PriceDescendingComparator.
     */
    public final void sortProducts(int sortOption) {
        this.sortOption = sortOption;
        Comparator<Product> comparator;
        switch (sortOption) {
            case 0:
                comparator = new Product.RecommendedFirstComparator();
                break;
            case 1:
                comparator = new Product.NewFirstComparator();
                break;
            case 2:
                comparator = new Product.PriceDescendingComparator();
                break;
            case 3:
                comparator = new Product.PriceAscendingComparator();
                break;
            default:
                // Any option outside 0 to 3 throws here before the list is touched.
                throw new IllegalArgumentException(this.requireContext().toString() + " must implement Observer");
        }
        // Sorts the products list in place, then hands that same list to the adapter.
        Collections.sort(products, comparator);
        productsAdapter.setItems(products);
    }
}
