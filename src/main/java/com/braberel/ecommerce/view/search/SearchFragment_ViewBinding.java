/*
 * Assigns the view with id search_recycler_view from the inflated layout to
 * SearchFragment.recyclerView; findRequiredViewAsType fails if that view is absent or of another
 * type.
 */
package com.braberel.ecommerce.view.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;

import butterknife.internal.Utils;

public class SearchFragment_ViewBinding implements Unbinder {
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
