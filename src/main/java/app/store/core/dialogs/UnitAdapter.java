/*
 * Shows ten rows holding the values 0 to 9, marks the row whose value equals selectedUnit, and
 * sends a tapped value to the listener. Because values[k] equals k, a row's position and its value
 * are the same number.
 */
package app.store.core.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;

/**
 * Lists unit values from 0 to 9 and marks the selected one.
 */
public class UnitAdapter extends RecyclerView.Adapter {

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// region Properties
	// ///////////////////////////////////////////////////////////////////////////////////////////

	public int[]              values;
	/**
	 * Compared with row values, not positions; a value outside 0 to 9, such as 12, leaves every
	 * row unmarked.
	 */
	public int                selectedUnit;
	public UnitSelectionListener listener;

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// endregion
	// ///////////////////////////////////////////////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// region Constructor
	// ///////////////////////////////////////////////////////////////////////////////////////////

	public UnitAdapter(int selectedUnit, UnitSelectionListener listener) {
		// The list length is fixed at ten; getItemCount returns values.length.
		this.values = new int[10];
		this.listener = listener;
		this.selectedUnit = selectedUnit;
		// build array from 0 to 9
		for (int k = 0; k < 10; k++) {
			this.values[k] = k;
		}
		this.notifyDataSetChanged();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// endregion
	// ///////////////////////////////////////////////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// region Implementation Callback methods
	// ///////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public int getItemCount() {
		return this.values.length;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		UnitViewHolder unitHolder = (UnitViewHolder) holder;
		// Reads by position; with the 0-to-9 array, position 3 gives value 3.
		int            unitValue  = values[position];
		unitHolder.valueView.setText(String.valueOf(unitValue));
		// Both branches set visibility, because a recycled holder can still carry the mark from
		// another row.
		if (unitValue == selectedUnit) {
			unitHolder.selectedMark.setVisibility(View.VISIBLE);
		}
		else {
			unitHolder.selectedMark.setVisibility(View.GONE);
		}
		// Rebound on every bind so the lambda captures this row's value; a recycled holder
		// therefore reports its new value.
		unitHolder.itemView.setOnClickListener(view -> {
			unitHolder.onValueClick(unitValue, view);
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_unit_selector, viewGroup, false);
		return new UnitViewHolder(view);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// endregion
	// ///////////////////////////////////////////////////////////////////////////////////////////

	// /////////////////////////////////////////////////////
	// region View holder
	// /////////////////////////////////////////////////////

	/**
	 * Represents {@link RecyclerView.ViewHolder} for
	 * {@link Integer} option.
	 */
	public class UnitViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Shown only on the row whose value is selectedUnit.
		 */
		public View     selectedMark;
		public TextView valueView;

		public UnitViewHolder(View view) {
			super(view);
			selectedMark = view.findViewById(R.id.cell_unit_selector);
			valueView = view.findViewById(R.id.cell_unit_selector_txt);
		}

		public void onValueClick(int clickedValue, View view) {
			// Passes the value straight on; the adapter does not update selectedUnit or rebind any
			// row.
			listener.selectUnit(clickedValue);
		}
	}

	// /////////////////////////////////////////////////////
	// endregion View holder
	// /////////////////////////////////////////////////////

	// /////////////////////////////////////////////////////
	// region Optional methods
	// /////////////////////////////////////////////////////

	public interface UnitSelectionListener {
		/**
		 * Receives the tapped value, from 0 to 9.
		 */
		void selectUnit(int unit);
	}

	// /////////////////////////////////////////////////////
	// endregion Optional methods
	// /////////////////////////////////////////////////////
}
