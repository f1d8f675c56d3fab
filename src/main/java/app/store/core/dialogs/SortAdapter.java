/*
 * Shows sort options as rows and marks the row at selectedIndex with a visible selector and a bold
 * title. A tap reports that row's position to the listener. The adapter never changes
 * selectedIndex itself, so what follows a tap is up to the listener.
 */
package app.store.core.dialogs;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;

import java.util.List;

/**
 * Lists sort options and marks the selected one.
 */
public class SortAdapter extends RecyclerView.Adapter {

	// region properties

	public List<String> options;
	/**
	 * Position in options to mark; a value outside 0 to size-1, such as -1, marks no row.
	 */
	public int selectedIndex;

	/**
	 * Receives every row click and is supplied through the constructor.
	 */
	public SortListener listener;

	// endregion

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// region Constructor
	// ///////////////////////////////////////////////////////////////////////////////////////////

	public SortAdapter(List<String> options,
	                   int selectedIndex,
	                   SortListener listener) {
		this.options = options;
		this.selectedIndex = selectedIndex;
		this.listener = listener;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// endregion
	// ///////////////////////////////////////////////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// region Implementation Callback methods
	// ///////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public int getItemCount() {
		return this.options.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		SortViewHolder sortViewHolder = (SortViewHolder) holder;
		String         txtSortOption  = options.get(position);
		// set view fields
		sortViewHolder.titleView.setText(txtSortOption);
		// Resets to the unselected look first, because a recycled holder may still show the marker
		// and bold type of an earlier row.
		sortViewHolder.selectorView.setVisibility(View.GONE);
		sortViewHolder.titleView.setTypeface(null, Typeface.NORMAL);
		if(selectedIndex == position) {
			sortViewHolder.selectorView.setVisibility(View.VISIBLE);
			sortViewHolder.titleView.setTypeface(null, Typeface.BOLD);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_sort_dialog_fragment, viewGroup, false);
		SortViewHolder sortViewHolder = new SortViewHolder(view);
		return sortViewHolder;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// endregion
	// ///////////////////////////////////////////////////////////////////////////////////////////

	// /////////////////////////////////////////////////////
	// region View holder
	// /////////////////////////////////////////////////////

	/**
	 * Represents {@link RecyclerView.ViewHolder} for
	 * a sort option.
	 */
	public class SortViewHolder extends RecyclerView.ViewHolder {

		public TextView  titleView;
		public ImageView selectorView;

		public SortViewHolder(View view) {
			super(view);
			titleView = view.findViewById(R.id.sort_dialog_fragment_title);
			selectorView = view.findViewById(R.id.sort_dialog_fragment_selector);
			// Set once per holder at creation, so it reads the holder's position at click time
			// instead of a position captured at bind.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
					// being removed or an update is pending, and that value is passed on as is.
					listener.returnResult(getAdapterPosition());
				}
			});
		}
	}

	// /////////////////////////////////////////////////////
	// endregion View holder
	// /////////////////////////////////////////////////////

	// /////////////////////////////////////////////////////
	// region Optional methods
	// /////////////////////////////////////////////////////

	public interface SortListener {
		/**
		 * Receives the tapped position, an index into options.
		 */
		void returnResult(int optionSelected);
	}

	// /////////////////////////////////////////////////////
	// endregion Optional methods
	// /////////////////////////////////////////////////////
}
