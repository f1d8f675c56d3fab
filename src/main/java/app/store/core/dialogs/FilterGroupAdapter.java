/*
 * Shows each filter group as a row with its title and a comma-joined summary of the filters
 * selected in it, and hands a tapped group to the listener so that group's options can be shown.
 * The group list is assigned from outside. Each bind reads the group's selectedFilters as they
 * stand at that moment, so a row's summary changes only when the row is bound again.
 */
package app.store.core.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.dialogfragments.FilterDialogFragment;
import com.braberel.ecommerce.model.Filter;

import java.util.List;

/**
 * Lists filter groups with a summary of their selected filters.
 */
public class    FilterGroupAdapter extends RecyclerView.Adapter {

	// region properties

	public List<FilterDialogFragment.FilterGroup> groups;

	/**
	 * Receives each tapped group; onGroupClick calls it directly, so the constructor is expected
	 * to supply it.
	 */
	public FilterGroupListener listener;

	// endregion

	// region constructor

	public FilterGroupAdapter(FilterGroupListener listener) {
		this.listener = listener;
	}

	// endregion

	@Override
	public int getItemCount() {
		// groups must be assigned before the adapter is attached, since the row count is read from
		// it.
		return groups.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		FilterGroupViewHolder     groupViewHolder = (FilterGroupViewHolder) holder;
		FilterDialogFragment.FilterGroup filterGroup    = groups.get(position);
		// setup view
		groupViewHolder.titleView.setText(filterGroup.title);
		// set selected filters (if any)
		List<Filter> selectedFilters = filterGroup.selectedFilters;
		// Starts as the placeholder text, which is kept only when the group has no selected
		// filter.
		String       selectionList   = groupViewHolder.itemView.getContext().getString(R.string.filter_dialog_no_option_selected);
		for(int k = 0; k < selectedFilters.size(); k++) {
			if(k == 0) {
				selectionList = selectedFilters.get(k).getDescription();
			}
			else {
				// Each later description is appended after a comma; selected "Red", "Blue",
				// "Green" builds "Red", then "Red, Blue", then "Red, Blue, Green".
				selectionList = String.format("%s, %s", selectionList, selectedFilters.get(k).getDescription());
			}
		}
		groupViewHolder.subtitleView.setText(selectionList);

		// add click listener
		groupViewHolder.itemView.setOnClickListener(view -> groupViewHolder.onGroupClick(filterGroup, view));

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_filter_dialog, viewGroup, false);
		return new FilterGroupViewHolder(view);
	}

	// region view holder

	public interface FilterGroupListener {
		void showGroupOptions(FilterDialogFragment.FilterGroup group);
	}

	/**
	 * Represents {@link RecyclerView.ViewHolder} for {@link Filter} groups.
	 */
	public class FilterGroupViewHolder extends RecyclerView.ViewHolder {

		public TextView  titleView;
		public TextView  subtitleView;

		public void onGroupClick(FilterDialogFragment.FilterGroup filterGroup, View view) {
			// notify listener
			listener.showGroupOptions(filterGroup);
		}

		public FilterGroupViewHolder(View view) {
			super(view);
			// setup elements (recycler view item)
			titleView = view.findViewById(R.id.filter_dialog_cell_title);
			subtitleView = view.findViewById(R.id.filter_dialog_cell_subtitle);
		}
	}

	// endregion
}
