/*
 * Lets the user choose a unit count, either by tapping one of the values 0 to 9 or by typing a
 * number and pressing the close button. newInstance stores the current count in the arguments and
 * onCreate reads it into units. onCreateView prefills the text field with that count and builds a
 * UnitAdapter that marks it and reports taps to selectUnit. Both paths pass the chosen count to
 * the listener field, which callers assign directly, and then dismiss the dialog. onResume sizes
 * the window to part of the screen width.
 */
package app.store.core.dialogs;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dialog to pick a number of units from a list or type it in.
 */
public class UnitSelectorDialogFragment extends DialogFragment implements UnitAdapter.UnitSelectionListener {

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// region Properties
	// ///////////////////////////////////////////////////////////////////////////////////////////

	public UnitChoiceListener listener;
	/**
	 * Starting count from the arguments; stays 0 when no arguments were set or the key is absent.
	 */
	public int                units;

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// endregion
	// ///////////////////////////////////////////////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// region Constructor
	// ///////////////////////////////////////////////////////////////////////////////////////////

	public static UnitSelectorDialogFragment newInstance(int currentUnits) {
		UnitSelectorDialogFragment fragment  = new UnitSelectorDialogFragment();
		Bundle                     arguments = new Bundle();
		arguments.putInt("unitsSelected", currentUnits);
		fragment.setArguments(arguments);
		return fragment;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// endregion
	// ///////////////////////////////////////////////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// region Callback methods
	// ///////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void selectUnit(int unit) {
		// Reports only while a listener is set; without one the dialog still closes.
		if (listener != null) {
			listener.onUnitSelected(unit);
			// Cleared after the first report, so a second tap arriving before the dialog is gone
			// reports nothing more.
			listener = null;
		}
		dismiss();
	}

	/**
	 * Empty or non-digit text gives 0. isDigitsOnly rejects a minus sign, so typed values are 0 or
	 * positive. A digit string past Integer.MAX_VALUE, e.g. 2147483648, gives Integer.MAX_VALUE.
	 */
	public void onConfirm(EditText unitView, View view) {

		int currentUnits = 0;
		// check if valid input
		if (!TextUtils.isEmpty(unitView.getText()) && TextUtils.isDigitsOnly(unitView.getText())) {
			try {
				currentUnits = Integer.parseInt(unitView.getText().toString());
			} catch (NumberFormatException e) {
				currentUnits = Integer.MAX_VALUE; // more than any stock holds
			}
		}
		// check if negative input
		if (currentUnits < 0) {
			currentUnits = currentUnits * -1;
		}
		this.listener.onUnitSelected(currentUnits);
		dismiss();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// endregion
	// ///////////////////////////////////////////////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// region Fragment lifecycle methods
	// ///////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// get provided arguments (if any)
		Bundle arguments = getArguments();
		if (arguments != null) {
			this.units = arguments.getInt("unitsSelected");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// inflate layout
		View      rootView         = inflater.inflate(com.braberel.ecommerce.R.layout.fragment_unit_selector_dialog, container, false);
		EditText  unitsView        = rootView.findViewById(com.braberel.ecommerce.R.id.unit_selector_dialog_editTxt);
		ImageButton closeBtn         = rootView.findViewById(com.braberel.ecommerce.R.id.unit_selector_dialog_closeBtn);
		RecyclerView recyclerOptions = rootView.findViewById(com.braberel.ecommerce.R.id.unit_selector_dialog_recyclerView);
		// build unit selection adapter
		unitsView.setText(String.valueOf(this.units));
		// A row is marked only when the current count lies in 0 to 9.
		recyclerOptions.setAdapter(new UnitAdapter(this.units, this));
		// setup listeners
		closeBtn.setOnClickListener((view) -> onConfirm(unitsView, view));
		return rootView;

	}

	@Override
	public void onResume() {
		// re-size dialog
		Window window = getDialog().getWindow();
		Point  size   = new Point();
		Display display = window.getWindowManager().getDefaultDisplay();
		display.getSize(size);
		// Width is 60 percent of the display width, truncated by the int cast; a 1080-pixel-wide
		// display gives 648.
		int width = (int) (size.x * 0.6);
		// Height follows the content; the window is sized on every resume, before the base call.
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		// continue with lifecycle
		super.onResume();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// endregion
	// ///////////////////////////////////////////////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// region Optional classes
	// ///////////////////////////////////////////////////////////////////////////////////////////

	public interface UnitChoiceListener {
		/**
		 * Receives the chosen count, 0 or more.
		 */
		void onUnitSelected(int units);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// endregion
	// ///////////////////////////////////////////////////////////////////////////////////////////
}
