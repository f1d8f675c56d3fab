/*
 * Shows a two-level filter picker: a list of groups, one per filter type, and then the options of
 * the group the user taps. onCreate reads every filter and the current selection from the
 * arguments "filterOptions" and "filterSelected". onCreateView binds the views, builds the groups
 * with buildFilterGroups and hands them to a FilterGroupAdapter that calls back into
 * showGroupOptions. That method and the dialog's back key swap lyFilters and lyOptions. The
 * options adapter gets each group's own filters and selectedFilters lists, not copies, so it works
 * on the same objects that filterGroups holds.
 */
package com.braberel.ecommerce.dialogfragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.store.core.dialogs.FilterAdapter;
import app.store.core.dialogs.FilterGroupAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.fragment.app.DialogFragment;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterDialogFragment extends DialogFragment implements FilterGroupAdapter.FilterGroupListener {

    @BindView(R.id.fragment_filter_dialog_rv_filters)
    public RecyclerView rvFilter;

    @BindView(R.id.fragment_filter_dialog_rv_options)
    public RecyclerView rvOptions;

    @BindView(R.id.fragment_filter_dialog_ly_filters)
    public LinearLayout lyFilters;

    @BindView(R.id.fragment_filter_dialog_ly_options)
    public LinearLayout lyOptions;

    @BindView(R.id.green_header_title)
    public TextView title;

    @BindView(R.id.filter_dialog_filter_dialog_tv_backBtn)
    public TextView backBtnOption;

    public List<Filter> allFilters;

    public List<Filter> selectedFilters;

    public List<FilterGroup> filterGroups;

    public FilterGroupAdapter groupAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // While the options view is shown, back returns to the group list and redraws it instead
        // of dismissing. From the group list, back falls through to the normal dismiss.
        return new Dialog(requireActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (lyOptions.getVisibility() == View.VISIBLE) {
                    lyFilters.setVisibility(View.VISIBLE);
                    lyOptions.setVisibility(View.GONE);
                    groupAdapter.notifyDataSetChanged();
                } else {
                    super.onBackPressed();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists must be supplied as arguments. Without them they stay null, and the loop in
        // buildFilterGroups, called from onCreateView, throws NullPointerException.
        if (getArguments() != null) {
            allFilters = getArguments().getParcelableArrayList("filterOptions");
            selectedFilters = getArguments().getParcelableArrayList("filterSelected");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_dialog, container, false);

        ButterKnife.bind(this, view);

        title.setText(getString(R.string.product_filter_title));

        lyFilters.setVisibility(View.VISIBLE);
        lyOptions.setVisibility(View.GONE);

        // This runs after ButterKnife.bind and after onCreate has read the arguments, because
        // grouping needs allFilters and selectedFilters.
        filterGroups = buildFilterGroups();

        // The fragment passes itself as the listener, so tapping a group reaches showGroupOptions.
        groupAdapter = new FilterGroupAdapter(this);
        rvFilter.setAdapter(groupAdapter);
        groupAdapter.groups = filterGroups;
        groupAdapter.notifyDataSetChanged();

        return view;
    }

    /**
     * Groups all filters by type, keeping the selected ones of each group, sorted by type.
     */
    public final List<FilterGroup> buildFilterGroups() {
        // Filters keyed by type; each list keeps the order the filters had in allFilters.
        Map<String, List<Filter>> filtersMap = new HashMap<>();
        for (Filter filter : allFilters) {
            String key = filter.getType();
            List<Filter> list = null;
            // The first filter of a type opens that type's list. Later filters of the same type
            // are appended in their original order.
            if (!filtersMap.containsKey(key)) {
                list = new ArrayList<>();
                list.add(filter);
                filtersMap.put(key, list);
            } else {
                filtersMap.get(key).add(filter);
            }
        }
        List<FilterGroup> groups = new ArrayList<>();
        for (Map.Entry<String, List<Filter>> entry : filtersMap.entrySet()) {
            String title = entry.getKey();
            List<Filter> filters = entry.getValue();
            // Each group gets its own copy of the selection, cut down by retainAll to the entries
            // that equals() matches in this group. For example, a selection [A1, B2] and a group
            // [A1, A3] give [A1].
            List<Filter> selectedInGroup = new ArrayList<>(selectedFilters);
            selectedInGroup.retainAll(filters);
            groups.add(new FilterGroup(title, filters, selectedInGroup));
        }
        // HashMap iteration order is undefined, so groups are sorted by title (the type string) to
        // give a fixed order. The comparison is case-sensitive, so "Z" sorts before "a".
        Collections.sort(groups, new NameComparator());
        return groups;
    }

    @Override
    public void showGroupOptions(FilterGroup group) {
        // A fresh adapter is created each time a group is opened, so no state carries over from
        // the previously opened group.
        FilterAdapter filterAdapter = new FilterAdapter();
        rvOptions.setAdapter(filterAdapter);
        filterAdapter.filterGroup = group;
        filterAdapter.filters = group.filters;
        // This sorts group.filters in place by description, since the adapter holds the same list
        // object. The group keeps the new order afterwards.
        Collections.sort(filterAdapter.filters);
        filterAdapter.selectedFilters = group.selectedFilters;
        filterAdapter.notifyDataSetChanged();

        backBtnOption.setText(group.title);
        lyFilters.setVisibility(View.GONE);
        lyOptions.setVisibility(View.VISIBLE);
    }


    /**
     * Compares group titles with String.compareTo. A null title throws NullPointerException.
     */
    public class NameComparator implements Comparator<FilterGroup> {
        @Override
        public int compare(FilterGroup a, FilterGroup b) {
            String stringA = a.title;
            String stringB = b.title;
            return stringA.compareTo(stringB);
        }
    }

    /**
     * Holds one filter type's title, its filters and its selected subset. The lists are stored by
     * reference, not copied.
     */
    public class FilterGroup {
        public String title;
        public List<Filter> filters;
        public List<Filter> selectedFilters;

        public FilterGroup(String title, List<Filter> filters, List<Filter> selectedFilters) {
            this.title = title;
            this.filters = filters;
            this.selectedFilters = selectedFilters;
        }
    }
}
