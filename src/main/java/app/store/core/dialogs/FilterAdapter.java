package app.store.core.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.dialogfragments.FilterDialogFragment;
import com.braberel.ecommerce.model.Filter;

import java.util.List;

/**
 * Lists the options of a filter group and toggles their selection.
 */
public class FilterAdapter extends RecyclerView.Adapter {

	// region properties

	public List<Filter> filters;

	/**
	 * Optional; selection changes are still applied to selectedFilters when it is null.
	 */
	public FilterSelectionListener listener;

	public FilterDialogFragment.FilterGroup filterGroup;
	/**
	 * Shared list that is changed in place by clicks, so the owner sees the selection directly.
	 * Membership uses Filter.equals. This list and filters must be set before the adapter is
	 * bound.
	 */
	public List<Filter>        selectedFilters;

	// endregion

	@Override
	public int getItemCount() {
		return filters.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		FilterViewHolder viewHolder   = (FilterViewHolder) holder;
		Filter           filterOption = filters.get(position);
		// setup view
		viewHolder.titleView.setText(filterOption.getDescription());
		// check if selected
		if(selectedFilters.contains(filterOption)) {
			// Both branches set the tick because recycled holders keep the state from a previous
			// row.
			viewHolder.tickView.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.tickView.setVisibility(View.GONE);
		}

		// add click listener (only allow selection & deselection)
		viewHolder.itemView.setOnClickListener(view -> viewHolder.onItemClick(filterOption, view));

	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_filter_dialog_detail, viewGroup, false);
		return new FilterViewHolder(view);
	}

	// region view holder

	/**
	 * Represents {@link RecyclerView.ViewHolder} for {@link Filter} details.
	 */
	public class FilterViewHolder extends RecyclerView.ViewHolder {

		public ImageView tickView;
		public TextView  titleView;

		/**
		 * Updates the tick and the list directly without notifying the adapter. The listener gets
		 * the whole group, not the toggled filter.
		 */
		public void onItemClick(Filter option, View view) {
			// (only allow selection & deselection)
			if(selectedFilters.contains(option)) {
				// remove selection
				tickView.setVisibility(View.GONE);
				// Removes only the first matching element.
				selectedFilters.remove(option);
			}
			else {
				// add selection
				tickView.setVisibility(View.VISIBLE);
				selectedFilters.add(option);
			}
			// notify listener
			if(listener != null) {
				listener.onSelectionChanged(filterGroup);
			}
		}

		public FilterViewHolder(View view) {
			super(view);
			// setup elements (recycler view item)
			titleView = view.findViewById(R.id.filter_dialog_detail_cell_title);
			tickView = view.findViewById(R.id.filter_dialog_detail_cell_tick);
		}
	}

	// endregion

	public interface FilterSelectionListener {
		void onSelectionChanged(FilterDialogFragment.FilterGroup filterGroup);
	}
}
