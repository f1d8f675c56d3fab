/*
 * Assigns the views with ids search_results_tv_title and search_results_rv from the inflated
 * layout to SearchResultsFragment.title and recyclerView; findRequiredViewAsType fails if either
 * is absent or of another type. unbind does nothing.
 */
package com.braberel.ecommerce.view.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;

import butterknife.internal.Utils;

public class SearchResultsFragment_ViewBinding implements Unbinder {
    public SearchResultsFragment_ViewBinding(SearchResultsFragment target, View source) {
        target.title = Utils.findRequiredViewAsType(source, R.id.search_results_tv_title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_results_rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
