/*
 * Finds the recycler view by id in the inflated layout and stores it on the fragment's field. The
 * lookup fails if that id is missing or is not a RecyclerView.
 */
package com.braberel.ecommerce.view.categories;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

public class CategoriesFragment_ViewBinding implements Unbinder {
    public CategoriesFragment_ViewBinding(CategoriesFragment fragment, View source) {
        fragment.categoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_recycler_view, "field 'categoriesRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Bindings are not cleared.
    }
}
