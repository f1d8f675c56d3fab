/*
 * Binds the filter dialog's views into FilterDialogFragment's public fields and wires four click
 * actions: back to groups, OK, cancel and reload. Every lookup is a required one, so a layout
 * without one of these ids makes the binding throw. The listeners read target's fields at click
 * time, so they always use the fragment's current filterGroups and groupAdapter. unbind does
 * nothing, so the fields keep their view references.
 */
package com.braberel.ecommerce.dialogfragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Filter;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import java.util.ArrayList;

public class FilterDialogFragment_ViewBinding implements Unbinder {
  public FilterDialogFragment_ViewBinding(final FilterDialogFragment target, View source) {
    target.rvFilter = Utils.findRequiredViewAsType(source, R.id.fragment_filter_dialog_rv_filters, "field 'rvFilter'", RecyclerView.class);
    target.rvOptions = Utils.findRequiredViewAsType(source, R.id.fragment_filter_dialog_rv_options, "field 'rvOptions'", RecyclerView.class);
    target.lyFilters = Utils.findRequiredViewAsType(source, R.id.fragment_filter_dialog_ly_filters, "field 'lyFilters'", LinearLayout.class);
    target.lyOptions = Utils.findRequiredViewAsType(source, R.id.fragment_filter_dialog_ly_options, "field 'lyOptions'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.green_header_title, "field 'title'", TextView.class);
    View view;
    // The same view is both stored as backBtnOption and given the back-to-groups listener.
    view = Utils.findRequiredView(source, R.id.filter_dialog_filter_dialog_tv_backBtn, "field 'backBtnOption' and method 'backOptionAction'");
    target.backBtnOption = Utils.castView(view, R.id.filter_dialog_filter_dialog_tv_backBtn, "field 'backBtnOption'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Back from the options list to the filter groups
        target.lyFilters.setVisibility(View.VISIBLE);
        target.lyOptions.setVisibility(View.GONE);
        // groupAdapter is assigned in onCreateView after binding, so it exists by the time a click
        // can arrive.
        target.groupAdapter.notifyDataSetChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.green_header_ok_btn, "method 'okButtonAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Returns the selected filters of every group to the target fragment
        Intent intent = new Intent();
        ArrayList<Filter> filters = new ArrayList<>();
        // The result is built from each group's selectedFilters, not from target.selectedFilters,
        // so only choices that survived the per-group retainAll are returned.
        for (FilterDialogFragment.FilterGroup group : target.filterGroups) {
          filters.addAll(group.selectedFilters);
        }
        intent.putParcelableArrayListExtra("data", filters);
        // Delivers the list under key "data" with request code 200 straight to the target
        // fragment. The caller must have set a target fragment, otherwise getTargetFragment
        // returns null here.
        target.getTargetFragment().onActivityResult(200, Activity.RESULT_OK, intent);
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.green_header_cancel_btn, "method 'cancelButtonAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_filter_dialog_reload, "method 'reloadFiltersAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Clears the selection and rebuilds the groups
        target.selectedFilters = new ArrayList<>();
        // Resetting selectedFilters before rebuilding gives every group an empty selection. The
        // adapter is then pointed at the new list, because it would otherwise keep showing the old
        // groups.
        target.filterGroups = target.buildFilterGroups();
        target.groupAdapter.groups = target.filterGroups;
        target.groupAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
