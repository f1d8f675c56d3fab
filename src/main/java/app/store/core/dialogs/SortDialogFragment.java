/*
 * Shows sort options in a vertical list and returns the tapped index to the target fragment before
 * the dialog closes. newInstance stores the options and the current index in the fragment
 * arguments. onCreate reads them back, and onCreateView hands them to a SortAdapter whose listener
 * is this fragment.
 */
package app.store.core.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing sort options; the chosen index is returned to the target fragment.
 */
public class SortDialogFragment extends DialogFragment implements SortAdapter.SortListener {

	// region properties

	public List<String> options;
	public int selectedIndex;

	// endregion

	// region constructor

	public static SortDialogFragment newInstance(List<String> sortOptions, int selected) {

		SortDialogFragment fragment     = new SortDialogFragment();
		Bundle             arguments = new Bundle();
		// The cast requires the caller's list to be an ArrayList at runtime; any other List type
		// throws ClassCastException here.
		arguments.putStringArrayList("listMap", (ArrayList<String>) sortOptions);
		arguments.putInt("optionSelected", selected);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void returnResult(int optionSelected) {

		Intent intent = new Intent();
		intent.putExtra("resultDialogKey", optionSelected);
		// Delivers the index under "resultDialogKey" with request code 100 to the fragment set
		// with setTargetFragment, which has to be set before a row is tapped.
		getTargetFragment().onActivityResult(100, Activity.RESULT_OK, intent);
		dismiss();
	}

	// endregion

	// region  fragment lifecycle

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// extract sort options (if any)
		Bundle arguments = getArguments();
		if(arguments != null) {
			this.options = arguments.getStringArrayList("listMap");
			// getInt yields 0 when the key is absent.
			this.selectedIndex = arguments.getInt("optionSelected");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(com.braberel.ecommerce.R.layout.fragment_sort_dialog, container, false);
		RecyclerView recyclerView = view.findViewById(com.braberel.ecommerce.R.id.sort_dialog_recycler_view);
		// setup layout manager
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		// setup adapter
		RecyclerView.Adapter adapter = new SortAdapter(this.options, this.selectedIndex, this);
		recyclerView.setAdapter(adapter);
		// setup item animator
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// build recycler view
		adapter.notifyDataSetChanged();
		return view;
	}

	// endregion

}
