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

import ui.click.b_2;
import ui.click.c_2;

import java.util.ArrayList;

public class FilterDialogFragment_ViewBinding implements Unbinder {
  public FilterDialogFragment_ViewBinding(final FilterDialogFragment target, View source) {
    target.rvFilter = c_2.c(source, R.id.fragment_filter_dialog_rv_filters, "field 'rvFilter'", RecyclerView.class);
    target.rvOptions = c_2.c(source, R.id.fragment_filter_dialog_rv_options, "field 'rvOptions'", RecyclerView.class);
    target.lyFilters = c_2.c(source, R.id.fragment_filter_dialog_ly_filters, "field 'lyFilters'", LinearLayout.class);
    target.lyOptions = c_2.c(source, R.id.fragment_filter_dialog_ly_options, "field 'lyOptions'", LinearLayout.class);
    target.title = c_2.c(source, R.id.green_header_title, "field 'title'", TextView.class);
    View view;
    // The same view serves as the backBtnOption field and as the click target.
    view = c_2.b(source, R.id.filter_dialog_filter_dialog_tv_backBtn, "field 'backBtnOption' and method 'backOptionAction'");
    target.backBtnOption = c_2.a(view, R.id.filter_dialog_filter_dialog_tv_backBtn, "field 'backBtnOption'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        // Back from the options list to the filter groups
        target.lyFilters.setVisibility(View.VISIBLE);
        target.lyOptions.setVisibility(View.GONE);
        // Same steps as Back in the dialog, so both ways of leaving the options list redraw the
        // group rows.
        target.groupAdapter.notifyDataSetChanged();
      }
    });
    view = c_2.b(source, R.id.green_header_ok_btn, "method 'okButtonAction'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        // Returns the selected filters of every group to the target fragment
        Intent intent = new Intent();
        // The result is flattened in group order, which is sorted by type. A filter is included
        // only through its group's selection.
        ArrayList<Filter> filters = new ArrayList<>();
        for (FilterDialogFragment.FilterGroup group : target.filterGroups) {
          filters.addAll(group.selectedFilters);
        }
        // The list is sent under the key "data", together with request code 200 and RESULT_OK.
        intent.putParcelableArrayListExtra("data", filters);
        target.a0().i0(200, Activity.RESULT_OK, intent);
        target.Q0(false, false);
      }
    });
    view = c_2.b(source, R.id.green_header_cancel_btn, "method 'cancelButtonAction'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        // Cancel closes the dialog without sending any result.
        target.Q0(false, false);
      }
    });
    view = c_2.b(source, R.id.fragment_filter_dialog_reload, "method 'reloadFiltersAction'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        // Clears the selection and rebuilds the groups
        target.selectedFilters = new ArrayList<>();
        target.filterGroups = target.buildFilterGroups();
        // The rebuilt groups are new objects, so the adapter must get the new list before it
        // redraws.
        target.groupAdapter.groups = target.filterGroups;
        target.groupAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
